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

    private fun v(k: String) = sp?.getString(k, null) ?: mem[k] ?: ""
    private fun s(k: String, x: String) {
        mem[k] = x
        sp?.edit()?.putString(k, x)?.apply()
    }

    var account: String get() = v("account"); set(x) = s("account", x)
    var password: String get() = v("password"); set(x) = s("password", x)
    var token: String get() = v("token"); set(x) = s("token", x)
    var uid: String get() = v("uid"); set(x) = s("uid", x)
    fun uid() = uid
    var gid = ""
    fun setGameId(id: String) { gid = id }
    val userInfo get() = this
    val instance get() = this
}
