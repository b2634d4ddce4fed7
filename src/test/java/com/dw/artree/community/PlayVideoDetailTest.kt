/*
 * Drives the video detail screen against a seeded TestBackend holding one video post (id 10,
 * author 2) and one comment on it. Each test opens the screen through
 * PlayVideoDetailActivity.start and takes the PlayVideoDetailFragmentNew it shows. It then clicks
 * that fragment's views, polling with idleUntil until the UI or the backend's stored rows reach
 * the expected state. Comments, likes and reports are checked both on screen and as rows in the
 * backend's tables. The backend is stopped after every test.
 */
package com.dw.artree.community

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.old.row
import com.dw.artree.ui.common.ReportActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity
import com.dw.artree.ui.publish.video.PlayVideoDetailFragmentNew
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A video's page; its comment list takes a new comment, which is stored. A like counts; a second tap lists the likers. (The player itself is not exercised.) */
@RunWith(RobolectricTestRunner::class)
class PlayVideoDetailTest {
    /**
     * The comment row targets the video by targetType "video" and targetId 10, so the comment
     * count starts at 1.
     */
    private val backend: TestBackend = detailBackend(""""posts": [{"id": 10, "dtype": "video", "authorId": 2, "content": "Studio tour",
        "video": "v10", "coverId": "c10", "createdDate": "2026-12-01 10:00:00"}],
        "comments": [{"userId": 2, "targetType": "video", "targetId": 10, "content": "Shot on film"}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun commentPostedAppearsInTheListAndIsStored() {
        // Every test opens post 10; the empty string is passed through unchanged.
        val activity = open(PlayVideoDetailActivity::class.java) { PlayVideoDetailActivity.start(it, 10, "") }
        val video = activity.shownFragment(activity.contextViewId) as PlayVideoDetailFragmentNew
        // The author's name appearing is the signal that the detail has loaded; idleUntil reports
        // whether it did, so each wait is wrapped in assertTrue.
        assertTrue(idleUntil { video.tv_user_name.text.toString() == "Bo" })
        assertEquals("1", video.tv_comment_num.text.toString())

        video.llComments.performClick()
        // The list is filled only after the comments entry is tapped, so the seeded comment is
        // awaited before posting.
        assertTrue(idleUntil { video.commentsAdapter.data.any { (it as? Comment)?.content == "Shot on film" } })
        video.commentEmojiETs.setText("Great light")
        video.postTVs.performClick()

        // The new comment is expected at index 0, ahead of the seeded one, and the count rises
        // from 1 to 2.
        assertTrue(idleUntil { (video.commentsAdapter.data[0] as Comment).content == "Great light" })
        assertEquals("2", video.tv_comment_num.text.toString())
        assertEquals(View.VISIBLE, video.fl_frame.visibility)
        // Exactly one stored row must match, so a double post would fail here.
        assertEquals(1, backend.rows("comments").count { it.get("targetType").asString == "video" && it.get("content").asString == "Great light" })
    }

    @Test
    fun likeCountsAndASecondTapListsTheLikers() {
        val activity = open(PlayVideoDetailActivity::class.java) { PlayVideoDetailActivity.start(it, 10, "") }
        val video = activity.shownFragment(activity.contextViewId) as PlayVideoDetailFragmentNew
        assertTrue(idleUntil { video.tv_like_nums.text.toString() == "0" })

        video.llLikes.performClick()
        assertTrue(idleUntil { video.tv_like_nums.text.toString() == "1" })
        // The like is expected under user id 1.
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "video" && it.get("userId").asLong == 1L })

        // A second tap does not take the like back: it switches the list to likers, and the likes
        // table still holds one row.
        video.llLikes.performClick()
        assertTrue(idleUntil { video.commentsAdapter.data.any { (it as? User)?.nickname == "Ann" } })
        assertEquals(View.VISIBLE, video.fl_frame.visibility)
        assertEquals(1, backend.rows("likes").size)
    }

    @Test
    fun theVideoAndACommentAreReported() {
        val activity = open(PlayVideoDetailActivity::class.java) { PlayVideoDetailActivity.start(it, 10, "") }
        val video = activity.shownFragment(activity.contextViewId) as PlayVideoDetailFragmentNew
        // The menu actions need the loaded detail, so the test waits for the presenter's detail
        // first.
        assertTrue(idleUntil { video.presenter.detail != null })
        // Builds the report screen from the intent returned by nextStarted() and submits it with
        // the top bar's right button; it is used once for the video and once for the comment.
        fun report() = Robolectric.buildActivity(ReportActivity::class.java, nextStarted()).setup().get()
                .findViewById<QMUITopBar>(R.id.topbar).findViewById<View>(R.id.right).performClick()

        video.ivShare.performClick()
        val menu = ShadowDialog.getLatestDialog()
        // The menu's tv_report label is checked, but the entry that opens the report screen has
        // the id collect.
        assertEquals("举报", menu.findViewById<TextView>(R.id.tv_report).text.toString())
        menu.findViewById<View>(R.id.collect).performClick()
        report()
        assertTrue(idleUntil { backend.rows("abuses").any { it.get("targetType").asString == "video" && it.get("targetId").asLong == 10L } })

        video.llComments.performClick()
        assertTrue(idleUntil { video.commentsAdapter.data.isNotEmpty() })
        // Tapping a comment's text opens that comment's own menu, which has a report_tv entry.
        video.commentRv.row(0).findViewById<View>(R.id.tv_content).performClick()   // the comment's menu
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_tv).performClick()
        report()
        // single() requires the store to hold exactly one comment, the seeded one.
        val comment = backend.rows("comments").single().get("id").asLong
        // A comment on a video is filed as "video_comment" with the comment's id, not the video's.
        assertTrue(idleUntil { backend.rows("abuses").any { it.get("targetType").asString == "video_comment" && it.get("targetId").asLong == comment } })
    }
}
