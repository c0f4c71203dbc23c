package stubstart

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weldavio.meeting.utils.MkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The host that stubs/start runs: it plays Android's part at launch. Robolectric creates the
 * Application class the manifest names; this points the app's URL settings at the stand-in server,
 * starts the manifest's launcher activity, saves the first screen as a PNG and prints its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val url = System.getProperty("start.url", "http://127.0.0.1:8765/")
        MkManager.saveValue(url, "BaseUrl")
        MkManager.saveValue(url, "AiFileUrl")
        MkManager.saveValue(url + "meeting-network.json", "LineConfigUrl")

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        // Let the first network answers arrive and be delivered on the main thread.
        repeat(20) {
            // Unlike a device, where the main thread runs posted work as it arrives, Robolectric's
            // main looper here runs that work only when these idleFor calls drain it. So only
            // answers posted within these twenty rounds, about two seconds in all, reach the saved
            // screen and printed texts, and anything later is missed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }

        val windows = listOf(activity.window.decorView) +
                ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        val screen = windows[0]
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { i, w ->
            if (i > 0) {
                canvas.drawARGB(0x99, 0, 0, 0)
                w.measure(View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST))
                w.layout(0, 0, w.measuredWidth, w.measuredHeight)
            }
            canvas.save()
            canvas.translate((screen.width - w.width) / 2f, (screen.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("first screen: $png")
        windows.forEach { printTexts(it) }
    }

    private fun printTexts(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println(v.text.toString().replace('\n', ' '))
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
