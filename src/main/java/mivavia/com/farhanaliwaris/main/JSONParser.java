/*
 * Fetches a URL with a blocking HTTP GET and parses the whole body as one JSON object. Any failure
 * is logged and turned into a null result.
 */
package mivavia.com.farhanaliwaris.main;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    // The body of a GET on url as a JSONObject, or null when the fetch or the parse fails.
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // The read blocks the calling thread. getInputStream throws on error statuses such as
            // 404, and the catch below turns that into null.
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = is.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // All bytes are collected first and decoded as UTF-8 once, so a multi-byte
                // character split across two 4096-byte reads is not broken.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSON Parser", "Error fetching " + url + ": " + e);
            return null;
        }
    }
}
