/*
 * Checks the friend picker that a comment box opens on "@". The picker lists only mutual follows,
 * and the friend tapped is passed back through the SelectedFriendInterface given to
 * MessageFriendActivity.start.
 */
package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.TestBackend
import com.dw.artree.model.User
import com.dw.artree.ui.message.MessageFriendActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Typing "@" in a comment box opens the friend list; the friend tapped goes back to the comment box. */
@RunWith(RobolectricTestRunner::class)
class MessageFriendTest {
    /**
     * User 1 and user 2 follow each other. User 3 only follows user 1, so user 3 is not listed,
     * and the item count is 1.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}, {"id": 2, "nickname": "小红"}, {"id": 3, "nickname": "只关注我的人"}],
        "follows": [{"followerId": 1, "followeeId": 2}, {"followerId": 2, "followeeId": 1}, {"followerId": 3, "followeeId": 1}]}""").apply { login(1) }

    @After
    fun stop() = backend.stop()

    @Test
    fun theTappedFriendGoesBackToTheCommentBox() {
        val picked = mutableListOf<User>()
        // as a comment box's "@" watcher starts it
        val intent = startedBy { MessageFriendActivity.start(it, object : SelectedFriendInterface {
            override fun selectedFriendItem(user: User) { picked.add(user) }
        }) }
        val act = Robolectric.buildActivity(MessageFriendActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the adapter data and also for row 0 to lay out with a nickname view.
        assertTrue(TestBackend.idleUntil { list.adapter!!.itemCount > 0 && list.row(0).findViewById<TextView>(R.id.nickname_tv) != null })
        val row = list.row(0)
        assertEquals("小红", row.findViewById<TextView>(R.id.nickname_tv).text.toString())
        assertEquals(1, list.adapter!!.itemCount)
        row.findViewById<android.view.View>(R.id.container).performClick()
        // The callback receives exactly one user, user 2.
        assertEquals(listOf(2L), picked.map { it.id })
    }
}
