/*
 * Covers the two ways MainActivity starts. With no extras, it shows the player button, a
 * Loading... progress dialog and a grid of the server's two apps with their thumbnails. With artid
 * 7 and albid 9, it lists the album's two tracks by name. Each test prints what it found.
 */
package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mivavia.com.farhanaliwaris.R;

/** The two starts of the app; the README's start command runs this class. */
public class StartTest extends AppTestCase {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The drawable is null until the ImageLoader has delivered the bitmap, so waiting on it also
     * waits for the image download.
     */
    static Object thumbnail(GridView grid, int position) {
        return ((ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail)).getDrawable();
    }

    @Test
    public void startShowsMoreAppsGridFromServerAndPlayerButton() throws Exception {
        MainActivity activity = launch(null, null);
        assertNotNull(activity.findViewById(R.id.btnPlay));
        // The dialog is read right after launch, while the fetch is still pending.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage());

        GridView grid = activity.findViewById(R.id.list_apps);
        waitFor(() -> grid.getChildCount() == 2 && thumbnail(grid, 0) != null && thumbnail(grid, 1) != null);
        assertEquals("Naat Collection", text(grid.getChildAt(0), R.id.title));
        assertEquals("Islamic Audio", text(grid.getChildAt(1), R.id.title));
        System.out.println("More Apps grid shows: " + text(grid.getChildAt(0), R.id.title) + ", "
                + text(grid.getChildAt(1), R.id.title) + ", each with its thumbnail");
    }

    @Test
    public void startWithAlbumShowsItsTracks() throws Exception {
        MainActivity activity = launch("7", "9");
        assertNotNull(activity.findViewById(R.id.btnPlay));

        ListView list = waitForTracks(activity);
        // Rows are built fresh from the adapter, so the check does not depend on the list having
        // laid them out.
        assertEquals("My Song", text(list.getAdapter().getView(0, null, list), R.id.Track));
        assertEquals("Other Song", text(list.getAdapter().getView(1, null, list), R.id.Track));
        System.out.println("Album 7/9 lists: My Song, Other Song");
    }
}
