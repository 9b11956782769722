/*
 * Draws a horizontal scroll indicator for one RecyclerView: a grey rounded track and a primary
 * thumb. attachTo registers a listener that invalidates on every scroll, and onDraw derives the
 * thumb's size and place from the list's scroll range, extent and offset.
 */
package com.tellerel.core.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R

/** A small horizontal scroll bar: the thumb's width and place follow the attached list's scroll. */
class HIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE5E5E5.toInt() }
    private val thumb = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.colorPrimary) }
    private val rect = RectF()
    private var list: RecyclerView? = null
    private val onScroll = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) = invalidate()
    }

    fun attachTo(rv: RecyclerView) {
        // Detaches the listener from any earlier list, so only the newest list drives the redraws.
        list?.removeOnScrollListener(onScroll)
        list = rv
        rv.addOnScrollListener(onScroll)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat(); val h = height.toFloat(); val r = h / 2
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, r, r, track)
        val rv = list ?: return
        val range = rv.computeHorizontalScrollRange().toFloat()
        val extent = rv.computeHorizontalScrollExtent().toFloat()
        if (range <= 0f) return
        // The thumb shows the visible share of the content but is never under a quarter of the
        // track: extent 300 of range 1200 on a 100 px track gives 25 px.
        val tw = (w * extent / range).coerceIn(w / 4, w)
        val left = if (range > extent) (w - tw) * rv.computeHorizontalScrollOffset() / (range - extent) else 0f
        rect.set(left, 0f, left + tw, h)
        canvas.drawRoundRect(rect, r, r, thumb)
    }
}
