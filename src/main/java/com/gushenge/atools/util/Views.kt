/*
 * Helpers that read the status bar height, set view margins and heights, and style the status bar.
 * All status bar logic lives in styleStatusBar. ScreenUtil, StatusBarHelper and ViewUtils only
 * forward to it, to getStatusBarHeight or to View.setMargins, so changing those top-level
 * functions changes every facade. No state is kept, and each call rewrites the window or view it
 * is given.
 */
package com.gushenge.atools.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

fun getStatusBarHeight(context: Context): Int {
    // The platform dimen is looked up by name. A failed lookup gives id 0, and the result is then
    // 0 rather than an exception.
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}

/**
 * Status bar look. [transparent]: content draws under a see-through bar (callers then pad by
 * [getStatusBarHeight]); otherwise a light bar gets a white background. [light]: dark icons.
 */
internal fun styleStatusBar(activity: Activity, transparent: Boolean, light: Boolean) {
    val w = activity.window
    // The window color set below only shows once the translucent flag is cleared and bar
    // backgrounds are drawn.
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    var flags = w.decorView.systemUiVisibility
    if (transparent) {
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        w.statusBarColor = Color.TRANSPARENT
    } else if (light) w.statusBarColor = Color.WHITE
    // Before API 23 the light-icon flag is neither added nor removed, so the icon color stays as
    // it was.
    if (Build.VERSION.SDK_INT >= 23) flags = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    w.decorView.systemUiVisibility = flags
}

object ScreenUtil {
    fun getStatusBarHeight(context: Context) = com.gushenge.atools.util.getStatusBarHeight(context)
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }
}

object StatusBarHelper {
    val instance get() = this
    fun setMargins(view: View, l: Int, t: Int, r: Int, b: Int) = view.setMargins(l, t, r, b)
    fun setTransparentStatusBar(activity: Activity, light: Boolean) = styleStatusBar(activity, true, light)
    fun setLightStatusBar(activity: Activity, light: Boolean) = styleStatusBar(activity, false, light)
    fun applyStatusBar(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)
}

object ViewUtils {
    fun setStatusBarMode(activity: Activity, light: Boolean) = styleStatusBar(activity, true, light)
    fun setMargins(view: View, l: Int, t: Int, r: Int, b: Int) = view.setMargins(l, t, r, b)
    fun getStatusBarHeight(context: Context) = com.gushenge.atools.util.getStatusBarHeight(context)
}
