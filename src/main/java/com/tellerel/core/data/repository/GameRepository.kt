/*
 * Requests for logins, devices, SMS codes, recovery, try-games, cards, strategies, home data,
 * tasks and rankings, each handing its decoded body to a callback. Many calls add the current
 * UserSession token through the token pair, and calls that need a game id read UserSession.gid.
 * Where errors are handled, they take one of three routes. Some pass the message to a callback.
 * sendSms and claimReward show a toast first. fetchRecoverList and getTodayGames wrap the message
 * in a bean and pass it to the success callback.
 */
package com.tellerel.core.data.repository

import com.gushenge.core.beans.Game
import com.gushenge.core.beans.SmsResult
import com.gushenge.core.common.UserSession
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.activities.ReceiveRewardCallback
import com.tellerel.core.activities.StartTryGameCallback
import com.tellerel.core.http.bean.*
import com.tellerel.core.network.Http
import com.tellerel.core.utils.AppUtils

object GameRepository {
    /**
     * A getter, so each request sends the token current at call time, not the one from when the
     * object was created.
     */
    private val token get() = "token" to UserSession.token

    fun recordLogin(gid: String, pkg: String, cb: () -> Unit) = Http.get<Any?>("user", "login_log", token, "gid" to gid, "pkg" to pkg) { cb() }

    /**
     * Same endpoint as reportDevice, but this one sends a token where that one sends a uid.
     */
    fun recordDevice(channel: String?, pkg: String, token: String?, androidId: String?, cb: () -> Unit) =
        Http.get<Any?>("user", "device", "channel" to channel, "pkg" to pkg, "token" to token, "android_id" to androidId) { cb() }

    fun reportDevice(channel: String?, pkg: String, uid: String, androidId: String?, cb: () -> Unit) =
        Http.get<Any?>("user", "device", "channel" to channel, "pkg" to pkg, "uid" to uid, "android_id" to androidId) { cb() }

    /**
     * The error message is shown as a toast, and onError receives no argument.
     */
    fun sendSms(phone: String, captcha: String, onError: () -> Unit, onSuccess: SmsResult.() -> Unit) =
        Http.get<SmsResult>("user", "sms", "phone" to phone, "captcha" to captcha, onError = { AppUtils.showToast(it); onError() }) { it.onSuccess() }

    fun sendSmsCode(phone: String, captcha: String, onError: () -> Unit, onSuccess: (SmsResult) -> Unit) = sendSms(phone, captcha, onError, onSuccess)

    fun fetchRecoverRule(cb: RecoverRule.() -> Unit) = Http.get<RecoverRule>("recover", "rule") { it.cb() }

    /**
     * On failure the message is wrapped in a RecoverList and cb runs on it, so cb runs for both
     * outcomes and must check the message.
     */
    fun fetchRecoverList(type: String, cb: RecoverList.() -> Unit) =
        Http.whole<RecoverList>(Http.url("recover", "list", token, "type" to type), false, { RecoverList(message = it).cb() }) { it.cb() }

    fun getTryGames(cb: TryGameBean.() -> Unit) = Http.whole<TryGameBean>(Http.url("trygame", "list", token)) { it.cb() }

    /**
     * Errors go to the callback's toast. Success recreates the activity, so the try-game list
     * loads again.
     */
    fun startTryGame(id: String, cb: StartTryGameCallback) =
        Http.get<Any?>("trygame", "start", token, "id" to id, onError = cb::onError) { cb.onSuccess() }

    fun receiveTryReward(id: String, cb: ReceiveRewardCallback) =
        Http.get<Any?>("trygame", "reward", token, "id" to id, onError = cb::onError) { cb.onSuccess() }

    fun getUserCard(cb: UserCard.() -> Unit) = Http.whole<UserCard>(Http.url("user", "card", token)) { it.cb() }

    fun unbindCard(name: String, idcard: String, cb: () -> Unit) =
        Http.get<Any?>("user", "unbind_card", token, "name" to name, "idcard" to idcard) { cb() }

    fun getVipStrategies(cb: ArrayList<StrategyBeanItem>.() -> Unit) =
        Http.get<ArrayList<StrategyBeanItem>>("game", "strategy", "gid" to UserSession.gid) { it.cb() }

    fun getTodayGames(cb: (GameTodayBean) -> Unit) =
        Http.whole<GameTodayBean>(Http.url("game", "today"), false, { cb(GameTodayBean(message = it)) }, cb)

    fun getGameRightList(pageSize: Int, page: Int, type: Int, cb: Page<RightData>.() -> Unit) =
        Http.whole<Page<RightData>>(Http.url("game", "list", "type" to type, "p" to page, "size" to pageSize)) { it.cb() }

    fun loadHome(cb: HomeBeans.() -> Unit) = Http.get<HomeBeans>("index", "home", token) { it.cb() }

    fun fetchHomeBeans(cb: HomeBeans.() -> Unit) = loadHome(cb)

    fun loadExercise(cb: ExerciseNewBean.() -> Unit) = Http.get<ExerciseNewBean>("user", "task", token) { it.cb() }

    /**
     * Same error handling as sendSms: a toast, then the callback.
     */
    fun claimReward(type: String, onFail: () -> Unit, onSuccess: () -> Unit) =
        Http.get<Any?>("user", "claim", token, "type" to type, onError = { AppUtils.showToast(it); onFail() }) { onSuccess() }

    /**
     * Takes a complete url, unlike the other calls, which build theirs through Http.url or
     * Http.get.
     */
    fun getRankList(url: String, cb: BangDanBean.() -> Unit) = Http.whole<BangDanBean>(url) { it.cb() }

    /** The current game (UserSession.gid) with the user's collect state. */
    fun getGame(cb: ResultListener) =
        Http.get<Game>("game", "info", "gid" to UserSession.gid, token, onError = cb::onError) { cb.onResult(it) }
}
