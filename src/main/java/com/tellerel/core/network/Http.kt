/*
 * Fetches JSON over HTTP GET on a two-thread pool and delivers the parsed result on the main
 * thread. Callers use get, which builds the URL from ct, ac and extra query pairs and parses only
 * the "data" field, or whole, which parses the entire body. Both capture the reified type as a
 * Gson TypeToken and end in fetch. Any thrown exception becomes a single network-error message,
 * and with check on, a code other than 1 becomes the server's message. Then either the error
 * callback or onOk runs.
 */
package com.tellerel.core.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.tellerel.core.dialogs.LoadingDialog
import com.tellerel.core.utils.AppUtils
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** GET `<base>?ct=..&ac=..`, Gson, main-thread delivery. `whole`: the bean is the whole body; `check`: code must be 1. */
object Http {
    val base: String get() = System.getProperty("api.base", "https://www.gamecenter.example/api/app/v3/")!!
    private val pool = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /**
     * Each pair becomes "&key=value", with the value URL-encoded as UTF-8, and a null value
     * becomes empty: "page" to null gives "&page=".
     */
    fun url(ct: String, ac: String, vararg p: Pair<String, Any?>) =
        base + "?ct=$ct&ac=$ac" + p.joinToString("") { "&${it.first}=" + URLEncoder.encode(it.second?.toString() ?: "", "UTF-8") }

    inline fun <reified T> get(ct: String, ac: String, vararg p: Pair<String, Any?>, noinline onError: ((String) -> Unit)? = null, noinline onOk: (T) -> Unit) =
        fetch(url(ct, ac, *p), object : TypeToken<T>() {}.type, false, true, onError, onOk)

    inline fun <reified T> whole(url: String, check: Boolean = true, noinline onError: ((String) -> Unit)? = null, noinline onOk: (T) -> Unit) =
        fetch(url, object : TypeToken<T>() {}.type, true, check, onError, onOk)

    @PublishedApi
    internal fun <T> fetch(url: String, type: Type, whole: Boolean, check: Boolean, onError: ((String) -> Unit)?, onOk: (T) -> Unit) {
        val fail = onError ?: { m: String -> LoadingDialog.dismiss(); AppUtils.showToast(m) }
        pool.execute {
            var err: String? = null
            var v: T? = null
            try {
                val c = URL(url).openConnection() as HttpURLConnection
                c.connectTimeout = 10000
                c.readTimeout = 15000
                val o = JsonParser.parseString(c.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }).asJsonObject
                if (check && o.get("code")?.asInt != 1) err = o.get("message")?.asString ?: "请求失败"
                else v = gson.fromJson<T>(if (whole) o else o.get("data"), type)
            } catch (e: Exception) {
                err = "网络错误，请稍后重试"
            }
            // Posting keeps both callbacks on the main thread; when err is set, onOk is skipped,
            // because fail returns Unit, not null.
            main.post { err?.let(fail) ?: onOk(v as T) }
        }
    }
}
