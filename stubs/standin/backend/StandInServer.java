// Stand-in for the car-sharing service's backend (API host, web host and the Aliyun OSS bucket):
// a plain JDK HTTP server on 127.0.0.1. API calls (POST <net>/api/<path>?<common query>, form or
// multipart fields) answer the FNResponseData envelope {"code","message","data"}; the state and the
// answers live in Backend, the starting data in backend-data.json. Pages under the web host answer
// a plain HTML page with their title and what Backend.pageList gives them (the user's list, links that
// call the app's FNApp bridge); multipart files and OSS PUT objects are stored in a temp folder.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Runs a local HTTP server and routes requests by path. Paths under /api have their query, form or
 * multipart fields parsed into a Call, take a session token from the sid cookie or a token field,
 * and go to Backend.handle; the answer is a JSON envelope sent with the Call's status and any
 * Set-Cookie. Paths under /files/ return bytes stored in the temp upload folder, where multipart
 * files and OSS PUT bodies are written; any other PUT is stored as an object, and other requests
 * get an HTML page built from Backend.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Backend backend;
    private final Path uploadDir;

    private StandInServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("standin-uploads");
        Files.copy(StandInServer.class.getResourceAsStream("spot-photo.png"), uploadDir.resolve("spot-photo.png")); // a parking spot's photo
        Files.copy(StandInServer.class.getResourceAsStream("app-release.apk"), uploadDir.resolve("app-release.apk")); // the update package /app/upgrade offers
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend = new Backend(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        AndroidUrlEncoding.install();
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Backend backend() {
        return backend;
    }

    public Path uploadDir() {
        return uploadDir;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(Integer.getInteger("backend.port", 0));
        System.out.println(server.url());
        System.out.println("net    = http://127.0.0.1:" + server.port());
        System.out.println("netWap = http://127.0.0.1:" + server.port() + "/wap");
        Thread.currentThread().join();
    }

    // ---- request handling ----

    /** One API call: path without the /api prefix, all query and form fields, the session token. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();
        public String token;
        public String setCookie;
        public int status = 200; // 401 for an expired session

        Call(String path) {
            this.path = path;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api")) {
                api(ex, path.substring(4));
            } else if (path.startsWith("/files/")) {
                Path f = uploadDir.resolve(path.substring(7).replace('/', '_'));
                if (Files.isRegularFile(f)) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if ("PUT".equals(method)) {
                // Aliyun OSS PutObject: PUT /<object key> (path-style or bucket host); keep the bytes.
                byte[] body = readAll(ex.getRequestBody());
                String key = URLDecoder.decode(path, "UTF-8").replaceAll("^/+", "");
                Files.write(uploadDir.resolve(key.replace('/', '_')), body);
                // The ETag is the hex of Arrays.hashCode of the body. Aliyun OSS gives the
                // uppercase hex MD5 of the content for a simple PutObject.
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                page(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath, "UTF-8");
        path = path.replaceAll("/+$", "");
        Call call = new Call(path);
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        call.token = tokenOf(ex.getRequestHeaders().getFirst("Cookie"), call);
        JsonObject envelope = backend.handle(call);
        ex.getResponseHeaders().add("Cache-Control", "no-cache, no-store"); // keep Volley from caching state
        if (call.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        System.out.println("[standin-backend] " + ex.getRequestMethod() + " " + path + " -> " + envelope.get("code"));
        send(ex, call.status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Session token: the sid cookie set at login, else the accessToken or _csrf field. */
    private static String tokenOf(String cookie, Call call) {
        if (cookie != null) {
            for (String part : cookie.split("[;,]")) {
                String p = part.trim();
                if (p.startsWith("sid=") && p.length() > 4) {
                    return p.substring(4);
                }
            }
        }
        String t = call.get(Backend.CSRF_PARAM);
        if (t == null || t.isEmpty()) {
            t = call.get("accessToken");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    private void page(HttpExchange ex, String path) throws IOException {
        String title = backend.pageTitle(path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + path + "</p>"
                + backend.pageList(path, ex.getRequestURI().getRawQuery(), tokenOf(ex.getRequestHeaders().getFirst("Cookie"), new Call(path))) + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores an uploaded file and answers the URL it is served under. */
    public String store(String name, byte[] bytes) throws IOException {
        String file = System.nanoTime() + "_" + name.replaceAll("[^\\w.\\-]", "_");
        Files.write(uploadDir.resolve(file), bytes);
        return url() + "files/" + file;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String type, Call call) throws IOException {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    String url = store(filename.isEmpty() ? name : filename, data);
                    String old = call.files.get(name);
                    call.files.put(name, old == null ? url : old + "," + url);
                } else {
                    call.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static String json(JsonElement e) {
        return GSON.toJson(e);
    }
}
