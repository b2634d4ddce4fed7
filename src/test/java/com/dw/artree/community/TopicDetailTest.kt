/*
 * Exercises the topic detail screen against a backend seeded with two topics: 10 by author 2, and
 * 11 by author 1, the account the tests act as. Each test opens a topic through the local
 * open(id), which waits until both the presenter's detail and the content text are filled. The
 * test then clicks header, root or dialog views and polls with idleUntil until the stored rows and
 * the screen agree. Comments, likes and collects are checked for being stored and undone.
 * Author-only actions are exercised on topic 11: deleting, which sets isDel and finishes the
 * activity, and editing through PublishEditActivity.
 */
package com.dw.artree.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.Comment
import com.dw.artree.old.row
import com.dw.artree.personal.shown
import com.dw.artree.server.b
import com.dw.artree.server.obj
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailFragment
import com.dw.artree.ui.publish.PublishEditActivity
import com.dw.artree.ui.publish.TopicEditFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Reading a topic, commenting on it, liking it, deleting my own; editing my own topic. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailTest {
    private val backend: TestBackend = detailBackend(""""posts": [
        {"id": 10, "dtype": "topic", "authorId": 2, "plateId": 1, "content": "A walk through the gallery", "createdDate": "2026-12-01 10:00:00"},
        {"id": 11, "dtype": "topic", "authorId": 1, "plateId": 1, "content": "My first sketch", "createdDate": "2026-12-02 10:00:00"}]""")

    @After
    fun tearDown() = backend.stop()

    /**
     * Shadows the shared open(class, starter) overload, which it calls, and adds the wait for
     * loaded content that every test here needs.
     */
    private fun open(id: Long): TopicDetailFragment {
        val activity = open(TopicDetailActivity::class.java) { TopicDetailActivity.start(it, id, 0) }
        val fragment = activity.fragment!!
        assertTrue(idleUntil { fragment.presenter.detail != null && fragment.contentTV.text.isNotEmpty() })
        return fragment
    }

    @Test
    fun commentPostedAppearsInTheListAndIsStored() {
        val topic = open(10)
        assertEquals("A walk through the gallery", topic.contentTV.text.toString())
        // A footer is added only once the comment list has loaded, so footerLayoutCount > 0 is the
        // load signal.
        assertTrue(idleUntil { topic.commentsAdapter.footerLayoutCount > 0 }) // the comment list has loaded

        topic.header.findViewById<View>(R.id.comment_btn).performClick()
        topic.commentEmojiET.setText("Lovely light")
        topic.postTV.performClick()

        assertTrue(idleUntil { topic.commentsAdapter.data.any { (it as? Comment)?.content == "Lovely light" } })
        // single() also proves the post was sent once; the row must carry topic 10 and user 1.
        val stored = backend.rows("comments").single()
        assertEquals("Lovely light", stored.get("content").asString)
        assertEquals(10L, stored.get("targetId").asLong)
        assertEquals(1L, stored.get("userId").asLong)
    }

    @Test
    fun theLikersTabOfAnUnlikedTopicShowsItsPrompt() {
        val topic = open(10)
        assertTrue(idleUntil { topic.commentsAdapter.footerLayoutCount > 0 })
        // The fabulous_layout entry switches the list to likers; with no likes, its footer shows
        // the prompt text instead of rows.
        topic.header.findViewById<View>(R.id.fabulous_layout).performClick()
        assertTrue(idleUntil { "再不点赞，为师要念紧箍咒了" in shown(topic.commentsAdapter.footerLayout) })
    }

    @Test
    fun likeChangesTheCount() {
        val topic = open(10)
        val likeNum = topic.header.findViewById<TextView>(R.id.tv_like_num)
        assertEquals("0", likeNum.text.toString())

        topic.header.findViewById<View>(R.id.like_btn).performClick()

        assertTrue(idleUntil { likeNum.text.toString() == "1" })
        // Liking toggles: the first tap adds a row for user 1 and the second removes it, leaving
        // the likes table empty.
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "topic" && it.get("userId").asLong == 1L })

        // a second tap takes the like back
        topic.header.findViewById<View>(R.id.like_btn).performClick()
        assertTrue(idleUntil { likeNum.text.toString() == "0" })
        assertTrue(backend.rows("likes").isEmpty())
    }

    @Test
    fun collectingIsStoredAndUndone() {
        val topic = open(10)
        topic.root.findViewById<View>(R.id.iv_collection).performClick()
        // The presenter's isCollect flag follows the stored row, so it is awaited rather than the
        // icon.
        assertTrue(idleUntil { topic.presenter.detail!!.isCollect })
        val collect = backend.rows("collects").single()
        assertEquals("topic", collect.get("targetType").asString)
        assertEquals(10L, collect.get("targetId").asLong)

        topic.root.findViewById<View>(R.id.iv_collection).performClick()
        assertTrue(idleUntil { !topic.presenter.detail!!.isCollect })
        assertTrue(backend.rows("collects").isEmpty())
    }

    @Test
    fun commentingNeedsABoundPhone() {
        // This user JSON has no mobile field, so tapping comment shows the bind-phone dialog
        // instead of opening the comment frame.
        Prefs.user = """{"id": 1, "nickname": "Ann"}"""
        val topic = open(10)
        topic.header.findViewById<View>(R.id.comment_btn).performClick()

        assertEquals(topic.getString(R.string.bind_phone_comments_tips),
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content_tv).text.toString())
        assertTrue(topic.commentFL.visibility != View.VISIBLE)
    }

    @Test
    fun authorDeletesTheTopicFromTheMenu() {
        // Topic 11 is authored by user 1, so its menu offers delete; temp opens the delete
        // confirmation, and del_tv confirms it.
        val topic = open(11)
        topic.root.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.temp).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.del_tv).performClick()

        // Deleting marks the post with isDel rather than removing it from the store.
        assertTrue(idleUntil { backend.store.get("posts", 11)!!.b("isDel") })
        assertTrue(idleUntil { topic.activity!!.isFinishing })
    }

    /** The edit entry of my topic's menu opens the editor; the edited text is stored. */
    @Test
    fun editedTopicTextIsStored() {
        val topic = open(11)
        topic.root.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_edit).performClick()

        // The editor is built from the intent the menu started; TopicEditFragment sits in root_id
        // and is prefilled with the current text.
        val editor = Robolectric.buildActivity(PublishEditActivity::class.java, nextStarted()).setup().get()
        val edit = editor.supportFragmentManager.findFragmentById(R.id.root_id) as TopicEditFragment
        val field = edit.root.findViewById<EditText>(R.id.et_content)
        assertEquals("My first sketch", field.text.toString())
        field.setText("My first sketch, finished")
        edit.root.findViewById<View>(R.id.tv_sure).performClick()

        assertTrue(idleUntil { backend.store.get("posts", 11)!!.get("content").asString == "My first sketch, finished" })
        // After the edit is saved, the open detail screen is expected to show the new text too.
        assertTrue(idleUntil { topic.contentTV.text.toString() == "My first sketch, finished" })
    }

    @Test
    fun reportFromACommentsMenuIsFiledAgainstTheTopic() {
        // The comment is inserted before the screen opens, so it arrives with the first list load.
        backend.store.insert("comments", obj("userId" to 2, "targetType" to "topic", "targetId" to 10, "content" to "Which room?"))
        val topic = open(10)
        assertTrue(idleUntil { topic.commentsAdapter.data.any { it is Comment } })

        topic.commentRV.row(1).findViewById<View>(R.id.tv_content).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_tv).performClick()

        // Unlike the video page, which files "video_comment", a report from a topic comment's menu
        // is filed with targetType "topic".
        assertEquals("topic", sendStartedReport(backend).get("targetType").asString)
    }
}
