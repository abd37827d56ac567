package com.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.app.ui.splash.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric as the host: CoreApp from the manifest, then SplashActivity and
 * the screen it routes to, whose texts are printed and whose picture is saved. Not a test (its
 * name leaves it out of `mvn test`); the README names the command that runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart : AppTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = nextActivity(splash)
        // The splash's intent is launched again with the class it names, so the routed screen
        // really starts.
        val screen = launch(next, Class.forName(next.component!!.className) as Class<out Activity>)
        println("Showing: ${screen.javaClass.simpleName}")
        val root = screen.window.decorView
        root.texts().filter { it.isNotBlank() }.forEach { println("  $it") }
        // 1080×1920 px is the configured 360×640 dp at xxhdpi (3×).
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/app-start.png").absoluteFile
        // The file goes under target/, relative to the working directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $file")
    }
}
