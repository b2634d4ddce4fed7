/*
 * Tests the reviews of exhibition 30 in two places. On the full reviews page, a like on the first
 * review row is stored. On the exhibition page, the preview keeps only the first three reviews
 * even after a load-more. A third test removes review 40 so the reviews page loads empty, puts the
 * review back, refreshes, and checks the empty footer is gone. Reviews are rows of the backend's
 * posts table.
 */
package com.dw.artree.samecity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.l
import com.dw.artree.server.obj
import com.dw.artree.server.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsFragment
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** All reviews of an exhibition. */
@RunWith(RobolectricTestRunner::class)
class ExhibitionCommentsTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsTheExhibitionsReviews() {
        val page = SameCity.open(ExhibitionCommentsActivity::class.java) { ExhibitionCommentsActivity.start(it, 30L) }
        SameCity.waitForText(page, "版画很细腻")
        SameCity.waitForText(page, "约伴的人")


        // liking a review from the list
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The first review comes after the adapter's header views, so its row index is
        // headerLayoutCount rather than 0.
        SameCity.clickInRow(list, (list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount, R.id.like_comment_tv)
        assertTrue(idleUntil { backend.rows("likes").isNotEmpty() })
        // The stored like targets evaluation 40, the review whose text was awaited above, and is
        // made by user 1.
        assertEquals(listOf("evaluation", 40L, 1L), backend.rows("likes").single().let { listOf(it.s("targetType"), it.l("targetId"), it.l("userId")) })
    }

    /** The exhibition page previews the first three reviews; scrolling to its end adds no reviews of a later page after them. */
    @Test
    fun theExhibitionPagePreviewsThreeReviewsOnly() {
        (1..11).forEach { backend.store.insert("posts", obj("dtype" to "evaluation", "authorId" to 2L, "exhibitionId" to 30L, "content" to "评论$it", "score" to 4)) }
        val page = Robolectric.buildActivity(ExhibitionDetailActivity::class.java,
                Intent(RuntimeEnvironment.application, ExhibitionDetailActivity::class.java).putExtra(ExhibitionDetailActivity.ARG_ID, 30L)).setup().get()
        val detail = page.supportFragmentManager.fragments.filterIsInstance<ExhibitionDetailFragment>().single()
        // The first page must be in before load-more is asked for, so the request below is for a
        // second page.
        assertTrue(idleUntil { detail.commentAdapter.data.isNotEmpty() })
        detail.onLoadMoreRequested()
        // A fixed sleep is used instead of idleUntil because the expected outcome is that nothing
        // changes. Idling the main looper afterwards runs any callback the answer queued.
        Thread.sleep(500)      // a second page's answer would be in
        shadowOf(Looper.getMainLooper()).idle()
        // The newest of the eleven inserted reviews leads, so the preview is 评论11 down to 评论9.
        assertEquals(listOf("评论11", "评论10", "评论9"), detail.commentAdapter.data.map { it.content })
    }

    /** Reviews that come after an empty first load are shown without the empty notice beneath them. */
    @Test
    fun theEmptyNoticeGoesOnceReviewsArrive() {
        val review = backend.store.get("posts", 40L)!!
        backend.store.remove("posts") { it.l("id") == 40L }
        val page = SameCity.open(ExhibitionCommentsActivity::class.java) { ExhibitionCommentsActivity.start(it, 30L) }
        val adapter = page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        // This single footer is the empty notice shown after a load with no reviews.
        assertTrue(idleUntil { adapter.footerLayoutCount == 1 })

        backend.store.insert("posts", review)
        page.supportFragmentManager.fragments.filterIsInstance<ExhibitionCommentsFragment>().single().onRefresh()
        SameCity.waitForText(page, "版画很细腻")
        assertEquals(0, adapter.footerLayoutCount)
    }
}
