/*
 * Builds a title bar in code: a 44 dp back icon that finishes the host when the context is an
 * Activity (and otherwise does nothing), a title taking the remaining width, and setText to change
 * that title.
 */
package com.tellerel.core.uis

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellerel.core.R

/** A title bar: back button (id close, finishes the activity) and a centred title. */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply {
        gravity = Gravity.CENTER; textSize = 17f; setTextColor(0xFF333333.toInt())
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        val side = (44 * resources.displayMetrics.density).toInt()
        addView(ImageView(context).apply {
            id = R.id.close
            setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setColorFilter(Color.DKGRAY)
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener { (context as? Activity)?.finish() }
        }, LayoutParams(side, side))
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // An empty square the size of the back icon balances the row, so the weighted title stays
        // centred on the whole bar.
        addView(android.widget.Space(context), LayoutParams(side, side))
    }

    fun setText(text: String) { title.text = text }
}
