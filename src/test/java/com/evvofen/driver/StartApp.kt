package com.evvofen.driver

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the host's part. Runs the server stand-in and points the app at it, starts the
 * Application and the launcher activity from the manifest, then each screen the app opens; signs in
 * on the SMS login with -Dstart.phone (default the seeded driver 13800000000) and the code the
 * stand-in sends. Prints every screen with its visible texts; writes the last one to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val phone = System.getProperty("start.phone", "13800000000")
        val last = boot(phone, System.getProperty("start.seconds", "8").toLong(), onScreen = {
            println("screen: ${it.javaClass.name} ${texts(it.window.decorView)}")
        })
        println("last screen: ${last.javaClass.name} ${texts(last.window.decorView)}")
        val root = last.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start.png")
    }
}
