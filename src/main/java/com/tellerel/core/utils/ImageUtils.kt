/*
 * Loads a URL into an ImageView with Glide, using a light grey placeholder while loading, on
 * error, and for a null or empty URL.
 */
package com.tellerel.core.utils

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageUtils {
    private val placeholder get() = ColorDrawable(0xFFEEEEEE.toInt())

    fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) view.setImageDrawable(placeholder)
        else Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }
}
