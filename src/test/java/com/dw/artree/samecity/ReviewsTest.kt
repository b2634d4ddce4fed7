/*
 * Covers reviews in two places: writing one from an exhibition page, and writing a landmark
 * review, which is refused until it has a score. It also covers commenting on, liking, reporting
 * and deleting a landmark review. Each test starts from SameCity's seed, which holds review post
 * 40 of exhibition 30 by user 2, with user 1 signed in. Screens are opened through SameCity.open
 * and driven by taps, and stored results are polled from the backend's rows with idleUntil. Lists
 * are laid out to a full screen before their rows are read or tapped, because only bound rows have
 * views.
 */
package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.Comment
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.community.clickInLatestDialog
import com.dw.artree.server.b
import com.dw.artree.server.l
import com.dw.artree.server.obj
import com.dw.artree.server.s
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Writing a review of an exhibition (or a landmark, which needs scores); a landmark review: comment on it, like it, delete it. */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    /**
     * No locate() here. The tests that open the landmark page call SameCity.locate() themselves
     * first.
     */
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    /**
     * Returns null if no post with that content appears within the wait. Callers apply !!, so a
     * missing post fails the test there.
     */
    private fun stored(content: String): JsonObject? {
        idleUntil { backend.rows("posts").any { it.s("content") == content } }
        return backend.rows("posts").firstOrNull { it.s("content") == content }
    }

    /** Lays the list out on a whole screen (rows below the fold are not bound otherwise) and looks for the text in it. */
    private fun shows(list: RecyclerView, text: String): Boolean {
        // Exact 1080x1920 specs, so the list gets a fixed full-screen size whatever its parent is.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return SameCity.texts(list).contains(text)
    }

    @Test
    fun aReviewWrittenOnTheExhibitionPageIsStoredAndShownThere() {
        val page = SameCity.open(BuyTicketDetailActivity::class.java) { BuyTicketDetailActivity.start(it, 30L) }
        assertTrue(idleUntil { shows(page.findViewById(R.id.recyclerview), "版画很细腻") })        // the latest reviews, under the exhibition
        // Adapter position 1 is the row holding tv_writer_comment. clickInRow lays the list out
        // first so that its view holder exists.
        SameCity.clickInRow(page.findViewById(R.id.recyclerview), 1, R.id.tv_writer_comment)
        SameCity.waitForText(page, "写评论")

        page.findViewById<EditText>(R.id.content_et).setText("线条很有力量")
        // A three-byte file, compared byte for byte with the stored upload below.
        val picture = mediaFile("print.png", byteArrayOf(2, 7, 1))
        page.findViewById<View>(R.id.select_pic_iv).performClick()
        // The picture button opens a chooser dialog. Its album entry leads to the picker, where
        // pickInPicker selects the file.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_album).performClick()
        pickInPicker(page)
        page.findViewById<View>(R.id.tv_publish).performClick()

        // Publishing passes through the upload step, so the wait runs inside runUploads until the
        // post row appears.
        assertTrue(runUploads { backend.rows("posts").any { it.s("content") == "线条很有力量" } })
        val review = stored("线条很有力量")!!
        // Stored as an evaluation of exhibition 30, written by the signed-in user 1.
        assertEquals(listOf("evaluation", 30L, 1L), listOf(review.s("dtype"), review.l("exhibitionId"), review.l("authorId")))
        // The first picture's id is the key into the store's uploaded bytes, which must equal the
        // file's bytes.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[review.getAsJsonArray("pics")[0].asJsonObject.l("id")])
        assertTrue(idleUntil { shows(page.findViewById(R.id.recyclerview), "线条很有力量") })      // back on the page, the newest of them
    }

    @Test
    fun aLandmarkReviewIsPostedOnlyWithScores() {
        SameCity.locate()
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        page.findViewById<View>(R.id.comment_layout).performClick()
        SameCity.waitForText(page, "写评论")

        page.findViewById<EditText>(R.id.content_et).setText("馆里很安静")
        page.findViewById<View>(R.id.tv_publish).performClick()
        // Without a score the publish is refused at once: the toast is read without waiting, and
        // no post was stored.
        assertEquals("请打分", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.rows("posts").none { it.s("content") == "馆里很安静" })

        page.findViewById<ViewGroup>(R.id.star_rating).getChildAt(3).performClick()      // four stars
        page.findViewById<View>(R.id.tv_publish).performClick()
        val review = stored("馆里很安静")!!
        // A single tap on the fourth star gives 4 to both surroundings and traffic, so the one
        // star bar fills several score fields.
        assertEquals(listOf(20L, 4L, 4L), listOf(review.l("landmarkId"), review.l("surroundings"), review.l("traffic")))
    }

    @Test
    fun aCommentOnALandmarkReviewIsStoredAndShownAndALikeIsStored() {
        // insert returns the stored row with its new id. Author 2 makes user 1 a visitor here, not
        // the author.
        val id = backend.store.insert("posts", obj("dtype" to "evaluation", "landmarkId" to 20L, "authorId" to 2L, "content" to "馆藏很丰富")).get("id").asLong
        val page = SameCity.open(LandmarkReviewDetailActivity::class.java) { LandmarkReviewDetailActivity.start(it, id, null) }
        SameCity.waitForText(page, "馆藏很丰富")

        page.findViewById<View>(R.id.comment_btn).performClick()
        page.findViewById<EditText>(R.id.comment_emoji_et).setText("同感")
        page.findViewById<View>(R.id.post_tv).performClick()

        // The comment row records the target type, the review id and the signed-in user 1.
        assertTrue(idleUntil { backend.rows("comments").isNotEmpty() })
        val comment = backend.rows("comments").single()
        assertEquals(listOf("evaluation", id, 1L), listOf(comment.s("targetType"), comment.l("targetId"), comment.l("userId")))
        val comments = page.findViewById<RecyclerView>(R.id.comment_rv).adapter as BaseQuickAdapter<*, *>
        // This reads the adapter's data, not its views, so the new comment counts even if its row
        // is not laid out.
        assertTrue(idleUntil { comments.data.any { (it as? Comment)?.content == "同感" } })

        page.findViewById<View>(R.id.like_btn).performClick()
        // The wait's result is not checked. If no like arrives, single() on the next line fails.
        idleUntil { backend.rows("likes").isNotEmpty() }
        assertEquals(listOf("evaluation", id, 1L), backend.rows("likes").single().let { listOf(it.s("targetType"), it.l("targetId"), it.l("userId")) })
    }

    /** A review row on the landmark page: the page counts it, a like is stored, the report screen opens for it. */
    @Test
    fun aReviewRowOnTheLandmarkPageIsLikedAndReported() {
        SameCity.locate()
        // A review with all five scores, so the page counts it under 1人点评.
        val id = backend.store.insert("posts", obj("dtype" to "evaluation", "landmarkId" to 20L, "authorId" to 2L, "content" to "展厅很明亮",
                "surroundings" to 4, "service" to 4, "experience" to 4, "traffic" to 4, "facilities" to 4)).get("id").asLong
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "1人点评")
        val list = page.findViewById<RecyclerView>(R.id.comment_recycler_view)
        assertTrue(idleUntil { shows(list, "展厅很明亮") })

        // In row 1, cons_layout is the like control, and ll_report opens the report screen.
        SameCity.clickInRow(list, 1, R.id.cons_layout)
        assertTrue(idleUntil { backend.rows("likes").isNotEmpty() })
        assertEquals(listOf("evaluation", id, 1L), backend.rows("likes").single().let { listOf(it.s("targetType"), it.l("targetId"), it.l("userId")) })
        SameCity.clickInRow(list, 1, R.id.ll_report)
        // The report screen gets the review id as the "id" extra. The default of 0 makes a missing
        // extra fail the comparison.
        assertEquals(id, shadowOf(page).nextStartedActivity.getLongExtra("id", 0))
    }

    /** The share sheet offers its author (only) to delete the review; the screen closes once it is gone. */
    @Test
    fun theAuthorDeletesTheLandmarkReviewFromTheShareSheet() {
        // Author 1 is the signed-in user, so the share sheet offers its edit entry.
        val id = backend.store.insert("posts", obj("dtype" to "evaluation", "landmarkId" to 20L, "authorId" to 1L, "content" to "下次再来")).get("id").asLong
        val page = SameCity.open(LandmarkReviewDetailActivity::class.java) { LandmarkReviewDetailActivity.start(it, id, null) }
        SameCity.waitForText(page, "下次再来")

        page.findViewById<View>(R.id.iv_share).performClick()
        // The edit entry opens a second dialog, in which 删除 is chosen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit).performClick()
        clickInLatestDialog("删除")

        // The row stays in the store with isDel set, so get() still finds it.
        assertTrue(idleUntil { backend.store.get("posts", id)!!.b("isDel") })
        assertTrue(idleUntil { page.isFinishing })
    }
}
