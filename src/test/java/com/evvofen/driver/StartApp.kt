package com.evvofen.driver

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.FreightServer
import com.evvofen.commonlibrary.ConfigSave
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: plays the host's part. Runs the server stand-in, points the app at it, starts the
 * launcher activity from the manifest, then each screen the app opens in turn; prints every screen
 * with its visible texts and writes a PNG of the last one to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ConfigSave.map["BASE_URL"] = FreightServer.start()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var last: Activity? = null
        val seconds = System.getProperty("start.seconds", "6").toLong()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            val component = intent?.component ?: intent?.resolveActivity(app.packageManager)
            if (intent != null && component == null) println("outside the app: $intent")
            if (intent != null && component != null) {
                val cls = Class.forName(component.className).asSubclass(Activity::class.java)
                last = Robolectric.buildActivity(cls, intent).setup().get()
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (component != null || last?.isFinishing == true) println("screen: ${last!!.javaClass.name} ${texts(last.window.decorView)}")
            intent = shadowOf(app).nextStartedActivity ?: last?.let { shadowOf(it).nextStartedActivity }
        }
        val root = last!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("last screen: ${last.javaClass.name}, picture: target/start.png")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
