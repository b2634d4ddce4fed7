/*
 * Tests an exhibition review against two seeded evaluation posts on exhibition 7: post 10 by user
 * 2 and post 11 by the signed-in user 1. The local open starts the detail activity and returns
 * ExhibitionReviewDetailFragment from contextViewId. The tests like the review and a comment,
 * answer a comment, and delete the user's own review through two dialogs in turn. Each result is
 * checked both on screen and in the store.
 */
package com.dw.artree.community

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.old.row
import com.dw.artree.server.obj
import com.dw.artree.server.b
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An exhibition review; liking it changes the count shown and is stored; its author deletes it. */
@RunWith(RobolectricTestRunner::class)
class ExhibitionReviewDetailTest {
    /**
     * Post 10 is someone else's review, which the user can like. Post 11 is the user's own, which
     * the user can delete.
     */
    private val backend: TestBackend = detailBackend(""""landmarks": [{"id": 5, "name": "Harbour Hall"}],
        "exhibitions": [{"id": 7, "name": "Tides", "landmarkId": 5}],
        "posts": [{"id": 10, "dtype": "evaluation", "authorId": 2, "exhibitionId": 7, "content": "Worth the queue", "createdDate": "2026-12-01 10:00:00"},
        {"id": 11, "dtype": "evaluation", "authorId": 1, "exhibitionId": 7, "content": "Too dark", "createdDate": "2026-12-02 10:00:00"}]""")

    private fun open(id: Long): ExhibitionReviewDetailFragment {
        val activity = open(ExhibitionReviewDetailActivity::class.java) { ExhibitionReviewDetailActivity.start(it, id) }
        return activity.shownFragment(activity.contextViewId) as ExhibitionReviewDetailFragment
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()     // the screen's last layout pass runs while the app is still up
        backend.stop()
    }

    @Test
    fun likeChangesTheCount() {
        val review = open(10)
        val likeNum = review.header.findViewById<TextView>(R.id.tv_like_num)
        // The review starts with no likes, so the count must read "0" before the click.
        assertTrue(idleUntil { review.presenter.detail != null && likeNum.text.toString() == "0" })

        review.header.findViewById<View>(R.id.like_btn).performClick()

        assertTrue(idleUntil { likeNum.text.toString() == "1" })
        // One like row is stored with target type evaluation and target id 10.
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "evaluation" && it.get("targetId").asLong == 10L })
    }

    @Test
    fun authorDeletesTheReviewAfterConfirming() {
        val review = open(11)
        val activity = review.activity!!
        assertTrue(idleUntil { review.presenter.detail != null })
        // The share icon opens a dialog whose edit view asks for deletion, and clickInLatestDialog
        // then confirms it in the dialog that follows.
        review.root.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit).performClick()
        clickInLatestDialog("删除")

        // Deleting marks the post with isDel instead of removing its row, and then the screen
        // finishes.
        assertTrue(idleUntil { backend.store.get("posts", 11)!!.b("isDel") })
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun aCommentIsLikedAndAnswered() {
        // insert returns the stored row, and its assigned id is used for the like and reply checks
        // below.
        val bo = backend.store.insert("comments", obj("userId" to 2, "targetType" to "evaluation", "targetId" to 10, "content" to "Go early"))
        val review = open(10)
        assertTrue(idleUntil { review.presenter.detail != null && review.commentsAdapter.data.isNotEmpty() })

        // Row 1 is the only comment, below the header row.
        review.commentRV.row(1).findViewById<View>(R.id.img_grzt).performClick()
        assertTrue(idleUntil { review.commentRV.row(1).findViewById<TextView>(R.id.tv_awesome).text.toString() == "1次赞" })
        assertEquals(1, backend.rows("likes").count { it.get("targetType").asString == "evaluation_comment" && it.get("targetId").asLong == bo.get("id").asLong })

        review.commentRV.row(1).findViewById<View>(R.id.img_reply).performClick()
        assertEquals("回复Bo", review.commentEmojiET.hint.toString())
        review.commentEmojiET.setText("Bo, thanks")        // a text without the name drops the reply target
        review.postTV.performClick()

        // The safe call on fatherId lets a comment stored without that field fail the match
        // instead of throwing.
        assertTrue(idleUntil { backend.rows("comments").any { it.get("content").asString == "Bo, thanks" && it.get("fatherId")?.asLong == bo.get("id").asLong } })
    }
}
