package com.dw.artree.community

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.common.ReportActivity
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The community detail tests' backend: Ann (1, signed in) and Bo (2), a plate of each kind, plus [tables]. */
fun detailBackend(tables: String): TestBackend = TestBackend("""{
    "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"}, {"id": 2, "nickname": "Bo", "mobile": "13800000002"}],
    "homePlates": [{"id": 1, "name": "图文", "types": "TOPIC"}, {"id": 2, "name": "文章", "types": "ARTICLE"}],
    $tables
}""").apply {
    login(1)
    Prefs.user = """{"id": 1, "nickname": "Ann", "mobile": "13800000001"}"""
}

/** Starts the screen with the Intent its caller's start(...) builds, called from an activity. */
fun <A : Activity> open(cls: Class<A>, start: (Activity) -> Unit): A {
    start(Robolectric.buildActivity(Activity::class.java).setup().get())
    return Robolectric.buildActivity(cls, nextStarted()).setup().get()
}

/** The fragment a BaseFragmentActivity shows in its container. */
fun FragmentActivity.shownFragment(container: Int = R.id.topic_detail) = supportFragmentManager.findFragmentById(container)!!

/** Clicks the view showing [text] in the latest dialog (a QMUIDialog's action button). */
fun clickInLatestDialog(text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
}

/** The next activity a screen asked for. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Sends the report screen just asked for, with its preset reason; the report the backend stored. */
fun sendStartedReport(backend: TestBackend): JsonObject {
    val report = Robolectric.buildActivity(ReportActivity::class.java, nextStarted()).setup().get()
    report.findViewById<QMUITopBar>(R.id.topbar).findViewById<View>(R.id.right).performClick()
    assertTrue(idleUntil { backend.rows("abuses").isNotEmpty() })
    return backend.rows("abuses").single()
}
