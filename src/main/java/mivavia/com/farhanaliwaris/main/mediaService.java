/*
 * Plays one audio stream at a time. Each start command releases any current player, then prepares
 * the intent's URL extra asynchronously and starts playback once it is ready. The player is
 * released again when the service is destroyed.
 */
package mivavia.com.farhanaliwaris.main;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class mediaService extends Service {
    MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("URL");
        // Releasing first stops the previous track, so a new start replaces the current playback
        // instead of overlapping it.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once and playback begins in onPrepared, so the main thread
            // does not wait on buffering.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Cannot play " + url + ": " + e);
        }
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
