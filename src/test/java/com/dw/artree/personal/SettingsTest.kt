/*
 * Drives the settings screen under Robolectric against a TestBackend seeded with three users, two
 * blacklist rows owned by user 1, and one feedback category. Each test builds ConfigActivity
 * through open(), clicks views, and polls with idleUntil until the asynchronous UI settles. It
 * then checks both the widgets and the rows the backend stored. The After hook clears shared state
 * between tests.
 */
package com.dw.artree.personal

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.ui.launcher.LauncherActivity
import com.dw.artree.ui.personal.config.ConfigActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings, from the settings icon of the me tab: the blacklist (unblock a user) and log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * User 1 has blocked users 2 and 3, so the blacklist shows exactly two rows. The single
     * feedback category is the one the type dialog's default confirms.
     */
    private val backend = TestBackend("""{
        "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"},
                  {"id": 2, "nickname": "Bob"}, {"id": 3, "nickname": "Cid"}],
        "blacklists": [{"userId": 1, "blackId": 2}, {"userId": 1, "blackId": 3}],
        "feedbackCategories": [{"name": "功能建议"}]
    }""")

    @After
    fun stop() {
        // This runs after every test, pass or fail. Stopping the backend and resetting the event
        // bus keeps one test's data and subscribers from reaching the next.
        backend.stop()
        resetEventBus()
    }

    private fun open(): ConfigActivity {
        // The login and Prefs.user are set before setup(), which runs the activity's lifecycle
        // through resume. Anything the screen reads in those callbacks therefore already sees user
        // 1.
        backend.login(1)
        Prefs.user = """{"id":1,"nickname":"Ann","mobile":"13800000001"}"""
        return Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
    }

    @Test
    fun unblockingAUserRemovesItFromTheBlacklist() {
        val activity = open()
        activity.findViewById<View>(R.id.blacklist_rl).performClick()
        // The blacklist page appears asynchronously, so the test polls until its RecyclerView
        // exists rather than looking it up once.
        assertTrue(idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_view) != null })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Only attached children are read. RecyclerView creates them during layout, which is why
        // each poll below lays the list out before calling names().
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nickname_tv).text.toString() }
        // Layout is repeated inside the poll because the adapter data may arrive after the first
        // pass.
        assertTrue(idleUntil { list.layout(0, 0, 1080, 1920); names() == listOf("Bob", "Cid") })

        // Tapping the first row's unblock control opens a confirmation dialog. Nothing is removed
        // until its 确定 button is clicked.
        list.getChildAt(0).findViewById<View>(R.id.shield_tv).performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")

        assertTrue(idleUntil { list.layout(0, 0, 1080, 1920); names() == listOf("Cid") })
        // The backend must keep only the row with blackId 3. This shows the stored blacklist
        // changed, not just the list on screen.
        assertEquals(listOf(3L), backend.rows("blacklists").map { it.get("blackId").asLong })
    }

    @Test
    fun sendingFeedbackIsStored() {
        val activity = open()
        activity.findViewById<View>(R.id.feedback_rl).performClick()
        // Waiting for a click listener, not just the view, avoids tapping the type selector before
        // the form is wired.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.feedback_type_layout)?.hasOnClickListeners() == true })
        activity.findViewById<android.widget.EditText>(R.id.et_content).setText("希望能按时间筛选展览")
        activity.findViewById<View>(R.id.feedback_type_layout).performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertTrue(idleUntil { activity.findViewById<TextView>(R.id.tv_feedback_type).text.toString() == "功能建议" })

        val picture = mediaFile("screen.png", byteArrayOf(6, 5, 4))
        // The permission is granted before the picture click that needs it, after the image is
        // written where the picker looks.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.pic_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(activity)

        activity.findViewById<View>(R.id.tv_submit).performClick()
        // Robolectric records the upload service start without running it. runUploads starts each
        // queued upload and polls until a feedback row exists.
        assertTrue(runUploads { backend.rows("feedbacks").isNotEmpty() })
        val feedback = backend.rows("feedbacks").single()
        assertEquals("希望能按时间筛选展览", feedback.get("content").asString)
        // pics holds the upload id as a string. The bytes stored under that id must equal the
        // written file.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[feedback.get("pics").asString.toLong()])
    }

    /** Clicks the view showing this text (a dialog's action button). */
    private fun clickText(root: View, text: String) {
        // This is a depth-first search in child index order for the first TextView with exactly
        // this text. A null result makes the !! below fail the test when no view matches.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    @Test
    fun loggingOutSendsTheUserBackThroughTheLauncher() {
        val activity = open()
        // isFirstLogin is forced to false first, so the later assertTrue passes only if logging
        // out set it back.
        Prefs.isFirstLogin = false
        activity.findViewById<View>(R.id.ext_login_btn).performClick()
        assertTrue(Prefs.isFirstLogin)
        assertEquals(LauncherActivity::class.java.name,
                shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTermsPageShowsTheAgreementAndLeavingItReturnsToSettings() {
        val activity = open()
        activity.findViewById<View>(R.id.term_rl).performClick()
        // The terms page is added asynchronously, so the test polls until its WebView exists.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.wv_terms_use) != null })
        val webView = activity.findViewById<WebView>(R.id.wv_terms_use)
        // The shadow only records the URL passed to the WebView. No page is fetched.
        assertEquals("http://terms.example/h5/app/agreement.html", shadowOf(webView).lastLoadedUrl)
        // The top bar is looked up from the WebView's parent, so it is the terms page's own bar.
        assertEquals("使用条款", (webView.parent as View).findViewById<QMUITopBar>(R.id.topbar).title.toString())

        activity.onBackPressed()
        // Once the WebView is gone and the settings row is visible, back has returned to settings
        // instead of closing the activity.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.wv_terms_use) == null })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.term_rl).visibility)
    }
}
