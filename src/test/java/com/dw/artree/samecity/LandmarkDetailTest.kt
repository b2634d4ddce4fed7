package com.dw.artree.samecity

import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.found.exhibitions.ExhibitionMoreFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J36 a landmark's page, and checking in there ("light it up") near it. */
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

        page.findViewById<View>(R.id.sign_btn).performClick()

        assertTrue(idleUntil { backend.rows("landmarkSigns").isNotEmpty() })
        assertEquals(1L, backend.rows("landmarkSigns").single().get("userId").asLong)
        SameCity.waitForText(page, "已签到")
    }

    /** J43 the landmark's exhibitions, from "see all" under the ones the page shows. */
    @Test
    fun seeAllListsTheLandmarksExhibitions() {
        val page = SameCity.open(LandmarkDetailActivity::class.java) { LandmarkDetailActivity.start(it, 20L) }
        SameCity.waitForText(page, "查看全部")
        SameCity.viewWithText(page.window.decorView, "查看全部 > ")!!.performClick()
        idleUntil { page.supportFragmentManager.fragments.any { it is ExhibitionMoreFragment } }
        SameCity.waitForText(page, "展览")
        assertTrue(idleUntil { (page.supportFragmentManager.fragments.first { it is ExhibitionMoreFragment }.view?.let { SameCity.texts(it) } ?: emptyList()).contains("春日版画展") })
    }
}
