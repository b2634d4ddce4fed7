/*
 * Drives the old one-to-one chat screen, MeContactActivity, under Robolectric. The backend is
 * seeded with two users and one unread message from user 2 to user 1, and oldLogin signs in user
 * 1. Each test types into the only EditText inside chatkit's MessageInput and presses its only
 * Button. It then polls the backend's messages rows with idleUntil until a second row appears, and
 * reads that row as the message just sent.
 */
package com.dw.artree.old

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.activities.MeContactActivity
import com.dw.artree.server.l
import com.dw.artree.server.s
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The old chat with one user, opened as the old message center opens it, and a message sent from it. */
@RunWith(RobolectricTestRunner::class)
class OldMessagesTest {
    /**
     * The seed holds exactly one message, so every count below starts from 1 and a successful send
     * makes it 2.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "林一"}, {"id": 2, "nickname": "周二"}],
        "messages": [{"fromId": 2, "toId": 1, "content": "周末去看展吗", "isRead": false, "createdDate": "2024-05-01 10:00:00"}]}""")
            .apply { oldLogin(1, "林一") }

    @After
    fun stop() = backend.stop()

    @Test
    fun chatShowsTheConversationAndSendsAMessage() {
        // sender_id is put as a String and friend_id as an Int. Intent extras are looked up by key
        // and type, so each value must keep the type given here for the screen to find it.
        val intent = Intent().putExtra("sender_id", "1").putExtra("friend_id", 2)
        val act = Robolectric.buildActivity(MeContactActivity::class.java, intent).setup().get()
        val list = act.findViewById<MessagesList>(R.id.messagesList)
        // The conversation arrives asynchronously and the adapter can still be null, so a null
        // adapter counts as zero rows until the first one is bound.
        assertTrue(TestBackend.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // The list is measured and laid out by hand at 1080 by 1920 so that its rows are bound as
        // child views before their texts are collected.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(texts(list).contains("周末去看展吗"))
        // Opening the chat must also mark the seeded message read in the store. single() fails if
        // that row was duplicated or lost.
        assertTrue(backend.rows("messages").single().get("isRead").asBoolean)

        val input = act.findViewById<MessageInput>(R.id.input)
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().single().setText("好呀")
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        // Waits for the seeded message plus the one sent by the button click.
        assertTrue(TestBackend.idleUntil { backend.rows("messages").size == 2 })
        // The last row is taken as the new one. Its toId must be 2, the friend_id passed in the
        // intent.
        val sent = backend.rows("messages").last()
        assertEquals("好呀", sent.s("content"))
        assertEquals(2L, sent.l("toId"))
    }

    @Test
    fun messageWithAmpersandIsSentWhole() {
        val intent = Intent().putExtra("sender_id", "1").putExtra("friend_id", 2)
        val act = Robolectric.buildActivity(MeContactActivity::class.java, intent).setup().get()
        val input = act.findViewById<MessageInput>(R.id.input)
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<EditText>().single().setText("票价&时间=周六")
        (0 until input.childCount).map { input.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        assertTrue(TestBackend.idleUntil { backend.rows("messages").size == 2 })
        assertEquals("票价&时间=周六", backend.rows("messages").last().s("content"))
    }
}
