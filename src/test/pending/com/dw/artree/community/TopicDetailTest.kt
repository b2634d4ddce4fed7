package com.dw.artree.community

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J17: reading a topic, commenting on it and liking it. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailTest {
    private lateinit var backend: TestBackend

    @Before
    fun setUp() {
        backend = TestBackend("""{
            "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"}, {"id": 2, "nickname": "Bo", "mobile": "13800000002"}],
            "homePlates": [{"id": 1, "name": "图文", "types": "TOPIC"}],
            "posts": [{"id": 10, "dtype": "topic", "authorId": 2, "plateId": 1, "content": "A walk through the gallery",
                       "createdDate": "2026-12-01 10:00:00"}]
        }""")
        backend.login(1)
        com.dw.artree.Prefs.user = """{"id": 1, "nickname": "Ann", "mobile": "13800000001"}"""
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(): View {
        val activity = Robolectric.buildActivity(TopicDetailActivity::class.java,
                Intent().putExtra(TopicDetailActivity.ARG_ID, 10L)).setup().get()
        return activity.window.decorView
    }

    @Test
    fun commentPostedAppearsInTheListAndIsStored() {
        val screen = open()
        assertTrue(idleUntil { "A walk through the gallery" in texts(screen) })

        screen.findViewById<EditText>(R.id.comment_emoji_et).setText("Lovely light")
        screen.findViewById<View>(R.id.post_tv).performClick()

        assertTrue(idleUntil { "Lovely light" in texts(screen) })
        val stored = backend.rows("comments").single()
        assertEquals("Lovely light", stored.get("content").asString)
        assertEquals(10L, stored.get("targetId").asLong)
        assertEquals(1L, stored.get("userId").asLong)
    }

    @Test
    fun likeChangesTheCount() {
        val screen = open()
        val likeNum = screen.findViewById<TextView>(R.id.tv_like_num)
        assertTrue(idleUntil { likeNum.text.toString() == "0" })

        screen.findViewById<View>(R.id.like_btn).performClick()

        assertTrue(idleUntil { likeNum.text.toString() == "1" })
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "topic" && it.get("userId").asLong == 1L })
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
