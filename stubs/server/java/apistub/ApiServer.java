// API stand-in: loopback HTTP server for the app's portal API (`?ct=<controller>&ac=<action>&...`), answering from a Store seeded by seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ApiServer {
    private static final String PATH = "/api/app/v3/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    public final Store store;

    private ApiServer(HttpServer http, Store store) { this.http = http; this.store = store; }

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from the classpath's /seed.json. */
    public static ApiServer start(int port) {
        Store store = Store.fromClasspath();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer s = new ApiServer(http, store);
            http.createContext("/", s::handle); // serves PATH and "/"
            http.start();
            return s;
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + PATH; }

    /** args: [port (default 8080)] */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/apk/")) { file(ex, path, 10); return; }
        if (path.endsWith(".png") || path.endsWith(".jpg")) { file(ex, "/placeholder.png", 1); return; }
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        Object out;
        try {
            out = Api.call(store, new Req(q));
        } catch (Api.Fail f) {
            out = Api.fail(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = Api.fail("服务器错误");
        }
        boolean html = out instanceof Api.Html;
        // The seed's packages and images on the bare loopback host are served by this server (file).
        byte[] b = (html ? ((Api.Html) out).body() : GSON.toJson(Api.ok(out)).replaceAll("\"http://127\\.0\\.0\\.1(/(apk/[^\"]*|[^\"]*\\.(png|jpg)))\"", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "$1\""))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** A classpath file (a seed game's minimal APK, the placeholder image) in [parts] parts 50 ms apart, as over a network; missing ones 404. */
    private void file(HttpExchange ex, String name, int parts) throws IOException {
        byte[] b;
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) { b = in == null ? null : in.readAllBytes(); }
        ex.sendResponseHeaders(b != null ? 200 : 404, b != null ? b.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0; b != null && i < parts; i++) {
                os.write(b, i * b.length / parts, (i + 1) * b.length / parts - i * b.length / parts);
                os.flush();
                try { if (i + 1 < parts) Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            if (!k.isEmpty()) into.put(dec(k), dec(v));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
