/*
 * Checks the message center: one conversation and the service counter. MessageActivity hosts
 * V2MessageFragment, which shows the latest system notice text and the unread notice count.
 * Swiping the conversation's right_menu deletes it, which empties the list and records a
 * deletedChats row naming the other user.
 */
package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.message.MessageActivity
import com.dw.artree.ui.message.V2MessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The message center lists the conversations and the service counter; a conversation can be deleted. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {
    /**
     * Only two users are seeded. The messages and the notice are inserted inside the test.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}, {"id": 2, "nickname": "小红"}]}""").apply { login(1) }

    @After
    fun stop() = backend.stop()

    @Test
    fun listsConversationsAndDeletesOne() {
        val store = backend.store
        // Both messages are between users 1 and 2, and only the incoming one is unread.
        store.insert("messages", obj("fromId" to 1L, "toId" to 2L, "content" to "周末去看展吗", "isRead" to true))
        store.insert("messages", obj("fromId" to 2L, "toId" to 1L, "content" to "好啊", "isRead" to false))
        store.insert("notices", obj("userId" to 1L, "type" to nameLabel("SYSTEM"), "content" to "你的作品已通过审核", "isRead" to false))

        val act = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val fragment = act.supportFragmentManager.fragments.filterIsInstance<V2MessageFragment>().single()
        // Waits for both the conversation list and the counter, which are loaded separately.
        assertTrue(TestBackend.idleUntil { fragment.messageAdapter.data.isNotEmpty() && fragment.tv_serivce_num.visibility == View.VISIBLE })
        assertEquals("你的作品已通过审核", fragment.tv_serivce_desc.text.toString())
        // "1" is the count of unread notices, of which there is one.
        assertEquals("1", fragment.tv_serivce_num.text.toString())

        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        // The conversation with "小红" is at adapter position 1. Its content is the latest message,
        // "好啊".
        val row = list.row(1)
        assertEquals("好啊", row.findViewById<TextView>(R.id.content_tv).text.toString())
        assertEquals("小红", row.findViewById<TextView>(R.id.other_tv).text.toString())
        // The badge is visible because the incoming message is unread.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.message_bage).visibility)
        // row(1) lays the list out again before the swipe menu is clicked.
        list.row(1).findViewById<View>(R.id.right_menu).performClick()
        assertTrue(TestBackend.idleUntil { fragment.messageAdapter.data.isEmpty() })
        assertEquals(1, backend.rows("deletedChats").size)
        // The deletion is recorded against the other user, id 2.
        assertEquals(2L, backend.rows("deletedChats")[0].get("otherId").asLong)
    }
}
