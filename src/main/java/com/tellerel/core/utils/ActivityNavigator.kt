package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Every navigation form ends in anko's intent builder (extras put by value type). */
object ActivityNavigator {
    fun navigate(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) = startActivity(context, cls, *extras)
    fun start(activity: Activity, cls: Class<*>) = startActivity(activity, cls)

    /** Same as the vararg form, for callers that hand over an `arrayOf(..)` (own JVM name: both take an array). */
    @JvmName("startActivityWith")
    fun startActivity(context: Context, cls: Class<*>, extras: Array<out Pair<String, Any?>>) = startActivity(context, cls, *extras)

    fun startActivity(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) =
        context.startActivity(AnkoInternals.createIntent(context, cls, extras))
}
