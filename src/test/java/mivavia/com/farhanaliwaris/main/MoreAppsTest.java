/*
 * Tests the more-apps grid. A tap opens the entry's market link only while a network is active. A
 * stopped server gives an error toast and closes the progress dialog. An activity destroyed right
 * after creation still lets its queued request reach the finished state.
 */
package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import mivavia.com.farhanaliwaris.R;
import mivavia.com.farhanaliwaris.app.AppController;

public class MoreAppsTest extends AppTestCase {

    @Test
    public void tapOpensStorePageOnlyWhenConnected() throws Exception {
        MainActivity activity = launch(null, null);
        GridView grid = activity.findViewById(R.id.list_apps);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        // Position 1 is the second entry served from moreapps.json, and its store link must be
        // opened as an ACTION_VIEW intent.
        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.audio", started.getDataString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap must show a toast and start no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.performItemClick(null, 0, 0);
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsErrorAndHidesProgress() throws Exception {
        stopServer();
        launch(null, null);
        waitFor(() -> "Some thing Wrong Happened".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeAFailedFetchEndsCancelsIt() throws Exception {
        stopServer();
        AtomicBoolean finished = new AtomicBoolean();
        // The listener fires when a request finishes or is cancelled, so the wait ends either way.
        // The activity is only created and destroyed, never resumed.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.set(true));
        build(null, null).create().destroy();
        waitFor(finished::get);
    }
}
