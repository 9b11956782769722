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

/** A pill-shaped download button: while [state] is DOWNLOADING, [progress] (0-100) fills it from the left. */
class AnimDownloadProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    companion object { const val NORMAL = 0; const val DOWNLOADING = 1 }

    var state = NORMAL
        set(v) { field = v; invalidate() }
    var progress = 0f
        set(v) { field = v.coerceIn(0f, 100f); invalidate() }
    private val primary = ContextCompat.getColor(context, R.color.colorPrimary)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    fun setCurrentText(text: CharSequence) { state = NORMAL; this.text = text }

    /** Shows "[progress]%" over the filled part. */
    fun setProgressText(progress: Float) {
        this.progress = progress
        state = DOWNLOADING
        text = "${this.progress.toInt()}%"
    }

    /** Size in pixels. */
    override fun setTextSize(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = if (state == DOWNLOADING) primary and 0x66FFFFFF else primary
        canvas.drawRoundRect(rect, r, r, paint)
        if (state == DOWNLOADING) {
            paint.color = primary
            canvas.save()
            canvas.clipRect(0f, 0f, width * progress / 100, height.toFloat())
            canvas.drawRoundRect(rect, r, r, paint)
            canvas.restore()
        }
        super.onDraw(canvas)
    }
}
