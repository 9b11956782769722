// API stand-in: loopback HTTP server for the app's portal API (`?ct=<controller>&ac=<action>&...`), answering from a Store seeded by seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
        if (ex.getRequestURI().getPath().startsWith("/apk/")) { apk(ex); return; }
        Map<String, String> q = new HashMap<>();
        q.put("_host", ex.getRequestHeaders().getFirst("Host"));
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
        byte[] b = (html ? ((Api.Html) out).body() : GSON.toJson(Api.ok(out))).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** A seed game's package (its aurl's path): 200 KB of stand-in bytes in 10 parts 50 ms apart, as over a network; other paths 404. */
    private void apk(HttpExchange ex) throws IOException {
        boolean known;
        synchronized (store) { known = store.find("games", "aurl", "http://127.0.0.1" + ex.getRequestURI().getPath()) != null; }
        ex.sendResponseHeaders(known ? 200 : 404, known ? 200 * 1024 : -1);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0; known && i < 10; i++) {
                os.write(new byte[20 * 1024]);
                os.flush();
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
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
