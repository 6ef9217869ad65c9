package mivavia.com.farhanaliwaris.main;

/**
 * The base ends in a slash; paths like audio/7/9/My_Song.mp3 follow directly.
 */
public class WebUrls {
    // The web server's base URL: the stub server in stubs/server on this machine.
    public static String[] urls = {"http://localhost:8765/"};
}
