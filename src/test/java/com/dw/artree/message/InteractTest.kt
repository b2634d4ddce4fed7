/*
 * Checks three message screens that list what user 2 did on topic 10, which belongs to user 1, the
 * signed-in user: comments, likes and @-mentions. Each test inserts one row into the store, opens
 * the screen, waits for the adapter data, and reads row 0 through the row() helper. The comment
 * test also replies in place and checks the stored reply. After each test the backend is stopped
 * and resetEventBus runs.
 */
package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.personal.resetEventBus
import com.dw.artree.server.obj
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.message.MessageAtActivity
import com.dw.artree.ui.message.MessageCommentActivity
import com.dw.artree.ui.message.MessageLikeActivity
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Comments, likes and @-mentions (opened from the Me tab's @ row) others made on the user's topic, read from what the store holds. */
@RunWith(RobolectricTestRunner::class)
class InteractTest {
    /**
     * The seed data: user 1 signs in through login(1) and owns topic post 10. User 2 ("小红") is the
     * one who comments, likes and mentions.
     */
    private val backend = TestBackend("""{"config": {"servicePhone": "400-000-0000"}, "users": [{"id": 1, "nickname": "我"}, {"id": 2, "nickname": "小红"}],
        "posts": [{"id": 10, "dtype": "topic", "authorId": 1, "content": "今天的写生"}]}""").apply { login(1) }

    @After
    fun stop() {
        backend.stop()
        resetEventBus()
    }

    /**
     * All three screens use the same recycler_view id, so one helper serves them all.
     */
    private fun rows(act: android.app.Activity): RecyclerView = act.findViewById(R.id.recycler_view)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun commentsOnMyTopicCanBeAnsweredInPlace() {
        val comment = backend.store.insert("comments", obj("userId" to 2L, "targetType" to "topic", "targetId" to 10L, "content" to "画得真好"))
        val act = Robolectric.buildActivity(MessageCommentActivity::class.java).setup().get()
        val list = rows(act)
        // The list is loaded asynchronously, so the test waits for data before laying out row 0.
        assertTrue(TestBackend.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() })
        val row = list.row(0)
        assertEquals("小红", text(row, R.id.nickname_tv))
        assertEquals("画得真好", text(row, R.id.comment_tv))
        // Each row also shows the content of the topic the comment was made on.
        assertEquals("今天的写生", text(row, R.id.author_content_tv))

        // chat_tv opens the reply box on the same screen. The reply text is typed into
        // comment_emoji_et and sent with post_tv.
        row.findViewById<View>(R.id.chat_tv).performClick()
        act.findViewById<EditText>(R.id.comment_emoji_et).setText("谢谢")
        act.findViewById<View>(R.id.post_tv).performClick()
        // Two comments now exist: the original one and the reply.
        assertTrue(TestBackend.idleUntil { backend.rows("comments").size == 2 })
        val reply = backend.rows("comments")[1]
        // The reply is by user 1, on target 10, with fatherId pointing to the comment it answers.
        assertEquals(listOf(1L, 10L, comment.get("id").asLong, "谢谢"),
                listOf(reply.get("userId").asLong, reply.get("targetId").asLong, reply.get("fatherId").asLong, reply.get("content").asString))
    }

    @Test
    fun likesOfMyTopicAreListed() {
        backend.store.insert("likes", obj("userId" to 2L, "targetType" to "topic", "targetId" to 10L))
        val act = Robolectric.buildActivity(MessageLikeActivity::class.java).setup().get()
        val list = rows(act)
        assertTrue(TestBackend.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() })
        val row = list.row(0)
        assertEquals("小红", text(row, R.id.nickname_tv))
        // author_tv shows "@" followed by the topic author's nickname.
        assertEquals("@我", text(row, R.id.author_tv))
        assertEquals("今天的写生", text(row, R.id.author_content_tv))
    }

    @Test
    fun mentionsOfMeAreListed() {
        backend.store.insert("comments", obj("userId" to 2L, "targetType" to "topic", "targetId" to 10L, "content" to "@我 一起去看展"))
        // Prefs are set to user 1, with the first login marked as done, before MainActivity
        // starts.
        Prefs.user = """{"id":1,"nickname":"我"}"""
        Prefs.isFirstLogin = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 4 is the Me tab, which holds the @ row.
        main.findViewById<QMUITabSegment>(R.id.tab).selectTab(4)
        // Waits until the tab's content has been inflated and at_ll exists.
        assertTrue(TestBackend.idleUntil { main.findViewById<View>(R.id.at_ll) != null })
        main.findViewById<View>(R.id.at_ll).performClick()
        // The started intent is captured and used to build MessageAtActivity, so any extras the Me
        // tab put in are kept.
        val intent = shadowOf(main.application).nextStartedActivity
        assertEquals(MessageAtActivity::class.java.name, intent.component!!.className)
        val act = Robolectric.buildActivity(MessageAtActivity::class.java, intent).setup().get()
        val list = rows(act)
        assertTrue(TestBackend.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() })
        val row = list.row(0)
        assertEquals("小红", text(row, R.id.nickname_tv))
        assertEquals("@我 一起去看展", text(row, R.id.comment_tv))
        assertEquals("今天的写生", text(row, R.id.author_content_tv))
    }
}
