package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun dp2px(context: Context, dp: Int) = context.dip(dp)

/** Below 640dp of height the login screens use a smaller logo margin. */
fun isSmallScreen(context: Context) = context.resources.displayMetrics.run { heightPixels / density < 640 }

fun Context.showToast(msg: String) = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()

inline fun <reified T : Activity> Context.startActivity(vararg extras: Pair<String, Any?>) =
    ActivityNavigator.startActivity(this, T::class.java, *extras)

fun launchActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) =
    ActivityNavigator.startActivity(context, cls, *extras)
