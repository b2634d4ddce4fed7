package com.dw.artree.community

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J19: reading an article and commenting on it. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailTest {
    private lateinit var backend: TestBackend

    @Before
    fun setUp() {
        backend = TestBackend("""{
            "users": [{"id": 1, "nickname": "Ann", "mobile": "13800000001"}, {"id": 2, "nickname": "Bo", "mobile": "13800000002"}],
            "homePlates": [{"id": 2, "name": "文章", "types": "ARTICLE"}],
            "posts": [{"id": 10, "dtype": "article", "authorId": 2, "plateId": 2, "title": "A walk through the gallery", "content": "<p>Rooms</p>",
                       "createdDate": "2026-12-01 10:00:00"}]
        }""")
        backend.login(1)
        com.dw.artree.Prefs.user = """{"id": 1, "nickname": "Ann", "mobile": "13800000001"}"""
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(): View {
        val activity = Robolectric.buildActivity(ArticleDetailActivity::class.java,
                Intent().putExtra(ArticleDetailActivity.ARG_ID, 10L)).setup().get()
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

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
