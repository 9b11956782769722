/*
 * Forwards phone login and registration to LoginApi unchanged, so on success UserSession already
 * holds the new token and uid.
 */
package com.gushenge.core.request

import com.gushenge.core.api.LoginApi

object RegisterApi {
    fun loginPhone(phone: String, newUser: Boolean, password: String, sessionId: String, code: String, invite: String, cb: () -> Unit) =
        LoginApi.phoneLogin(phone, newUser, password, sessionId, code, invite, cb)

    fun register(user: String, pwd: String, pwd2: String, invite: String, cb: () -> Unit) = LoginApi.register(user, pwd, pwd2, invite, cb)
}
