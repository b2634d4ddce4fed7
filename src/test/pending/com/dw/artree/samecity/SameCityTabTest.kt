package com.dw.artree.samecity

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.main.MainActivity
import com.dw.parse.manager.CitiesManager
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J32 the same-city tab: the recommendations of the located city, from the server. */
@RunWith(RobolectricTestRunner::class)
class SameCityTabTest {
    private lateinit var backend: TestBackend

    @Before
    fun start() {
        System.setProperty("artree.location.lat", "30.26")
        System.setProperty("artree.location.lng", "120.16")
        System.setProperty("artree.location.city", "杭州市")
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        backend = TestBackend(ExhibitionPageTest.SEED)
        backend.login(1)
    }

    @After
    fun stop() {
        backend.stop()
        CitiesManager.instance().currentCityModel = null
        listOf("lat", "lng", "city").forEach { System.clearProperty("artree.location.$it") }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theTabShowsTheLocatedCitysExhibitionsAndLandmarks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<QMUITabSegment>(R.id.tab).selectTab(1)

        assertTrue(idleUntil { texts(activity.window.decorView).contains("春日版画展") })
        assertTrue(texts(activity.window.decorView).contains("杭州"))
        assertTrue(idleUntil { texts(activity.window.decorView).contains("湖畔美术馆") })
    }
}
