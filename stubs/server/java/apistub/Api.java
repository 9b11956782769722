// API stand-in: the endpoints (ct/ac pairs the app calls), each computing its answer from the Store and the request.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

final class Api {
    /** An error answer: {"code":0,"message":msg}. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** A text/html answer (app/kefu). */
    record Html(String body) {}

    private static final Map<String, BiFunction<Store, Req, Object>> ROUTES = new HashMap<>();
    private static final String[] G_KEYS = {"id", "name", "icon", "type", "biaoqian", "zhekou", "size", "point", "video", "image",
            "shoufa", "aurl"};
    private static final Map<String, String> CLAIMS = Map.of("huodong_fafang6", "is_6", "huodong_fafang60", "is_60",
            "huodong_fafang100", "is_100", "huodong_fafang", "is_198", "coin_fafang", "is_ptb");

    static Object call(Store s, Req r) {
        BiFunction<Store, Req, Object> f = ROUTES.get(r.str("ct") + "/" + r.str("ac"));
        if (f == null) throw new Fail("接口不存在");
        synchronized (s) { return f.apply(s, r); }
    }

    /** {"code":1,"message":"ok","data":data}; a JsonObject that already has "code" is a WHOLE answer and passes as it is. */
    static JsonObject ok(Object data) {
        if (data instanceof JsonObject && ((JsonObject) data).has("code")) return (JsonObject) data;
        JsonObject o = whole(new JsonObject());
        o.add("data", data == null ? JsonNull.INSTANCE : ApiServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject whole(JsonObject o) {
        o.addProperty("code", 1);
        o.addProperty("message", "ok");
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", msg);
        return o;
    }

    /** WHOLE {code, message, p: next page, max_p, data: the p-th slice of all} (p from 1). */
    static JsonObject page(List<JsonElement> all, int p, int size) {
        p = Math.max(1, p);
        size = Math.max(1, size);
        JsonArray slice = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) slice.add(all.get(i));
        JsonObject o = whole(new JsonObject());
        o.addProperty("p", p + 1);
        o.addProperty("max_p", Math.max(1, (all.size() + size - 1) / size));
        o.add("data", slice);
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) { String v = str(o, k); return v == null ? 0 : Integer.parseInt(v); }

    static JsonArray arr(JsonObject o, String k) { return o.getAsJsonArray(k); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], ApiServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The game projection G. */
    static JsonObject g(JsonObject game) {
        JsonObject r = new JsonObject();
        for (String k : G_KEYS) r.add(k, game.has(k) ? game.get(k).deepCopy() : JsonNull.INSTANCE);
        r.addProperty("gid", str(game, "id"));
        r.addProperty("gameId", str(game, "id"));
        r.addProperty("num_a", str(game, "down"));
        if (str(game, "aurl") == null) r.addProperty("aurl", "");
        r.add("video_list", obj("is_video", str(game, "video") == null ? 0 : 1, "video", str(game, "video"), "image", str(game, "image")));
        return r;
    }

    /** G of the seed's games that pass `keep`, sorted by `order` (null = seed order). */
    static List<JsonElement> games(Store s, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : s.arr("games")) if (keep.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        if (order != null) l.sort(order);
        List<JsonElement> r = new ArrayList<>();
        for (JsonObject o : l) r.add(g(o));
        return r;
    }

    static JsonArray json(List<JsonElement> l) { JsonArray a = new JsonArray(); l.forEach(a::add); return a; }

    /** The lists that show a discount as it comes (home rows, rankings, game/list) get it as "<n>折" ("10折" = none). */
    static List<JsonElement> zhe(List<JsonElement> l) {
        for (JsonElement e : l) { String z = str(e.getAsJsonObject(), "zhekou"); if (z != null) e.getAsJsonObject().addProperty("zhekou", z + "折"); }
        return l;
    }

    static Comparator<JsonObject> desc(String k) { return Comparator.comparingInt((JsonObject o) -> num(o, k)).reversed(); }

    static JsonObject section(Store s, String name, List<JsonElement> list) {
        JsonArray t = s.data.getAsJsonObject("home_titles").getAsJsonArray(name);
        JsonObject o = obj("title", t.get(0).getAsString(), "msg", t.size() > 1 ? t.get(1).getAsString() : "");
        o.add("list", json(zhe(list)));
        return o;
    }

    /** The renwu block of user/task and index/home, with the user's face and name when signed in. */
    static JsonObject renwu(Store s, JsonObject user) {
        JsonObject r = s.data.getAsJsonObject("task").getAsJsonObject("renwu").deepCopy();
        if (user != null) { r.addProperty("face", str(user, "face")); r.addProperty("pet_name", str(user, "name")); }
        return r;
    }

    static String mask(String v, int head, int tail) {
        if (v.length() <= head + tail) return v.isEmpty() ? v : v.charAt(0) + "*".repeat(v.length() - 1);
        return v.substring(0, head) + "*".repeat(v.length() - head - tail) + v.substring(v.length() - tail);
    }

    static JsonObject tries(JsonObject user, JsonObject task) {
        JsonObject t = user.getAsJsonObject("tries");
        String id = str(task, "id");
        if (!t.has(id)) t.add(id, obj("status", num(task, "status"), "ok", num(task, "ok")));
        return t.getAsJsonObject(id);
    }

    static JsonObject tryTask(Store s, Req r, JsonObject user, int from, int to, String err) {
        JsonObject task = null;
        for (JsonElement e : s.data.getAsJsonObject("trygame").getAsJsonArray("list"))
            if (r.need("id", "任务不存在").equals(str(e.getAsJsonObject(), "id"))) task = e.getAsJsonObject();
        if (task == null) throw new Fail("任务不存在");
        JsonObject st = tries(user, task);
        if (num(st, "status") != from) throw new Fail(err);
        st.addProperty("status", to);
        return st;
    }

    static JsonObject logIn(Store s, JsonObject u) { return obj("token", s.login(u), "uid", str(u, "uid")); }

    static String md5(String v) {
        try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8)))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static void on(String key, BiFunction<Store, Req, Object> f) { ROUTES.put(key, f); }

    static {
        // ---- user / session
        on("user/login", (s, r) -> {
            JsonObject u = s.find("users", "name", r.need("name", "请输入账号"));
            if (u == null || !r.need("password", "请输入密码").equals(str(u, "password"))) throw new Fail("账号或密码错误");
            return logIn(s, u);
        });
        on("user/register", (s, r) -> {
            String name = r.need("name", "请填写完整"), pwd = r.need("password", "请填写完整");
            if (!pwd.equals(r.need("password2", "请填写完整"))) throw new Fail("两次密码不一致");
            if (s.find("users", "name", name) != null) throw new Fail("用户名已存在");
            return logIn(s, s.addUser(name, pwd, ""));
        });
        on("user/sms", (s, r) -> {
            String phone = r.str("phone", "");
            if (!phone.matches("\\d{11}")) throw new Fail("手机号格式不正确");
            r.need("captcha", "请先完成验证");
            s.newSmsCode(phone);
            return obj("reg", s.find("users", "phone", phone) == null ? 0 : 1, "sessionid", s.sessions.get(phone));
        });
        on("user/phone_login", (s, r) -> {
            String phone = r.str("phone", ""), code = s.smsCodes.get(phone);
            if (code == null || !code.equals(r.str("code")) || !s.sessions.get(phone).equals(r.str("sessionid"))) throw new Fail("验证码错误");
            JsonObject u = s.find("users", "phone", phone);
            if (u == null) u = s.addUser(phone, r.need("password", "请设置密码"), phone);
            s.smsCodes.remove(phone);
            return logIn(s, u);
        });
        on("user/login_log", (s, r) -> {
            JsonObject u = r.user(s);
            if (!u.has("logins")) u.add("logins", new JsonArray());
            u.getAsJsonArray("logins").add(obj("gid", r.str("gid"), "pkg", r.str("pkg"), "time", System.currentTimeMillis() / 1000));
            return null;
        });
        on("user/device", (s, r) -> {
            JsonObject u = s.userByToken(r.str("token"));
            if (u == null && r.str("uid") != null) u = s.user(r.str("uid"));
            if (u == null) throw new Fail("请先登录");
            u.add("device", obj("channel", r.str("channel"), "pkg", r.str("pkg"), "android_id", r.str("android_id")));
            return null;
        });
        on("user/collect", (s, r) -> {
            JsonObject u = r.user(s);
            String gid = r.need("gid", "游戏不存在");
            if (s.game(gid) == null) throw new Fail("游戏不存在");
            for (JsonElement e : arr(u, "collect")) if (gid.equals(str(e.getAsJsonObject(), "gid"))) return null;
            arr(u, "collect").add(obj("id", String.valueOf(++s.lastId), "gid", gid));
            return null;
        });
        on("user/cancel_collect", (s, r) -> {
            JsonArray c = arr(r.user(s), "collect");
            for (int i = 0; i < c.size(); i++) if (String.valueOf(r.str("id")).equals(str(c.get(i).getAsJsonObject(), "id"))) { c.remove(i); return null; }
            throw new Fail("收藏不存在");
        });
        on("user/safety", (s, r) -> {
            JsonArray nav = new JsonArray();
            nav.add(obj("name", "实名认证", "status", r.user(s).has("card") ? "已认证" : "未认证"));
            return obj("nav", nav);
        });
        on("user/card", (s, r) -> {
            JsonObject c = r.user(s).getAsJsonObject("card");
            return obj("name", c == null ? "" : mask(str(c, "name"), 1, 0), "idcard", c == null ? "" : mask(str(c, "idcard"), 4, 4));
        });
        on("user/unbind_card", (s, r) -> {
            JsonObject u = r.user(s), c = u.getAsJsonObject("card");
            if (c == null || !str(c, "name").equals(r.str("name", "").trim()) || !str(c, "idcard").equalsIgnoreCase(r.str("idcard", "").trim()))
                throw new Fail("姓名或身份证号不正确");
            u.remove("card");
            return null;
        });
        // ---- tasks / rewards
        on("user/task", (s, r) -> {
            JsonObject u = r.user(s), t = s.data.getAsJsonObject("task").deepCopy();
            t.add("renwu", renwu(s, u));
            if (u.has("card")) t.getAsJsonObject("shiming").addProperty("bg_img", ""); // verified: no real-name banner
            for (String f : CLAIMS.values()) t.addProperty(f, arr(u, "claimed").contains(ApiServer.GSON.toJsonTree(f)) ? "0" : "1");
            return t;
        });
        on("user/claim", (s, r) -> {
            JsonObject u = r.user(s);
            String f = CLAIMS.get(r.str("type", ""));
            if (f == null) throw new Fail("活动不存在");
            if (arr(u, "claimed").contains(ApiServer.GSON.toJsonTree(f))) throw new Fail("已领取");
            arr(u, "claimed").add(f);
            return null;
        });
        on("trygame/list", (s, r) -> {
            JsonObject u = r.user(s), tg = s.data.getAsJsonObject("trygame"), o = whole(new JsonObject());
            JsonArray l = new JsonArray();
            for (JsonElement e : tg.getAsJsonArray("list")) {
                JsonObject t = e.getAsJsonObject().deepCopy(), st = tries(u, e.getAsJsonObject());
                t.add("status", st.get("status"));
                t.add("ok", st.get("ok"));
                l.add(t);
            }
            o.add("msg", tg.get("msg"));
            o.add("data", l);
            return o;
        });
        on("trygame/start", (s, r) -> { tryTask(s, r, r.user(s), 0, 1, "任务不可领取").addProperty("ok", 0); return null; });
        on("trygame/reward", (s, r) -> { tryTask(s, r, r.user(s), 2, 3, "任务未完成"); return null; });
        on("recover/rule", (s, r) -> obj("content", str(s.data, "recover_rule")));
        on("recover/list", (s, r) -> {
            String uid = str(r.user(s), "uid");
            JsonArray l = new JsonArray();
            for (JsonElement e : s.arr("smalls")) {
                JsonObject a = e.getAsJsonObject();
                if (uid.equals(str(a, "uid")) && r.str("type", "1").equals(str(a, "type")))
                    l.add(obj("uid", uid, "id", str(a, "id"), "appid", str(a, "appid"), "user_name", str(a, "user_name"),
                            "reg_time", str(a, "reg_time"), "game", str(a, "game")));
            }
            return l;
        });
        // ---- games
        on("game/info", (s, r) -> {
            JsonObject game = s.game(r.str("gid", "")), u = s.userByToken(r.str("token"));
            if (game == null) throw new Fail("游戏不存在");
            JsonObject o = g(game);
            for (String k : new String[]{"jinquan", "jinquan_price", "content", "fuli_info"}) o.addProperty(k, str(game, k) == null ? "" : str(game, k));
            String cid = "";
            if (u != null) for (JsonElement e : arr(u, "collect")) if (str(game, "id").equals(str(e.getAsJsonObject(), "gid"))) cid = str(e.getAsJsonObject(), "id");
            o.addProperty("shoucang", cid.isEmpty() ? "0" : "1");
            o.addProperty("shoucang_id", cid);
            return o;
        });
        on("game/comments", (s, r) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s.arr("comments")) if (r.str("gid", "").equals(str(e.getAsJsonObject(), "gid"))) l.add(e.getAsJsonObject());
            l.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject c : l) a.add(obj("user_name", str(c, "user_name"), "time", str(c, "time"), "content", str(c, "content"), "face", str(c, "face")));
            return a;
        });
        on("game/category", (s, r) -> s.arr("categories"));
        on("game/list", (s, r) -> page(zhe(games(s, g -> num(g, "cat") == r.num("type", 0), null)), r.num("p", 1), r.num("size", 10)));
        on("game/search", (s, r) -> {
            String q = r.str("name", "").trim().toLowerCase();
            return json(games(s, g -> str(g, "name").toLowerCase().contains(q), null));
        });
        on("game/today", (s, r) -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonElement e : s.arr("games")) {
                String day = str(e.getAsJsonObject(), "day");
                JsonObject o = g(e.getAsJsonObject());
                if (str(o, "zhekou") == null) o.addProperty("zhekou", "10");
                if (day != null) days.computeIfAbsent(day, k -> new JsonArray()).add(o);
            }
            JsonArray l = new JsonArray();
            days.forEach((day, list) -> { JsonObject o = obj("title", day); o.add("list", list); l.add(o); });
            return l;
        });
        on("game/strategy", (s, r) -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : s.arr("strategies")) {
                JsonObject o = e.getAsJsonObject();
                if (r.str("gid", "").equals(str(o, "gid"))) l.add(obj("title", str(o, "title"), "time", str(o, "time"), "end_time", str(o, "end_time"), "curl", str(o, "curl")));
            }
            return l;
        });
        on("gift/games", (s, r) -> page(games(s, g -> {
            for (JsonElement e : s.arr("gifts"))
                if (str(g, "id").equals(str(e.getAsJsonObject(), "gid")) && num(e.getAsJsonObject(), "type") == r.num("type", 0)) return true;
            return false;
        }, null), r.num("p", 1), 20)); // 20: two columns that fill a phone's list, so the list pages
        on("index/home", (s, r) -> {
            JsonObject h = new JsonObject();
            h.add("slide", s.arr("slides"));
            JsonObject user = s.userByToken(r.str("token"));
            h.add("xsfl", user == null ? JsonNull.INSTANCE : obj("renwu", renwu(s, user)));
            List<JsonElement> top = games(s, g -> true, Comparator.comparing((JsonObject g) -> Double.parseDouble(str(g, "point"))).reversed());
            for (JsonElement e : top) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("biaoqian", String.join(" ", ApiServer.GSON.fromJson(o.get("biaoqian"), String[].class)));
            }
            h.add("top", section(s, "top", top));
            h.add("zhongbang_list", section(s, "zhongbang_list", games(s, g -> true, desc("week"))));
            h.add("hot_list", section(s, "hot_list", games(s, g -> true, desc("down"))));
            h.add("renqi_list", section(s, "renqi_list", games(s, g -> true, desc("month"))));
            h.add("zhongbang_xinyou_list", section(s, "zhongbang_xinyou_list", games(s, g -> num(g, "new") == 1, null)));
            h.add("genuine_list", section(s, "genuine_list", games(s, g -> num(g, "genuine") == 1, null)));
            h.add("xiaobian_list", section(s, "xiaobian_list", games(s, g -> num(g, "xiaobian") == 1, null)));
            h.add("huazhi_list", section(s, "huazhi_list", games(s, g -> str(g, "video") != null, null)));
            List<JsonElement> kf = new ArrayList<>();
            for (JsonElement e : s.arr("servers")) {
                JsonObject sv = e.getAsJsonObject(), game = s.game(str(sv, "gid"));
                String zk = str(game, "zhekou");
                kf.add(obj("icon", str(game, "icon"), "name", str(game, "name"), "server_name", str(sv, "server_name"), "time", str(sv, "time"),
                        "zhekou", zk == null ? "10" : zk, "type", str(game, "type"), "biaoqian", game.get("biaoqian"), "game_id", str(game, "id")));
            }
            kf.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "time")));
            h.add("kaifu", section(s, "kaifu", kf));
            return h;
        });
        on("index/others", (s, r) -> json(games(s, g -> num(g, "cat") == r.num("type", 0), null)));
        on("rank/list", (s, r) -> {
            boolean month = "month".equals(r.str("period")), fresh = "new".equals(r.str("kind"));
            JsonObject zb = obj("title", (fresh ? "新游" : "") + (month ? "月榜" : "周榜"));
            zb.add("list", json(zhe(games(s, g -> !fresh || num(g, "new") == 1, desc(month ? "month" : "week")))));
            return obj("zhongbang_list", zb);
        });
        on("app/kefu", (s, r) -> {
            JsonObject u = s.userByToken(r.str("token"));
            String body = !md5(r.str("token", "") + r.str("t", "") + "YOUR_SIGN_SALT").equals(r.str("sign", "").toLowerCase()) ? "签名错误"
                    : u == null ? "请先登录" : "客服 - 您好，" + str(u, "name") + "，请问有什么可以帮您？";
            return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服</title></head><body><h3>客服</h3><p>" + body + "</p></body></html>");
        });
    }
}
