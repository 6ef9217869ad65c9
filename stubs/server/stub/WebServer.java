// Replacement for the app's web server, which can't be had here: serves one data folder on this
// machine. GET /moreapps.php answers the folder's moreapps.json; GET /selectracks.php?artid=A&albid=B
// lists the .mp3 files of audio/A/B/ as tracks; any other path answers that file of the folder.
// Run: java stubs/server/stub/WebServer.java <folder> [port]
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class WebServer {
    // The port of WebUrls.urls[0].
    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.equals("/selectracks.php")) {
                body = tracks(folder, exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(folder, path.equals("/moreapps.php") ? "moreapps.json" : path.substring(1));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    // {"tracks":[{"Artist":A,"Album":B,"track":T}, ...]}, one entry per .mp3 of audio/A/B/ in name order.
    static String tracks(File folder, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String artist = params.getOrDefault("artid", ""), album = params.getOrDefault("albid", "");
        String[] files = new File(folder, "audio/" + artist + "/" + album).list();
        StringJoiner json = new StringJoiner(",", "{\"tracks\":[", "]}");
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                if (name.endsWith(".mp3")) {
                    json.add("{\"Artist\":" + quote(artist) + ",\"Album\":" + quote(album)
                            + ",\"track\":" + quote(name.substring(0, name.length() - 4)) + "}");
                }
            }
        }
        return json.toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
