/*
 * Checks the album screen against the local test server. Tapping a track starts mediaService with
 * the track's audio URL and flips the player button to pause. Two album fragments do not interfere
 * with each other. A missing album leaves the list unset without closing the activity.
 */
package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mivavia.com.farhanaliwaris.R;

public class AlbumTest extends AppTestCase {

    @Test
    public void tapOnTrackStartsServiceThatPlaysIt() throws Exception {
        MainActivity activity = launch("7", "9");
        ListView list = waitForTracks(activity);

        // Row 0 is the first track of audio/7/9, so the service intent must carry My_Song.mp3's
        // URL and the Audio status.
        list.performItemClick(null, 0, 0);
        Intent service = shadowOf(activity).getNextStartedService();
        String url = WebUrls.urls[0] + "audio/7/9/My_Song.mp3";
        assertEquals(mediaService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("URL"));
        assertEquals("Audio", service.getStringExtra("Status"));
        assertEquals(R.drawable.btn_pause, shadowOf(Player_Fragment.btnPlay.getDrawable()).getCreatedFromResId());

        // Registers a one-second entry with no preparation delay for the URL, so the shadow
        // MediaPlayer can prepare it. Idling the looper then delivers onPrepared, which starts
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        mediaService player = Robolectric.buildService(mediaService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.player).getState());
    }

    @Test
    public void eachFragmentShowsItsOwnAlbum() throws Exception {
        MainActivity activity = launch(null, null);
        Fragment first = Fragment_Album_View.newInstance("", "7", "9");
        // A second instance for album 404 is created but never added. The first instance must
        // still load album 9's two tracks, which shows that arguments are kept per instance.
        Fragment_Album_View.newInstance("", "7", "404");
        activity.getFragmentManager().beginTransaction().replace(R.id.content, first).commitNow();
        waitForTracks(activity);
    }

    @Test
    public void albumMissingOnServerGivesEmptyList() throws Exception {
        MainActivity activity = launch("7", "404");
        // The progress dialog closing marks the end of the fetch. After that, the adapter must
        // still be unset.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
