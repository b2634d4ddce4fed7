package com.dw.artree.samecity

import com.dw.artree.TestBackend
import com.dw.artree.ui.found.NewLandmarkActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J34 the hot landmarks of the city, from the same-city page's "more". */
@RunWith(RobolectricTestRunner::class)
class LandmarkMapTest {
    private val backend: TestBackend = SameCity.backend().also { SameCity.locate() }

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsTheCitysLandmarks() {
        SameCity.chooseCity()
        val page = SameCity.open(NewLandmarkActivity::class.java) { NewLandmarkActivity.start(it, "热门地标") }
        SameCity.waitForText(page, "湖畔美术馆")
    }
}
