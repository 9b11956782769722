// API stand-in: one request's query parameters with typed getters.
package apistub;

import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final Map<String, String> q;

    Req(Map<String, String> q) { this.q = q; }

    String str(String k) { return q.get(k); }

    String str(String k, String def) { String v = q.get(k); return v == null || v.isEmpty() ? def : v; }

    /** The parameter, or a Fail with msg when missing/empty. */
    String need(String k, String msg) {
        String v = q.get(k);
        if (v == null || v.trim().isEmpty()) throw new Api.Fail(msg);
        return v.trim();
    }

    int num(String k, int def) {
        try { return Integer.parseInt(q.get(k)); } catch (RuntimeException e) { return def; }
    }

    /** The signed-in user by `token`; Fail "请先登录" when unknown/empty. */
    JsonObject user(Store s) {
        JsonObject u = s.userByToken(q.get("token"));
        if (u == null) throw new Api.Fail("请先登录");
        return u;
    }
}
