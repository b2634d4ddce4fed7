package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.l
import com.dw.artree.server.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionCommentsFragment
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
        SameCity.clickInRow(list, (list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount, R.id.like_comment_tv)
        assertTrue(idleUntil { backend.rows("likes").isNotEmpty() })
        assertEquals(listOf("evaluation", 40L, 1L), backend.rows("likes").single().let { listOf(it.s("targetType"), it.l("targetId"), it.l("userId")) })
    }

    /** Reviews that come after an empty first load are shown without the empty notice beneath them. */
    @Test
    fun theEmptyNoticeGoesOnceReviewsArrive() {
        val review = backend.store.get("posts", 40L)!!
        backend.store.remove("posts") { it.l("id") == 40L }
        val page = SameCity.open(ExhibitionCommentsActivity::class.java) { ExhibitionCommentsActivity.start(it, 30L) }
        val adapter = page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        assertTrue(idleUntil { adapter.footerLayoutCount == 1 })

        backend.store.insert("posts", review)
        page.supportFragmentManager.fragments.filterIsInstance<ExhibitionCommentsFragment>().single().onRefresh()
        SameCity.waitForText(page, "版画很细腻")
        assertEquals(0, adapter.footerLayoutCount)
    }
}
