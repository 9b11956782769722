package com.tellerel.core.adapter

import android.widget.ImageView
import com.tellerel.core.utils.ImageUtils

/** Image loading for the hand-written data bindings (called from Java). */
object ImageBindingAdapter {
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) = ImageUtils.loadImage(view, url)
}
