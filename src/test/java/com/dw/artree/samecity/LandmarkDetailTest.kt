/*
 * Opens seeded landmark 20's page against the TestBackend and checks check-in, an opening time
 * without a closing time, the activities section, and the "see all" exhibition list and its
 * paging. Tests that need other data change the store before opening the page, so the page's first
 * requests already see it. Because the page loads over requests, each test waits for text on it
 * before tapping anything.
 */
package com.dw.artree.samecity

import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.found.exhibitions.ExhibitionMoreFragment
import com.dw.artree.ui.found.exhibitions.ExhibitionMoreUnitFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.google.gson.JsonNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A landmark's page, and checking in there ("light it up") near it. */
@RunWith(RobolectricTestRunner::class)
class LandmarkDetailTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun checkingInNearTheLandmarkIsStored() {
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        SameCity.waitForText(page, "签到")

        // Checking in from the page stores one "landmarkSigns" row for user 1, and the button's
        // label then becomes 已签到.
        page.findViewById<View>(R.id.sign_btn).performClick()

        assertTrue(idleUntil { backend.rows("landmarkSigns").isNotEmpty() })
        assertEquals(1L, backend.rows("landmarkSigns").single().get("userId").asLong)
        SameCity.waitForText(page, "已签到")
    }

    /** A landmark with an opening time but no closing time still opens and shows its opening time. */
    @Test
    fun aLandmarkWithoutClosingTimeOpens() {
        // Sets closeTime to JSON null in the stored row itself, so the page receives the field as
        // null rather than without it.
        backend.store.get("landmarks", 20L)!!.add("closeTime", JsonNull.INSTANCE)
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "湖畔美术馆")
        // The expected text stops at the dash, where a closing time would otherwise follow.
        SameCity.waitForText(page, "开放时间：周二至周日 09:00-")
    }

    /** The landmark's exhibitions, from "see all" under the ones the page shows; its activities under 活动. */
    @Test
    fun seeAllListsTheLandmarksExhibitions() {
        // An ACTIVITY whose dates run from 2020 to 2099, so the page sorts it under 活动 rather than
        // under the exhibitions.
        backend.store.insert("exhibitions", obj("name" to "周末手作课", "landmarkId" to 20L, "type" to nameLabel("ACTIVITY", "活动"),
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59"))
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "活动（1）")
        // Only the activity is in the activities section; the seeded exhibition 春日版画展 is not.
        assertEquals(listOf("周末手作课"), SameCity.texts(page.findViewById(R.id.activity_ll)).filter { it == "周末手作课" || it == "春日版画展" })
        SameCity.waitForText(page, "查看全部")
        // The button's text includes the trailing " > ", so the search uses that exact text.
        SameCity.viewWithText(page.window.decorView, "查看全部 > ")!!.performClick()
        idleUntil { page.supportFragmentManager.fragments.any { it is ExhibitionMoreFragment } }
        SameCity.waitForText(page, "展览")
        // The fragment's view can still be null before it is created; an empty list then keeps the
        // wait going.
        assertTrue(idleUntil { (page.supportFragmentManager.fragments.first { it is ExhibitionMoreFragment }.view?.let { SameCity.texts(it) } ?: emptyList()).contains("春日版画展") })
    }

    /** Scrolling to the end of the landmark's exhibitions loads the next page, not the first one again. */
    @Test
    fun seeAllLoadsTheNextPageOfExhibitions() {
        (1..11).forEach { backend.store.insert("exhibitions", obj("name" to "展览$it", "landmarkId" to 20L, "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59")) }
        // Eleven exhibitions inserted plus the seeded one give 12 at landmark 20, two more than a
        // first page of 10.
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "查看全部")
        SameCity.viewWithText(page.window.decorView, "查看全部 > ")!!.performClick()
        idleUntil { page.supportFragmentManager.fragments.any { it is ExhibitionMoreFragment } }
        val more = page.supportFragmentManager.fragments.first { it is ExhibitionMoreFragment }
        assertTrue(idleUntil { more.childFragmentManager.fragments.filterIsInstance<ExhibitionMoreUnitFragment>().any { it.adapter.data.size == 10 } })
        val unit = more.childFragmentManager.fragments.filterIsInstance<ExhibitionMoreUnitFragment>().first { it.adapter.data.size == 10 }
        // Calls the load-more handler directly, in place of scrolling the list to its end.
        unit.onLoadMoreRequested()
        assertTrue(idleUntil { unit.adapter.data.size > 10 })
        // 12 distinct ids in 12 rows: the second page adds the remaining 2, and none of the first
        // 10 appear twice.
        assertEquals(12, unit.adapter.data.map { it.id }.distinct().size)
        assertEquals(12, unit.adapter.data.size)
    }
}
