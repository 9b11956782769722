package com.tellerel.core.utils.MyView

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start (or end) edge to that edge instead of the centre. With
 * [enableSnapLast] false, a list scrolled to its end stays there instead of snapping back.
 */
class GravitySnapHelper(gravity: Int, private val enableSnapLast: Boolean, private val listener: SnapListener?) : LinearSnapHelper() {
    interface SnapListener { fun onSnap(position: Int) }

    private val toEnd = gravity == Gravity.END || gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM
    private var list: RecyclerView? = null
    private val onIdle = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, state: Int) {
            if (state != RecyclerView.SCROLL_STATE_IDLE) return
            val v = rv.layoutManager?.let { findSnapView(it) } ?: return
            val p = rv.getChildAdapterPosition(v)
            if (p != RecyclerView.NO_POSITION) listener?.onSnap(p)
        }
    }

    override fun attachToRecyclerView(rv: RecyclerView?) {
        list?.removeOnScrollListener(onIdle)
        list = rv
        rv?.addOnScrollListener(onIdle)
        super.attachToRecyclerView(rv)
    }

    private fun helper(lm: RecyclerView.LayoutManager) =
        if (lm.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(lm) else OrientationHelper.createVerticalHelper(lm)

    override fun calculateDistanceToFinalSnap(lm: RecyclerView.LayoutManager, target: View): IntArray {
        val h = helper(lm)
        val d = if (toEnd) h.getDecoratedEnd(target) - h.endAfterPadding else h.getDecoratedStart(target) - h.startAfterPadding
        return if (lm.canScrollHorizontally()) intArrayOf(d, 0) else intArrayOf(0, d)
    }

    override fun findSnapView(lm: RecyclerView.LayoutManager): View? {
        if (lm !is LinearLayoutManager) return super.findSnapView(lm)
        val h = helper(lm)
        val atEdge = if (toEnd) lm.findFirstCompletelyVisibleItemPosition() == 0 else lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1
        if (!enableSnapLast && atEdge) return null
        val pos = if (toEnd) lm.findLastVisibleItemPosition() else lm.findFirstVisibleItemPosition()
        val v = lm.findViewByPosition(pos) ?: return null
        // The edge item wins while at least half of it shows; otherwise its neighbour.
        val shown = if (toEnd) h.endAfterPadding - h.getDecoratedStart(v) else h.getDecoratedEnd(v) - h.startAfterPadding
        return if (shown * 2 >= h.getDecoratedMeasurement(v)) v else lm.findViewByPosition(if (toEnd) pos - 1 else pos + 1)
    }
}
