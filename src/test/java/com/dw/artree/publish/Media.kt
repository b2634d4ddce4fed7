package com.dw.artree.publish

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.message.row
import com.dw.artree.ui.publish.ArticleSearchAct
import com.luck.picture.lib.PictureSelectorActivity
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import java.io.File
import net.gotev.uploadservice.UploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A file in the device's external storage, where the picture picker finds it. */
fun mediaFile(name: String, bytes: ByteArray): File =
        File(Environment.getExternalStorageDirectory(), name).apply { parentFile.mkdirs(); writeBytes(bytes) }

/** The picker the host just opened: the user checks the first [count] files and taps OK; the picks go back to the host. */
fun pickInPicker(host: Activity, count: Int = 1) {
    val request = shadowOf(host).nextStartedActivity
    val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, request).setup().get()
    val root = picker.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
    val list = root.getChildAt(0) as ListView
    if (root.childCount > 1) {
        (0 until count).forEach { list.setItemChecked(it, true) }
        (root.getChildAt(1) as Button).performClick()
    } else list.performItemClick(null, 0, 0)
    shadowOf(host).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}

/** The exhibition search the host just opened: the user taps the first exhibition it recommends. */
fun linkExhibition(host: Activity) {
    val search = Robolectric.buildActivity(ArticleSearchAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
    assertTrue(TestBackend.idleUntil { search.articleSearchAdapter.data.isNotEmpty() })
    search.findViewById<RecyclerView>(R.id.recycler_view).row(0).findViewById<View>(R.id.rl_frame).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Plays the system's part for the gotev upload requests the app started (Robolectric records started services
 * and runs none): each is handed to the UploadService, which posts the file to the backend replacement and
 * broadcasts the result. Waits until [done] holds.
 */
fun runUploads(done: () -> Boolean): Boolean = TestBackend.idleUntil {
    var next: Intent? = shadowOf(RuntimeEnvironment.application).nextStartedService
    while (next != null) {
        if (next.component?.className == UploadService::class.java.name)
            Robolectric.buildService(UploadService::class.java, next).create().startCommand(0, 1)
        next = shadowOf(RuntimeEnvironment.application).nextStartedService
    }
    done()
}

/** The button of the showing dialog with this text. */
fun android.app.Dialog.button(text: String): android.view.View {
    fun find(v: android.view.View): android.view.View? = if (v is android.widget.Button && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
    return find(window!!.decorView)!!
}

/** Taps the screen's scan button: the stand-in scanner has no camera and answers "failed". */
fun scanFails(act: Activity) {
    act.findViewById<View>(R.id.scan_tv).performClick()
    val request = shadowOf(act).nextStartedActivity
    assertEquals(CaptureActivity::class.java.name, request.component!!.className)
    val scanner = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
    shadowOf(act).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast())
}

/** Taps the scan button again and hands back what a scanner returns for the web publisher's [code]. */
fun scanReads(act: Activity, code: String) {
    act.findViewById<View>(R.id.scan_tv).performClick()
    shadowOf(act).receiveResult(shadowOf(act).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS).putExtra(CodeUtils.RESULT_STRING, code))
}
