package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.ui.main.MainActivity
import com.qmuiteam.qmui.widget.QMUITabSegment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The same-city tab: the recommendations of the located city, from the server. */
@RunWith(RobolectricTestRunner::class)
class SameCityTabTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun theTabShowsTheLocatedCitysExhibitionsAndLandmarks() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<QMUITabSegment>(R.id.tab).selectTab(1)

        SameCity.waitForText(activity, "春日版画展")
        SameCity.waitForText(activity, "杭州市")     // the located name, as the location service reports it
        activity.findViewById<RecyclerView>(R.id.rv_same_city).scrollToPosition(4)     // the hot landmarks, last section
        SameCity.waitForText(activity, "湖畔美术馆")
    }
}
