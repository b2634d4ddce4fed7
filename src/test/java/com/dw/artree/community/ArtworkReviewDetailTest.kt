/*
 * Tests an artwork post's comments against a seed of artwork 10 and one comment on it by user 2,
 * with user 1 signed in. Each test opens the screen through its start(...) Intent and takes
 * ArtworkReviewDetailFragment from contextViewId. It waits until the detail and comment list have
 * loaded, then posts, answers or reports through the comment input and the comment's menu dialog.
 * The tests check both the adapter's data and the stored comments and abuses rows.
 */
package com.dw.artree.community

import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.Comment
import com.dw.artree.old.row
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** An artwork post with its comments; a comment posted is shown and stored. */
@RunWith(RobolectricTestRunner::class)
class ArtworkReviewDetailTest {
    /**
     * The seeded comment gets its id from the store, and the reply test reads it back as the
     * expected fatherId.
     */
    private val backend: TestBackend = detailBackend(""""posts": [{"id": 10, "dtype": "artwork", "authorId": 2, "name": "Blue hour",
        "mainPic": {"id": "p1", "filePath": "p1", "width": 600, "height": 800}, "content": "Oil on linen", "createdDate": "2026-12-01 10:00:00"}],
        "comments": [{"userId": 2, "targetType": "artwork", "targetId": 10, "content": "Finished last week"}]""")

    @After
    fun tearDown() = backend.stop()

    @Test
    fun commentPostedAppearsInTheListAndIsStored() {
        val activity = open(ArtworkReviewDetailActivity::class.java) { ArtworkReviewDetailActivity.start(it, 10) }
        // This activity shows its fragment in contextViewId, not the default container that
        // shownFragment uses.
        val artwork = activity.shownFragment(activity.contextViewId) as ArtworkReviewDetailFragment
        assertTrue(idleUntil { artwork.presenter.detail != null && artwork.commentsAdapter.data.isNotEmpty() })
        assertEquals("Finished last week", (artwork.commentsAdapter.data[0] as Comment).content)

        artwork.header.findViewById<View>(R.id.comment_btn).performClick()
        artwork.commentEmojiET.setText("Lovely blue")
        artwork.postTV.performClick()

        // The new comment shows at index 0, ahead of the seeded one.
        assertTrue(idleUntil { (artwork.commentsAdapter.data[0] as Comment).content == "Lovely blue" })
        assertEquals(1, backend.rows("comments").count { it.get("content").asString == "Lovely blue" && it.get("targetType").asString == "artwork" })
    }

    @Test
    fun aCommentIsAnsweredFromItsMenu() {
        val activity = open(ArtworkReviewDetailActivity::class.java) { ArtworkReviewDetailActivity.start(it, 10) }
        val artwork = activity.shownFragment(activity.contextViewId) as ArtworkReviewDetailFragment
        assertTrue(idleUntil { artwork.presenter.detail != null && artwork.commentsAdapter.data.isNotEmpty() })

        // Clicking the whole row opens the comment's menu dialog.
        artwork.commentRV.row(1).performClick()         // the comment row opens its menu
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.revert_tv).performClick()
        // The hint names the author of the comment being answered, seeded user 2.
        assertEquals("回复Bo", artwork.commentEmojiET.hint.toString())
        artwork.commentEmojiET.setText("Which linen?")
        artwork.postTV.performClick()

        assertTrue(idleUntil { backend.rows("comments").any { it.get("content").asString == "Which linen?" } })
        // The reply is stored with fatherId set to the id of the comment it answers.
        val father = backend.rows("comments").single { it.get("content").asString == "Finished last week" }
        assertEquals(father.get("id").asLong, backend.rows("comments").single { it.get("content").asString == "Which linen?" }.get("fatherId").asLong)
    }

    @Test
    fun reportFromACommentsMenuIsFiledAgainstTheArtwork() {
        val activity = open(ArtworkReviewDetailActivity::class.java) { ArtworkReviewDetailActivity.start(it, 10) }
        val artwork = activity.shownFragment(activity.contextViewId) as ArtworkReviewDetailFragment
        assertTrue(idleUntil { artwork.presenter.detail != null && artwork.commentsAdapter.data.isNotEmpty() })

        artwork.commentRV.row(1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.report_tv).performClick()

        // The report is filed against the artwork, not against the comment.
        assertEquals("artwork", sendStartedReport(backend).get("targetType").asString)
    }
}
