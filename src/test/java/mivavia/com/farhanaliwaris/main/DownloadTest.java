/*
 * Drives the track download flow on album 7/9. The download button asks whether to watch an ad.
 * Accepting counts one download and requests storage permission. A granted permission enqueues one
 * DownloadManager request, and completion broadcasts produce toasts until the activity's receiver
 * is removed on destroy. A second test checks the daily limit of six downloads, kept in shared
 * preferences together with a date.
 */
package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import mivavia.com.farhanaliwaris.R;

public class DownloadTest extends AppTestCase {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    Fragment_Album_View album;
    SharedPreferences prefs;

    /**
     * Keeps the controller so the activity can be destroyed later. It also opens the same
     * preferences file the fragment writes its counter and date to.
     */
    void openAlbum() throws Exception {
        controller = build("7", "9").setup();
        activity = controller.get();
        album = (Fragment_Album_View) activity.getFragmentManager().findFragmentById(R.id.content);
        prefs = activity.getSharedPreferences("Farhan Ali Waris", Context.MODE_PRIVATE);
        waitForTracks(activity);
    }

    void tapDownload() {
        ListView list = activity.findViewById(R.id.list);
        // Builds a fresh row for position 0 and clicks its download button directly, then runs
        // queued main-thread work such as showing the dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ImgBtnDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adRewardPermissionThenDownloadCompletes() throws Exception {
        openAlbum();
        tapDownload();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("do you want to watch an ad to download track?", shadowOf(dialog).getMessage());
        // Accepting must raise album_counter from 0 to 1 and start a permission request for
        // WRITE_EXTERNAL_STORAGE.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("album_counter", 0));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // Feeds the grant back through the fragment's permission callback. Exactly one download
        // must then be enqueued, and album.reference holds its id.
        album.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(album.reference));
        assertEquals(WebUrls.urls[0] + "audio/7/9/My_Song.mp3", request.getUri().toString());
        // The track URL ends in My_Song.mp3, but the saved file is Tracks/My Song.mp3, named after
        // the track title with a space.
        assertTrue(request.getDestination().getPath().endsWith("Tracks/My Song.mp3"));
        assertEquals("Downloading:My Song.mp3", request.getDescription());

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, album.reference);
        // With a failed status, the completion broadcast must not report success; the latest toast
        // is still Starting Download.
        request.setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Starting Download", ShadowToast.getTextOfLatestToast());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());

        // Destroying the activity must unregister the completion receiver, so no receiver remains
        // for the broadcast.
        controller.destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(done));
    }

    @Test
    public void sixDownloadsADayThenLimitUntilTheDateChanges() throws Exception {
        openAlbum();
        // Six downloads recorded for today's date put the counter at the limit. The next tap only
        // shows the limit toast and no ad dialog.
        prefs.edit().putInt("album_counter", 6).putString("date", album.getDate()).commit();
        tapDownload();
        assertEquals("You have reached your daily limit", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // An older stored date resets the counter to 0 and lets the ad dialog appear again.
        prefs.edit().putString("date", "01-Jan-2000").commit();
        tapDownload();
        assertEquals(0, prefs.getInt("album_counter", -1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
