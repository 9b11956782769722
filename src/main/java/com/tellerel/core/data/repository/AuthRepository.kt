/*
 * Requests for game detail, comments, home lists and categories. The game list is passed on to
 * GameRepository.
 */
package com.tellerel.core.data.repository

import android.app.Activity
import com.gushenge.core.common.UserSession
import com.tellerel.core.http.bean.*
import com.tellerel.core.network.Http

object AuthRepository {
    val gameRepository = GameRepository

    /**
     * Wraps a callback so it is skipped once the activity is finishing, which keeps results away
     * from a closing screen.
     */
    private fun <T> alive(a: Activity, cb: T.() -> Unit): (T) -> Unit = { if (!a.isFinishing) it.cb() }

    /**
     * The game comes from UserSession.gid, so setGameId must run before this call.
     */
    fun getGameDetail(activity: Activity, cb: GameDetail.() -> Unit) =
        Http.get<GameDetail>("game", "info", "gid" to UserSession.gid, "token" to UserSession.token, onOk = alive(activity, cb))

    fun getGameDetailMiddle(activity: Activity, cb: GameDetail.() -> Unit) = getGameDetail(activity, cb)

    fun getComments(activity: Activity, cb: (ArrayList<CommentBeanItem>) -> Unit) =
        Http.get<ArrayList<CommentBeanItem>>("game", "comments", "gid" to UserSession.gid, onOk = alive(activity, cb))

    fun loadHomeOthers(type: Int, cb: ArrayList<HomeOthersNewBeanItem>.() -> Unit) =
        Http.get<ArrayList<HomeOthersNewBeanItem>>("index", "others", "type" to type) { it.cb() }

    fun getGameCategories(cb: ArrayList<GameLeftBeanItem>.() -> Unit) = Http.get<ArrayList<GameLeftBeanItem>>("game", "category") { it.cb() }

    /**
     * The page size is fixed at 10. GameRepository takes the arguments in a different order.
     */
    fun getGameList(type: Int, page: Int, cb: Page<RightData>.() -> Unit) = GameRepository.getGameRightList(10, page, type, cb)
}
