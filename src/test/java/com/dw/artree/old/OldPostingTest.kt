/*
 * Drives the old post screen, PostContentActivity, against a backend seeded with one user whom
 * oldLogin signs in. Each test types into the content field and taps the publish text view. It
 * then waits for the activity to start finishing, which is taken as the sign that the post was
 * stored, before reading the single posts row. The second test keeps an ampersand in the text to
 * check that it is stored unsplit.
 */
package com.dw.artree.old

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.PostContentActivity
import com.dw.artree.server.l
import com.dw.artree.server.s
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Posting a topic from the old post screen (opened from the old home feed with no extras). */
@RunWith(RobolectricTestRunner::class)
class OldPostingTest {
    /**
     * Seeds only the author, so the posts table starts empty and single() below proves exactly one
     * post was made.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}]}""").apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun postsATopic() {
        val act = Robolectric.buildActivity(PostContentActivity::class.java).setup().get()
        act.findViewById<EditText>(R.id.content_edit_text).setText("今天的速写")
        act.findViewById<TextView>(R.id.pub_text_view).performClick()
        // The screen closing itself is the only thing waited on. The posts row is read only after
        // that.
        assertTrue(TestBackend.idleUntil { act.isFinishing })
        val post = backend.rows("posts").single()
        assertEquals("今天的速写", post.s("content"))
        // The author id comes from the signed-in user that oldLogin stored, here user 1.
        assertEquals(1L, post.l("authorId"))
        // The screen must set RESULT_OK before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
    }

    @Test
    fun topicWithAmpersandIsPostedWhole() {
        val act = Robolectric.buildActivity(PostContentActivity::class.java).setup().get()
        act.findViewById<EditText>(R.id.content_edit_text).setText("速写&水彩")
        act.findViewById<TextView>(R.id.pub_text_view).performClick()
        assertTrue(TestBackend.idleUntil { act.isFinishing })
        assertEquals("速写&水彩", backend.rows("posts").single().s("content"))
    }
}
