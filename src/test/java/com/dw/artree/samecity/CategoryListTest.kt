package com.dw.artree.samecity

import com.dw.artree.TestBackend
import com.dw.artree.server.obj
import com.dw.artree.ui.found.LeisureExhibitionActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J33 the exhibitions of one category in the current city (the leisure category, from an exhibition page's "more"). */
@RunWith(RobolectricTestRunner::class)
class CategoryListTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsOnlyTheCategorysRunningExhibitions() {
        backend.store.insert("exhibitions", obj("name" to "周末创意市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "0", "lowestPrice" to "0"))
        backend.store.insert("exhibitions", obj("name" to "去年的市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2021-01-01 00:00:00"))
        SameCity.chooseCity()
        val page = SameCity.open(LeisureExhibitionActivity::class.java) { LeisureExhibitionActivity.start() }

        SameCity.waitForText(page, "周末创意市集")
        val shown = SameCity.texts(page.window.decorView)
        assertTrue(shown.none { it.contains("春日版画展") || it.contains("去年的市集") })
    }
}
