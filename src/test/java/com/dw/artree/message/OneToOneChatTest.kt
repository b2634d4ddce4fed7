/*
 * Drives the message center and the one-to-one chat screen under Robolectric against a TestBackend
 * seeded with two users, with the session logged in as user 1. The single test inserts an unread
 * message from user 2, opens the center and waits for its fragment's adapter to load. It taps the
 * conversation row and builds the chat activity from the intent the center started. It then sends
 * a text through the MessageInput's child views and a picture through the album dialog and picker,
 * checking the adapter data and the backend's stored rows after each step.
 */
package com.dw.artree.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.server.obj
import com.dw.artree.ui.chat.OneToOneChatActivity
import com.dw.artree.ui.message.MessageActivity
import com.dw.artree.ui.message.V2MessageFragment
import com.stfalcon.chatkit.messages.MessageInput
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

/** Tapping a conversation in the message center opens its one-to-one chat, which shows the conversation, marks it read; a sent text and a sent picture are stored and shown. */
@RunWith(RobolectricTestRunner::class)
class OneToOneChatTest {
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "我"}, {"id": 2, "nickname": "小红"}]}""").apply { login(1) }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheConversationAndSendsAText() {
        backend.store.insert("messages", obj("fromId" to 2L, "toId" to 1L, "content" to "在吗", "isRead" to false))
        val center = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val fragment = center.supportFragmentManager.fragments.filterIsInstance<V2MessageFragment>().single()
        // Loading is asynchronous, so the test idles until the fragment's adapter has data before
        // touching rows; idleUntil's result tells whether the condition was met in time.
        assertTrue(TestBackend.idleUntil { fragment.messageAdapter.data.isNotEmpty() })
        // The click only records a start request; the chat activity is built by hand from that
        // intent below.
        center.findViewById<RecyclerView>(R.id.recycler_view).row(1).findViewById<View>(R.id.notice_ll).performClick()
        val intent = shadowOf(center).nextStartedActivity
        assertEquals(OneToOneChatActivity::class.java.name, intent.component!!.className)
        val act = Robolectric.buildActivity(OneToOneChatActivity::class.java, intent).setup().get()
        // The wait covers both the chat's list filling and every stored message turning read, so
        // opening the chat must also mark the conversation read.
        assertTrue(TestBackend.idleUntil { act.v2Adapter.mData.isNotEmpty() && backend.rows("messages").all { it.get("isRead").asBoolean } })
        assertEquals(listOf("在吗"), act.v2Adapter.mData.map { it.content })

        // each sent message is reported to the list as a row inserted at the end
        val inserted = mutableListOf<Int>()
        act.v2Adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        // MessageInput's children are reached by position: index 1 is used as the text field,
        // index 2 as the send button and index 0, below, as the button that opens the attachment
        // dialog.
        val input = act.findViewById<MessageInput>(R.id.input)
        (input.getChildAt(1) as EditText).setText("在的，晚上聊")
        input.getChildAt(2).performClick()
        // After the send the adapter holds two messages: the seeded one at 0 and the sent text at
        // 1.
        assertTrue(TestBackend.idleUntil { act.v2Adapter.mData.size == 2 })
        assertEquals("在的，晚上聊", act.v2Adapter.mData[1].content)
        // The newest stored row must be the sent text, from the logged-in user 1 to the partner 2.
        val sent = backend.rows("messages").last()
        assertEquals(listOf(1L, 2L, "在的，晚上聊"), listOf(sent.get("fromId").asLong, sent.get("toId").asLong, sent.get("content").asString))

        // a picture from the gallery: uploaded as the message's "Filedata" and shown as a picture bubble
        val picture = mediaFile("photo.png", byteArrayOf(7, 7, 7))
        // The attachment dialog's tv_album entry leads to the picker, and runUploads is given the
        // condition of a third message in the list.
        input.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(act)
        assertTrue(runUploads { act.v2Adapter.mData.size == 3 })
        assertEquals("PIC", act.v2Adapter.mData[2].type.name)
        // The observer records only inserts, so [1, 2] means the text was reported at position 1
        // and the picture at position 2.
        assertEquals(listOf(1, 2), inserted)
        val picMessage = backend.rows("messages").last()
        // The stored message's picId is a string holding the upload's numeric key; the bytes
        // stored under that key must equal the file's bytes (7, 7, 7).
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[picMessage.get("picId").asString.toLong()])
    }
}
