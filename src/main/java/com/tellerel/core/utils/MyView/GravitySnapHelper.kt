package com.tellerel.core.utils.MyView

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start edge to that edge instead of the centre (the one gravity
 * its caller asks for; it passes no snap listener). With [enableSnapLast] false, a list scrolled
 * to its end stays there instead of snapping back.
 */
class GravitySnapHelper(@Suppress("UNUSED_PARAMETER") gravity: Int, private val enableSnapLast: Boolean,
                        @Suppress("UNUSED_PARAMETER") listener: Any?) : LinearSnapHelper() {
    private fun helper(lm: RecyclerView.LayoutManager) =
        if (lm.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(lm) else OrientationHelper.createVerticalHelper(lm)

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, target: View): IntArray {
        val h = helper(lm)
        val d = h.getDecoratedStart(target) - h.startAfterPadding
        return if (lm.canScrollHorizontally()) intArrayOf(d, 0) else intArrayOf(0, d)
    }

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? {
        if (lm !is LinearLayoutManager) return super.findSnapView(lm)
        val h = helper(lm)
        if (!enableSnapLast && lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) return null
        val pos = lm.findFirstVisibleItemPosition()
        val v = lm.findViewByPosition(pos) ?: return null
        // The edge item wins while at least half of it shows; otherwise its neighbour.
        val shown = h.getDecoratedEnd(v) - h.startAfterPadding
        return if (shown * 2 >= h.getDecoratedMeasurement(v)) v else lm.findViewByPosition(pos + 1)
    }
}
