package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.model.ShowTicketsModel
import com.dw.artree.server.obj
import com.dw.artree.ui.found.LeisureExhibitionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The exhibitions of one category in the current city (the leisure category, from an exhibition page's "more"). */
@RunWith(RobolectricTestRunner::class)
class CategoryListTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    /** An exhibition of the category, running from 2020 on, at the given price. */
    private fun running(name: String, price: String) = backend.store.insert("exhibitions", obj("name" to name, "landmarkId" to 20L,
            "categoryId" to 9L, "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to price, "lowestPrice" to price))

    /** The list's names; its adapter is set once the first page is in (the heat or the sorted one). */
    private fun names(page: android.app.Activity) = (page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>?)
            ?.data.orEmpty().map { (it as ShowTicketsModel).name }

    @Test
    fun listsOnlyTheCategorysRunningExhibitions() {
        running("版画夜校", "30")
        running("周末创意市集", "0")
        backend.store.insert("exhibitions", obj("name" to "去年的市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2021-01-01 00:00:00"))
        running("油画工作坊", "60")
        SameCity.chooseCity()
        val page = SameCity.open(LeisureExhibitionActivity::class.java) { LeisureExhibitionActivity.start() }

        assertTrue(idleUntil { names(page).isNotEmpty() })
        assertEquals(setOf("版画夜校", "周末创意市集", "油画工作坊"), names(page).toSet())

        // the date calendar opens under the header; tapping beside it closes it
        page.findViewById<View>(R.id.ll_date).performClick()
        val calendar = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(calendar.isShowing && calendar.contentView.findViewById<TextView>(R.id.ym_tv).text.contains("年"))
        calendar.contentView.findViewById<View>(R.id.rl_frame).performClick()

        // 价格最低 (row 0), then 价格最高 (row 1)
        for ((row, order) in listOf(0 to listOf("周末创意市集", "版画夜校", "油画工作坊"), 1 to listOf("油画工作坊", "版画夜校", "周末创意市集"))) {
            page.findViewById<View>(R.id.ll_price).performClick()
            SameCity.clickInRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.listview), row, R.id.item_click)
            assertTrue(idleUntil { names(page) == order })
        }
    }

    /** With the server's price sections known (as in stubs/server/seed.json), 价格最高 still lists every running exhibition. */
    @Test
    fun theDearestSortKeepsEveryPrice() {
        listOf(Triple("A_FREE", 0, 0), Triple("B_UNDER100", 0, 100), Triple("C_MORETHAN100", 100, 200)).forEach { (name, min, max) ->
            backend.store.insert("priceSections", obj("name" to name, "label" to name, "min" to min, "max" to max)) }
        running("版画夜校", "30")
        running("周末创意市集", "0")
        SameCity.chooseCity()
        val page = SameCity.open(LeisureExhibitionActivity::class.java) { LeisureExhibitionActivity.start() }
        assertTrue(idleUntil { names(page).isNotEmpty() })

        page.findViewById<View>(R.id.ll_price).performClick()
        SameCity.clickInRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.listview), 1, R.id.item_click)
        assertTrue(idleUntil { names(page) == listOf("版画夜校", "周末创意市集") })
    }
}
