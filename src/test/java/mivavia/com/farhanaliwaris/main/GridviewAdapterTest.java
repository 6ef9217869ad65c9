/*
 * Checks that GridviewAdapter shows, in each cell's imageview1, the drawable at the same index as
 * the label, both in fresh cells and in a recycled one. It also checks that getItem returns the
 * label. The test runs in a plain activity with no server.
 */
package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

    static final int[] DRAWABLES = {R.drawable.btn_play, R.drawable.btn_pause, R.drawable.ic_download};

    /**
     * Reads which drawable resource the cell's image was created from, so cells are compared by
     * resource id.
     */
    static int image(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.imageview1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachCellShowsTheImageOfItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GridView grid = new GridView(activity);
        GridviewAdapter adapter = new GridviewAdapter(activity, new ArrayList<>(Arrays.asList("Play", "Pause", "Download")),
                new ArrayList<>(Arrays.asList(DRAWABLES[0], DRAWABLES[1], DRAWABLES[2])));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Idling the looper lets the grid lay out, creating one child per item, three here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        for (int position = 0; position < 3; position++) {
            assertEquals(DRAWABLES[position], image(grid.getChildAt(position)));
        }
        assertEquals("Download", adapter.getItem(2));
        // A recycled cell shows the image of its new position.
        assertEquals(DRAWABLES[0], image(adapter.getView(0, grid.getChildAt(1), grid)));
    }
}
