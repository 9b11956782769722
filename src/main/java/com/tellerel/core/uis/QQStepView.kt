/*
 * Draws a step counter as a 270° ring: a grey track, a primary arc for the current step, and
 * "current/max" in the centre. Both setters store their value and invalidate, so onDraw rebuilds
 * everything from the two fields.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tellerel.core.R

/** A 270° ring: the coloured arc covers mCurrentStep of mStepMax, the step count sits in the middle. */
class QQStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 4 * density; strokeCap = Paint.Cap.ROUND
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 14 * density }
    private val primary = ContextCompat.getColor(context, R.color.colorPrimary)
    private val oval = RectF()
    private var mStepMax = 0
    private var mCurrentStep = 0

    fun setmStepMax(max: Int) { mStepMax = max; invalidate() }
    fun setmCurrentStep(step: Int) { mCurrentStep = step; invalidate() }

    override fun onDraw(canvas: Canvas) {
        val inset = ring.strokeWidth / 2
        val size = minOf(width, height).toFloat()
        // Centres a square of the shorter side and insets it by half the stroke, so the ring's
        // edge is not clipped.
        oval.set(inset + (width - size) / 2, inset + (height - size) / 2, (width + size) / 2 - inset, (height + size) / 2 - inset)
        ring.color = 0xFFE5E5E5.toInt()
        canvas.drawArc(oval, 135f, 270f, false, ring)
        if (mStepMax > 0) {
            ring.color = primary
            // The step is clamped to 0..max before scaling: 3 of 4 steps sweeps 202.5°. With max 0
            // only the track is drawn, which avoids dividing by zero.
            canvas.drawArc(oval, 135f, 270f * mCurrentStep.coerceIn(0, mStepMax) / mStepMax, false, ring)
        }
        text.color = primary
        // Subtracting half of ascent plus descent centres the glyphs vertically on the
        // baseline-based y.
        canvas.drawText("$mCurrentStep/$mStepMax", width / 2f, height / 2f - (text.ascent() + text.descent()) / 2, text)
    }
}
