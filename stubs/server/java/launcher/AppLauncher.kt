// Stand-in for the Android host: starts the backend, lets Robolectric create the application and the launcher
// activity as a device would, and prints the screen that shows (texts, plus a PNG where native graphics work).
package launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        Backend.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity: Activity = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        // the main looper's clock runs as on a device while the screen fills from the backend
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        val report = StringBuilder()
            .appendLine("application: ${app.javaClass.name}")
            .appendLine("screen: ${activity.javaClass.name}")
            .appendLine("visible texts: ${texts.joinToString(" | ")}")
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            report.appendLine("picture: target/screen.png")
        } catch (e: Throwable) {
            report.appendLine("picture: not available here ($e)")
        }
        File("target/screen.txt").writeText(report.toString())
        println("\n===== app started =====\n$report=======================")
    }

    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
