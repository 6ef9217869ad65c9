/*
 * Binds a list of MoreApps entries to rows inflated from list_row_moreapps, each row showing the
 * entry's title and a thumbnail fetched by URL. Images load through the ImageLoader held by
 * AppController, so all rows share one in-memory bitmap cache and one request queue.
 */
package mivavia.com.farhanaliwaris.adater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import mivavia.com.farhanaliwaris.R;
import mivavia.com.farhanaliwaris.app.AppController;
import mivavia.com.farhanaliwaris.model.MoreApps;

public class CustomListAdapterForWallpapers extends BaseAdapter {
    private Activity activity;
    private List<MoreApps> appItems;

    public CustomListAdapterForWallpapers(Activity activity, List<MoreApps> appItems) {
        this.activity = activity;
        this.appItems = appItems;
    }

    @Override
    public int getCount() {
        return appItems.size();
    }

    @Override
    public Object getItem(int position) {
        return appItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list hands one in. A new row is inflated only when
        // none is available, with attachToRoot false because the list attaches it itself.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_row_moreapps, parent, false);
        }
        // The views are looked up again on every call, so a recycled row gets this position's
        // title and image, not those of its previous position.
        NetworkImageView thumbNail = convertView.findViewById(R.id.thumbnail);
        TextView title = convertView.findViewById(R.id.title);

        MoreApps app = appItems.get(position);
        thumbNail.setImageUrl(app.getThumbnailUrl(), AppController.getInstance().getImageLoader());
        title.setText(app.getTitle());
        return convertView;
    }
}
