package mivavia.com.farhanaliwaris.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import mivavia.com.farhanaliwaris.R;

import stub.WebServer;

/** Starts the stub web server on the test data and launches MainActivity as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server on src/test/site at the port WebUrls names.
        server = WebServer.start(new File("src/test/site"), WebServer.PORT);
    }

    @After
    public void stopServer() {
        // Null when a test has already stopped it to act as a server that is down.
        if (server != null) {
            // A delay of 0 closes at once without waiting for open exchanges.
            server.stop(0);
            server = null;
        }
    }

    static MainActivity launch(String artid, String albid) {
        return build(artid, albid).setup().get();
    }

    /**
     * Unlike launch, this leaves the lifecycle to the caller. Without artid no extras are put, and
     * albid is ignored.
     */
    static ActivityController<MainActivity> build(String artid, String albid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (artid != null) {
            intent.putExtra("artid", artid).putExtra("albid", albid);
        }
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    /** Waits until the album screen lists the two tracks of the test album, and returns that list. */
    static ListView waitForTracks(MainActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.list);
        // Two, because the test album 7/9 holds My Song and Other Song.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: Volley and
     * AsyncTask answer from other threads, and Volley's ImageLoader delivers its images 100 ms late.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s of real time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }
}
