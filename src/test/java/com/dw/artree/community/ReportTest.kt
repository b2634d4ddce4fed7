/*
 * Files a report on topic 10 from the topic detail screen and checks what the backend stores. The
 * topic's share icon opens a menu whose collect entry starts ReportActivity. That activity is then
 * built from the started intent, given a reason and submitted from its top bar. The stored abuse
 * row and the success toast are then awaited.
 */
package com.dw.artree.community

import android.view.View
import android.widget.RadioButton
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Reporting a topic with a chosen reason. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    /**
     * One topic, id 10, by author 2, is the only seeded post.
     */
    private val backend: TestBackend = detailBackend(""""posts": [{"id": 10, "dtype": "topic", "authorId": 2, "content": "A walk"}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun reportWithTheChosenReasonIsStored() {
        // from the report entry of the topic's menu
        val topic = open(TopicDetailActivity::class.java) { TopicDetailActivity.start(it, 10, 0) }.fragment!!
        // The menu entries act on the loaded detail, so the test waits for it.
        assertTrue(idleUntil { topic.presenter.detail != null })
        topic.root.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.collect).performClick()
        val report = Robolectric.buildActivity(ReportActivity::class.java, nextStarted()).setup().get()
        // The reason_abuse button decides the reason string asserted below.
        report.findViewById<RadioButton>(R.id.reason_abuse).performClick()
        report.findViewById<QMUITopBar>(R.id.topbar).findViewById<View>(R.id.right).performClick()

        assertTrue(idleUntil { backend.rows("abuses").isNotEmpty() })
        // single() fails if the submit filed more than one row.
        val stored = backend.rows("abuses").single()
        assertEquals("topic", stored.get("targetType").asString)
        assertEquals(10L, stored.get("targetId").asLong)
        assertEquals("人身攻击", stored.get("reason").asString)
        // The toast is awaited separately, since it may appear after the row is stored.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "举报成功" })
    }
}
