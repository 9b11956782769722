package com.tellerel.core.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd

/** Starts the first fully visible list player and releases the playing one once it scrolls away. */
object VideoAutoPlayUtils {
    fun autoPlayVideo(rv: RecyclerView, playerId: Int, first: Int, last: Int) = playVisibleVideo(rv, playerId, first, last)

    fun playVisibleVideo(rv: RecyclerView, playerId: Int, first: Int, last: Int) {
        val lm = rv.layoutManager ?: return
        for (i in first..last) {
            val player = lm.findViewByPosition(i)?.findViewById<Jzvd>(playerId) ?: continue
            if (visibleRatio(player) < 1f) continue
            if (player.state != Jzvd.STATE_PLAYING) try {
                player.startButton?.performClick()
            } catch (e: Exception) { // no media backend (e.g. off-device)
            }
            return
        }
    }

    /** Releases the playing list video when less than [ratio] of it shows, or when its row in a
     *  horizontal list left [first]..[last]. */
    fun releaseInvisibleVideo(first: Int, last: Int, ratio: Float) {
        val player = Jzvd.CURRENT_JZVD ?: return
        if (player.screen == Jzvd.SCREEN_FULLSCREEN) return
        var row: View = player
        var list = row.parent
        while (list != null && list !is RecyclerView) { row = list as? View ?: break; list = row.parent }
        val out = list is RecyclerView && list.layoutManager?.canScrollHorizontally() == true &&
                list.getChildAdapterPosition(row) !in first..last
        if (out || visibleRatio(player) < ratio) Jzvd.releaseAllVideos()
    }

    /** True while [player] plays, pauses or has finished [url]: a rebind then leaves it as it is. */
    fun holdsVideo(player: Jzvd, url: String) =
        player.state in Jzvd.STATE_PLAYING..Jzvd.STATE_AUTO_COMPLETE && player.jzDataSource?.containsTheUrl(url) == true

    private fun visibleRatio(v: View): Float {
        val r = Rect()
        if (v.width == 0 || v.height == 0 || !v.getLocalVisibleRect(r)) return 0f
        return r.width().toFloat() * r.height() / (v.width.toFloat() * v.height)
    }
}
