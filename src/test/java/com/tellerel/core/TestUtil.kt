package com.tellerel.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The API stand-in, started once per JVM class loader on a free loopback port; the app's base url points at it. */
object Api {
    val server: ApiServer by lazy {
        ApiServer.start(0).also { System.setProperty("api.base", it.baseUrl()) }
    }
    fun start() = server
}

/** Runs the paused main looper until [done] holds or the timeout passes. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
        Thread.sleep(10)
    }
}

/** Texts of the shown TextViews under [v], in layout order. */
fun shownTexts(v: View): List<String> = when {
    !v.isShown -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
    v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
    else -> emptyList()
}
