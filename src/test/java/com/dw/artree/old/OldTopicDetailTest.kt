/*
 * Opens the old topic detail screen for seeded topic 7, written by user 2, while user 1 is signed
 * in. It waits for the topic's content and its author's nickname to show, types a comment and taps
 * send. It then polls until the backend stores a comments row, and checks that row's content and
 * that its targetId is the topic's id.
 */
package com.dw.artree.old

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MainHomeDetailTuwenActivity
import com.dw.artree.server.s
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The old topic detail (opened as the old feeds open it) with a comment posted from it, against the old API routes (cgi-bin/). */
@RunWith(RobolectricTestRunner::class)
class OldTopicDetailTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}],
        "posts": [{"id": 7, "dtype": "topic", "authorId": 2, "content": "西湖边的写生", "createdDate": "2024-05-01 10:00:00"}]}""")
            .apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun topicDetailShowsTheTopicAndStoresAComment() {
        // topic_id is put as a Long. A typed Intent lookup would not find it under another type.
        val intent = Intent().putExtra("topic_id", 7L)
        val act = Robolectric.buildActivity(MainHomeDetailTuwenActivity::class.java, intent).setup().get()
        val content = act.findViewById<TextView>(R.id.content_text_view)
        // The content text view holds the topic's text only once the topic has arrived, so it
        // serves as the load signal. The nickname check just after relies on the same answer.
        assertTrue(TestBackend.idleUntil { content.text.toString() == "西湖边的写生" })
        assertEquals("周二", act.findViewById<TextView>(R.id.nickname_text_view).text.toString())

        act.findViewById<EditText>(R.id.content_edit_text).setText("画得真好")
        act.findViewById<TextView>(R.id.send_text_view).performClick()
        // The comments table starts empty, so any row means the send was stored. single() on the
        // next line also proves that one tap stored exactly one comment.
        assertTrue(TestBackend.idleUntil { backend.rows("comments").isNotEmpty() })
        val stored = backend.rows("comments").single()
        assertEquals("画得真好", stored.s("content"))
        // targetId must be the topic_id passed in the intent, 7.
        assertEquals(7L, stored.get("targetId").asLong)
    }
}
