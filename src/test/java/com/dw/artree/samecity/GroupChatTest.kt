package com.dw.artree.samecity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback
import com.dw.artree.CommonUtils
import com.dw.artree.JpushUtils
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameLabel
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.exhibition.GroupMemberActivity
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.chat.MyReceiver
import com.dw.artree.ui.message.MessageActivity
import com.dw.artree.ui.message.V2MessageFragment
import com.stfalcon.chatkit.messages.MessageInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A companion's group chat: its members talk there, and its creator removes a member in the member grid. */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun theCreatorWritesAndRemovesAMember() {
        val c = group(listOf(2L))
        val chat = openChat(c)
        SameCity.waitForText(chat, "(2)")

        val input = chat.findViewById<MessageInput>(R.id.input)
        (input.getChildAt(1) as EditText).setText("十点门口见")
        input.getChildAt(2).performClick()
        assertTrue(idleUntil { chat.v2Adapter.mData.any { it.content == "十点门口见" } })
        val sent = backend.rows("groupMessages").last()
        assertEquals(listOf(c, 1L, "十点门口见"), listOf(sent.get("companionId").asLong, sent.get("fromId").asLong, sent.get("content").asString))

        // the member grid: "remove members", then the cross on user 2, then confirm
        chat.findViewById<View>(R.id.avatar_ll).performClick()
        var grid = grid(chat)
        assertTrue(SameCity.texts(grid).toString(), SameCity.texts(grid).containsAll(listOf("移除成员", "解散群聊", "看展的人", "约伴的人")))
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        grid = grid(chat)
        grid.getChildAt(3).findViewById<View>(R.id.delete_img).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_tv).performClick()

        assertTrue(idleUntil { backend.rows("companionJoins").single().nameOf("joinState") == "REMOVED" })
        assertTrue(idleUntil { chat.popupWindow?.isShowing == false })
        chat.findViewById<View>(R.id.avatar_ll).performClick()
        assertTrue(SameCity.texts(grid(chat)).none { it == "约伴的人" })
    }

    /** The full member list, from the last cell of the chat's member grid when more than 18 joined. */
    @Test
    fun theFullMemberListOfABigGroup() {
        val joiners = (3L..20L).map { backend.store.insert("users", obj("id" to it, "nickname" to "用户$it")).get("id").asLong }
        val chat = openChat(group(joiners))
        chat.findViewById<View>(R.id.avatar_ll).performClick()
        val grid = grid(chat)
        assertEquals(20, grid.childCount)
        grid.performItemClick(grid.getChildAt(19), 19, 19)
        val members = Robolectric.buildActivity(GroupMemberActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        SameCity.waitForText(members, "(19)")
        SameCity.waitForText(members, "用户20")
    }

    /** With 17 members the creator's grid already ends in the "more" cell, and that cell opens the full member list. */
    @Test
    fun theMoreCellOfASeventeenMemberGroup() {
        val joiners = (3L..18L).map { backend.store.insert("users", obj("id" to it, "nickname" to "用户$it")).get("id").asLong }
        val chat = openChat(group(joiners))
        assertTrue(idleUntil { chat.memberList.size == 17 })
        chat.findViewById<View>(R.id.avatar_ll).performClick()
        val grid = grid(chat)
        assertEquals(19, grid.childCount)
        grid.performItemClick(grid.getChildAt(18), 18, 18)
        assertEquals(GroupMemberActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    /** In the full member list the creator removes a member; the list then shows each member left, once. */
    @Test
    fun theFullMemberListAfterARemoval() {
        val c = group(listOf(2L))
        val intent = Intent().putExtra(GroupMemberActivity.Key_Companion_Id, c).putExtra(GroupMemberActivity.Key_CompanionCreatorId, 1L)
        val members = Robolectric.buildActivity(GroupMemberActivity::class.java, intent).setup().get()
        SameCity.waitForText(members, "约伴的人")
        val grid = members.myGridView
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        SameCity.frame()
        grid.getChildAt(3).findViewById<View>(R.id.delete_img).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_tv).performClick()

        assertTrue(idleUntil { backend.rows("companionJoins").single().nameOf("joinState") == "REMOVED" })
        val names = { SameCity.texts(grid).filter { it == "看展的人" || it == "约伴的人" } }
        assertTrue(names().toString(), idleUntil { SameCity.frame(); names() == listOf("看展的人") })
    }

    /** An artwork a member shares in the group shows as its card, below the group's welcome row. */
    @Test
    fun anArtworkInTheGroupShowsAsItsCard() {
        val c = group(listOf(2L))
        backend.store.insert("groupMessages", obj("companionId" to c, "fromId" to 2L, "type" to nameLabel("ARTWORK", "艺术品"),
                "artwork" to obj("id" to 40L, "name" to "雨后西湖", "authorName" to "林风", "price" to 1200)))
        val chat = openChat(c)
        assertTrue(idleUntil { chat.v2Adapter.mData.any { it.type.name == "ARTWORK" } })
        val list = chat.findViewById<RecyclerView>(R.id.messagesList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // the welcome row comes first, so the artwork's row is one after its message
        val row = list.findViewHolderForAdapterPosition(chat.v2Adapter.mData.indexOfFirst { it.type.name == "ARTWORK" } + 1)!!.itemView
        assertEquals("雨后西湖", row.findViewById<TextView>(R.id.artwork_title_tv)?.text?.toString())
    }

    /** From the message center: the group is one of the conversations, and opens its chat. */
    @Test
    fun theMessageCenterListsTheGroup() {
        group(listOf(2L))
        val center = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = center.supportFragmentManager.fragments.filterIsInstance<V2MessageFragment>().single().messageAdapter
        assertTrue(idleUntil { list.data.isNotEmpty() })
        assertEquals(listOf("几点见？"), list.data.map { it.content })
        SameCity.clickInRow(center.findViewById(R.id.recycler_view), 1, R.id.ll_person)
        val chat = Robolectric.buildActivity(GroupChatActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        assertTrue(idleUntil { chat.v2Adapter.mData.any { it.content == "几点见？" } })
    }

    /** The push that the user was removed from a group, with its chat open, takes the group's tag off the user and off the push service. */
    @Test
    fun aRemovalPushDropsTheGroupsTag() {
        val chat = openChat(group(listOf(2L)))
        CommonUtils.setUser(CommonUtils.getUser().apply { tags = listOf("companion_a", "companion_b") })
        JpushUtils.setTagsNull()
        JpushUtils.addTags(setOf("companion_a", "companion_b"))

        MyReceiver().onReceive(chat, Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "")
                .putExtra("cn.jpush.android.EXTRA", """{"type": "COMPANION_REMOVE", "target": "companion_a"}"""))

        assertEquals(listOf("companion_b"), CommonUtils.getUser().tags)
        var pushTags: Set<String>? = null
        JPushInterface.setAlias(chat, "", TagAliasCallback { _, _, tags -> pushTags = tags })
        assertTrue(idleUntil { pushTags != null })
        assertEquals(setOf("companion_b"), pushTags)
    }

    /** A companion post user 1 started that [joiners] joined; the first of them wrote in its group. */
    private fun group(joiners: List<Long>): Long {
        val c = backend.store.insert("companions", obj("userId" to 1L, "exhibitionId" to 30L, "date" to "2099-06-01", "description" to "我发起的看展",
                "personLimit" to 30, "genderLimit" to nameLabel("ALL", "不限"), "workingState" to nameLabel("C_PROCESS", "进行中"))).get("id").asLong
        joiners.forEach { backend.store.insert("companionJoins", obj("companionId" to c, "userId" to it, "joinState" to nameLabel("SUCCEED", "成功"))) }
        backend.store.insert("groupMessages", obj("companionId" to c, "fromId" to joiners[0], "content" to "几点见？"))
        return c
    }

    /** The group chat, opened as the companion list opens it, once its messages and members are in. */
    private fun openChat(c: Long): GroupChatActivity {
        val chat = SameCity.open(GroupChatActivity::class.java) { GroupChatActivity.start(it, c, "春日版画展", "", "C_PROCESS") }
        assertTrue(idleUntil { chat.v2Adapter.mData.any { it.content == "几点见？" } })
        // the members come in their own request; the popup's grid is built from them
        assertTrue(idleUntil { chat.memberList.isNotEmpty() })
        return chat
    }

    /** The member grid of the popup, laid out as on a screen. */
    private fun grid(chat: GroupChatActivity): GridView {
        val content = chat.popupWindow!!.contentView as ViewGroup
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        content.layout(0, 0, 1080, content.measuredHeight)
        return content.findViewById(R.id.group_memver_gv)
    }
}
