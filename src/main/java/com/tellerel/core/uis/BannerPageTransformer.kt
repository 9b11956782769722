package com.tellerel.core.uis

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Side pages shrink and fade a little as they leave the centre. */
class BannerPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val off = abs(position).coerceAtMost(1f)
        page.scaleY = 1 - 0.15f * off
        page.alpha = 1 - 0.3f * off
    }
}
