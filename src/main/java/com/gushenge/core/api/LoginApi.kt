/*
 * Account and collection requests to the user API. Each login path (login, register, phoneLogin)
 * passes the returned JsonObject to signIn before the caller's callback runs, so callbacks can
 * already read the new session. The collect, cancel and safety calls send the token stored in
 * UserSession, so they depend on an earlier sign-in.
 */
package com.gushenge.core.api

import com.google.gson.JsonObject
import com.gushenge.core.beans.Game
import com.gushenge.core.beans.Safety
import com.gushenge.core.common.UserSession
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.http.bean.Page
import com.tellerel.core.network.Http

/** Account calls of the user API; a successful login stores token and uid in UserSession. */
object LoginApi {
    val gameApi get() = this

    /**
     * Expects the body to hold string fields token and uid. Both go to UserSession, which persists
     * them once it has been initialized.
     */
    private fun signIn(o: JsonObject) {
        UserSession.token = o.get("token").asString
        UserSession.uid = o.get("uid").asString
    }

    fun login(account: String, password: String, cb: ResultListener) =
        Http.get<JsonObject>("user", "login", "name" to account, "password" to password, onError = { cb.onFailure(it) }) {
            signIn(it)
            cb.onLoginSuccess()
        }

    fun register(user: String, pwd: String, pwd2: String, invite: String, cb: () -> Unit) =
        Http.get<JsonObject>("user", "register", "name" to user, "password" to pwd, "password2" to pwd2, "invite" to invite) {
            signIn(it)
            cb()
        }

    /**
     * newUser true is sent as reg=0, and false as reg=1.
     */
    fun phoneLogin(phone: String, newUser: Boolean, password: String, sessionId: String, code: String, invite: String, cb: () -> Unit) =
        Http.get<JsonObject>(
            "user", "phone_login", "phone" to phone, "code" to code, "sessionid" to sessionId, "password" to password,
            "reg" to if (newUser) 0 else 1, "invite" to invite
        ) {
            signIn(it)
            cb()
        }

    fun collect(gid: String, type: Int, cb: ResultListener) =
        Http.get<Any?>("user", "collect", "token" to UserSession.token, "gid" to gid, "type" to type, onError = cb::onError) { cb.onSuccess() }

    /**
     * Takes the id of the collect record, not the game id.
     */
    fun cancelCollect(collectId: String, type: Int, cb: ResultListener) =
        Http.get<Any?>("user", "cancel_collect", "token" to UserSession.token, "id" to collectId, "type" to type, onError = cb::onError) { cb.onSuccess() }

    fun getSafety(cb: ResultListener) =
        Http.get<Safety>("user", "safety", "token" to UserSession.token, onError = cb::onError) { cb.onResult(it) }

    /**
     * Uses the full response: the Page's page number, page count and items reach cb in that order.
     */
    fun giftGameList(uid: String, type: Int, page: Int, cb: (page: Int, pages: Int, items: Collection<Game>) -> Unit) =
        Http.whole<Page<Game>>(Http.url("gift", "games", "uid" to uid, "type" to type, "p" to page)) { cb(it.p, it.max_p, it.data) }
}
