package com.dw.artree

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dw.artree.server.ArtreeServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): the program in its host. Starts the backend replacement with the seed
 * file of -Dartree.seed, points the app at it, then does what the system does on a device: creates
 * the Application, opens the activity the manifest names for MAIN/LAUNCHER, lets the clock run, and
 * opens every activity the app asks for. Each screen reached is reported (its Activity and visible
 * texts) and drawn to target/screens/NN-Activity.png. Nobody taps: it stops when the app waits for
 * the user. Not a test (surefire does not pick the name up); run with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val server = ArtreeServer.startFromProperties()
        HttpConstant.BASE_URL = server.baseUrl
        val app: Application = RuntimeEnvironment.getApplication()
        val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
        val report = StringBuilder()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) report.append("No activity with a MAIN/LAUNCHER filter in the manifest.\n")
        var count = 0
        while (intent != null && count < MAX_SCREENS) {
            val page = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(page, intent).setup().get()
            count++
            run(SETTLE_MS)
            val name = "%02d-%s".format(count, page.simpleName)
            report.append("Screen $count: ${page.name}\n")
            texts(activity.window.decorView).forEach { report.append("    $it\n") }
            draw(activity.window.decorView, File(screens, "$name.png"))
            intent = null
            // the clock runs on (splash and ad timers) until the app opens the next screen
            var waited = SETTLE_MS
            while (intent == null && waited < WAIT_MS) {
                run(STEP_MS)
                waited += STEP_MS
                intent = shadowOf(app).nextStartedActivity
            }
            if (intent == null) report.append("${page.simpleName} waits for the user.\n")
        }
        server.stop()
        File(screens, "report.txt").writeText(report.toString())
        print(report)
    }

    /** Lets the main looper's clock advance by ms, giving the backend's answers (OkHttp threads) time to arrive. */
    private fun run(ms: Long) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            Thread.sleep(20)
            left -= 100
        }
    }

    /** The texts (or hints of empty fields) of the views that are shown, in layout order. */
    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.let { tv ->
            val text = tv.text?.toString().orEmpty().ifEmpty { if (tv is EditText) tv.hint?.let { "[$it]" } ?: "" else "" }
            listOf(text.trim()).filter { it.isNotEmpty() }
        } ?: emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return own + children.orEmpty()
    }

    private fun draw(view: View, file: File) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        const val MAX_SCREENS = 20
        const val SETTLE_MS = 1000L
        const val STEP_MS = 500L
        const val WAIT_MS = 10_000L
    }
}
