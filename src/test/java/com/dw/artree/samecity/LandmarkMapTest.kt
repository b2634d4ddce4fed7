/*
 * Lists the chosen city's hot landmarks from the same-city "more" page, then switches to the map,
 * where each landmark is marked. The test waits for the landmark's name in the list, then for a
 * Marker overlay on the Baidu map, and compares that marker's position with the landmark's
 * coordinates.
 */
package com.dw.artree.samecity

import android.view.View
import com.baidu.mapapi.map.Marker
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.found.NewLandmarkActivity
import com.dw.artree.ui.found.NewLandmarkfragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hot landmarks of the city, from the same-city page's "more". */
@RunWith(RobolectricTestRunner::class)
class LandmarkMapTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsTheCitysLandmarks() {
        // A city is chosen before the page opens, and the page lists that city's landmarks.
        SameCity.chooseCity()
        val page = SameCity.open(NewLandmarkActivity::class.java) { NewLandmarkActivity.start(it, "热门地标") }
        SameCity.waitForText(page, "湖畔美术馆")


        // the map, centred on the city where the device stands, marks the landmarks nearby; at the landmark's place
        page.findViewById<View>(R.id.img_map).performClick()
        val map = page.supportFragmentManager.fragments.first { it is NewLandmarkfragment } as NewLandmarkfragment
        // The markers appear only after the landmarks load, so the test waits for one.
        assertTrue(idleUntil { map.baiduMap!!.overlays.any { it is Marker } })
        val marker = map.baiduMap!!.overlays.single { it is Marker } as Marker
        // The one marker stands at latitude 30.25 and longitude 120.15, the landmark's
        // coordinates.
        assertEquals(listOf(30.25, 120.15), listOf(marker.position.latitude, marker.position.longitude))
    }
}
