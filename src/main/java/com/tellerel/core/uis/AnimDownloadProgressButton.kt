/*
 * Draws a rounded download button whose background becomes a progress bar once setProgressText is
 * called. setProgressText clamps the value and sets the downloading flag, and setCurrentText
 * clears that flag. onDraw reads both to paint a faded full pill, then the solid filled part, and
 * then the text on top.
 */
package com.tellerel.core.uis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.tellerel.core.R

/** A pill-shaped download button: while downloading, [progress] (0-100) fills it from the left. */
class AnimDownloadProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var downloading = false
    private var progress = 0f
    private val primary = ContextCompat.getColor(context, R.color.colorPrimary)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun setCurrentText(text: CharSequence) { downloading = false; this.text = text }

    /** Shows "[progress]%" over the filled part. */
    fun setProgressText(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        downloading = true
        text = "${this.progress.toInt()}%"
    }

    /** Size in pixels. */
    override fun setTextSize(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Masking with 0x66FFFFFF keeps the colour but replaces its alpha with 0x66, so the
        // unfilled track is a faded primary.
        paint.color = if (downloading) primary and 0x66FFFFFF else primary
        canvas.drawRoundRect(rect, r, r, paint)
        if (downloading) {
            paint.color = primary
            canvas.save()
            // Clipping the same rounded shape to the progress width keeps the pill's left curve;
            // for example, 40 on a 200 px button fills 80 px.
            canvas.clipRect(0f, 0f, width * progress / 100, height.toFloat())
            canvas.drawRoundRect(rect, r, r, paint)
            canvas.restore()
        }
        super.onDraw(canvas)
    }
}
