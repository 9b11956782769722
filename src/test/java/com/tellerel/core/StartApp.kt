/*
 * Starts the local ApiServer, launches MainActivity, lets it load for about three seconds, prints
 * the visible texts and writes target/start.png.
 */
package com.tellerel.core

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): the API stand-in plus MainActivity under Robolectric; prints the screen's texts, saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The server is started before the launch so that the api.base property is set when the
        // app first reads it.
        println("API stand-in at " + Api.start().let { System.getProperty("api.base") })
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val end = System.currentTimeMillis() + 3000
            // The condition is wall-clock time, so the main looper is idled in 20 ms steps for
            // about three seconds.
            idleUntil { System.currentTimeMillis() > end }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                println("On screen: " + shownTexts(root).joinToString(" | "))
                // Native graphics mode lets draw render real pixels into this bitmap.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target").mkdirs()
                File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: target/start.png")
            }
        }
    }
}
