/*
 * Grid adapter that shows one image per cell. The cell count and getItem come from listCountry,
 * and each position's drawable id comes from listFlag. The two lists are read in parallel, so
 * listFlag needs at least as many entries as listCountry.
 */
package mivavia.com.farhanaliwaris.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import mivavia.com.farhanaliwaris.R;

public class GridviewAdapter extends BaseAdapter {

    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;

    private Activity activity;

    public GridviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
        this.listCountry = listCountry;
        this.listFlag = listFlag;
        this.activity = activity;

    }


    /**
     * The amount of items is determined by the number of entries in listCountry.
     *
     * @return The number of entries in listCountry.
     */
    @Override
    public int getCount() {
        return listCountry.size();
    }

    /**
     * Returns the entry of listCountry at the given position.
     *
     * @param position
     * @return
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public String getItem(int position) {
        return listCountry.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    /**
     * Reuses a recycled cell when given one and reads its ImageView from the ViewHolder tag
     * instead of searching the layout again; only new cells are inflated and tagged.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater lInflater = activity.getLayoutInflater();
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view= lInflater.inflate(R.layout.grid_row, null);
            holder.imgViewFlag = view.findViewById(R.id.imageview1);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.imgViewFlag.setImageResource(listFlag.get(position));

        return view;
    }

    /**
     * Caches the cell's ImageView on the view's tag.
     */
    public static class ViewHolder {
        public ImageView imgViewFlag;
    }

}
