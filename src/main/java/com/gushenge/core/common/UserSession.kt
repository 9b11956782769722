/*
 * Holds the signed-in user's fields. A preferences store backs them once init has run.
 */
package com.gushenge.core.common

import android.content.Context
import android.content.SharedPreferences

/** The signed-in user; account/password/token/uid persist once init(Context) has run. */
object UserSession {
    private var sp: SharedPreferences? = null
    private val mem = HashMap<String, String>()
    var context: Context? = null
        private set

    fun init(c: Context) {
        context = c.applicationContext
        sp = c.getSharedPreferences("user_session", Context.MODE_PRIVATE)
    }

    /**
     * Lookup order is preferences, then the in-memory copy, then an empty string, so a value set
     * before init is still readable after it.
     */
    private fun load(key: String) = sp?.getString(key, null) ?: mem[key] ?: ""
    private fun store(key: String, value: String) {
        // Each write lands in memory first. It reaches preferences only after init, through an
        // asynchronous apply.
        mem[key] = value
        sp?.edit()?.putString(key, value)?.apply()
    }

    var account: String get() = load("account"); set(x) = store("account", x)
    var password: String get() = load("password"); set(x) = store("password", x)
    var token: String get() = load("token"); set(x) = store("token", x)
    var uid: String get() = load("uid"); set(x) = store("uid", x)
    fun uid() = uid
    /**
     * Kept only in memory, so it is empty again in a new process.
     */
    var gid = ""
    fun setGameId(id: String) { gid = id }
    val userInfo get() = this
    val instance get() = this
}
