/*
 * Context helpers for dip conversion through anko, a screen-height check, toasts, and activity
 * launches that all go through ActivityNavigator.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.dip as ankoDip
import org.jetbrains.anko.toast

/**
 * Converts by display density: 10 at density 2.0 gives 20 pixels.
 */
fun Context.dip(value: Int) = ankoDip(value)
fun dp2px(context: Context, dp: Int) = context.dip(dp)

/** Below 640dp of height the login screens use a smaller logo margin. */
fun isSmallScreen(context: Context) = context.resources.displayMetrics.run { heightPixels / density < 640 }

/**
 * Toasts through the application context, whatever context calls it.
 */
fun Context.showToast(msg: String) { applicationContext.toast(msg) }

inline fun <reified T : Activity> Context.startActivity(vararg extras: Pair<String, Any?>) =
    ActivityNavigator.startActivity(this, T::class.java, *extras)

fun launchActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) =
    ActivityNavigator.startActivity(context, cls, *extras)
