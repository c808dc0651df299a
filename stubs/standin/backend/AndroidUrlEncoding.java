// Stand-in for what Android's HTTP client (HttpURLConnection over OkHttp) does with a URL before it
// sends it: characters that may not travel in a request line (non-ASCII such as a city name the app
// puts in the query, spaces, quotes, <>) go out percent-encoded as UTF-8. The JVM's client sends them
// raw, which an HTTP server refuses (400), so StandInServer.start installs this for http URLs.
package standin.backend;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

final class AndroidUrlEncoding extends URLStreamHandler {
    private static boolean installed;
    private final URL base;

    private AndroidUrlEncoding(URL base) {
        this.base = base;
    }

    static synchronized void install() {
        if (installed) return;
        installed = true;
        try {
            URL base = new URL("http://127.0.0.1/"); // keeps the JVM's own http handler
            URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new AndroidUrlEncoding(base) : null);
        } catch (Exception | Error e) {
            System.out.println("[standin-backend] URL encoding not installed: " + e);
        }
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        return new URL(base, encode(u.toExternalForm())).openConnection();
    }

    static String encode(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
