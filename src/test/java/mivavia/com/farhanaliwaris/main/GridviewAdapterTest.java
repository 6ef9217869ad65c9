package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mivavia.com.farhanaliwaris.R;

@RunWith(RobolectricTestRunner.class)
public class GridviewAdapterTest {

    static int image(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageview1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneRowPerEntryWithTheImageOfItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GridView grid = new GridView(activity);
        GridviewAdapter adapter = new GridviewAdapter(activity, new ArrayList<>(Arrays.asList("Play", "Pause")),
                new ArrayList<>(Arrays.asList(R.drawable.btn_play, R.drawable.btn_pause, R.drawable.ic_download)));
        grid.setAdapter(adapter);

        assertEquals(2, grid.getAdapter().getCount());
        View row = adapter.getView(1, null, grid);
        assertEquals(R.drawable.btn_pause, image(row));
        // A recycled row shows the image of its new position.
        assertEquals(R.drawable.btn_play, image(adapter.getView(0, row, grid)));
    }
}
