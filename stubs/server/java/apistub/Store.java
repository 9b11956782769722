// API stand-in: the in-memory store behind ApiServer, seeded from seed.json; holds users, tokens, SMS codes and per-user state.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Store {
    final JsonObject data;
    final Map<String, String> tokens = new HashMap<>();   // token -> uid
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
    final Map<String, String> sessions = new HashMap<>(); // phone -> sessionid of the last code
    int lastId = 100;                                      // last collect id handed out
    final SecureRandom random = new SecureRandom();

    private Store(JsonObject seed) {
        data = seed;
        for (JsonElement u : arr("users")) fill(u.getAsJsonObject());
    }

    /** A user's own lists: collected games, claimed rewards, try-game task states. */
    private static JsonObject fill(JsonObject u) {
        for (String k : new String[]{"collect", "claimed"}) if (!u.has(k)) u.add(k, new JsonArray());
        if (!u.has("tries")) u.add("tries", new JsonObject());
        return u;
    }

    public static Store fromClasspath() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("/seed.json not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    JsonArray arr(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** First object of array `name` whose `key` equals `value` (compared as strings), or null. */
    public JsonObject find(String name, String key, String value) {
        for (JsonElement e : arr(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject game(String id) { return find("games", "id", id); }

    JsonObject user(String uid) { return find("users", "uid", uid); }

    /** Issues a fresh random token for the user and remembers it. */
    String login(JsonObject user) {
        String t = randomHex();
        tokens.put(t, user.get("uid").getAsString());
        user.addProperty("token", t);
        return t;
    }

    String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public JsonObject userByToken(String token) { return token == null ? null : user(tokens.get(token)); }

    JsonObject addUser(String name, String password, String phone) {
        int max = 10000;
        for (JsonElement e : arr("users")) max = Math.max(max, e.getAsJsonObject().get("uid").getAsInt());
        JsonObject u = fill(new JsonObject());
        u.addProperty("uid", String.valueOf(max + 1));
        u.addProperty("name", name);
        u.addProperty("password", password);
        u.addProperty("phone", phone);
        arr("users").add(u);
        return u;
    }

    /** The last SMS code sent to the phone (for tests), or null. */
    public String smsCode(String phone) { synchronized (this) { return smsCodes.get(phone); } }

    /** A new random 4-6 digit code (and sessionid) for the phone; the code is printed to the log. */
    String newSmsCode(String phone) {
        int len = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(random.nextInt(10));
        smsCodes.put(phone, sb.toString());
        sessions.put(phone, randomHex());
        System.out.println("SMS code for " + phone + ": " + sb);
        return sb.toString();
    }
}
