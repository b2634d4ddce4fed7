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

/** J33 the exhibitions of one category in the current city (the leisure category, from an exhibition page's "more"). */
@RunWith(RobolectricTestRunner::class)
class CategoryListTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun listsOnlyTheCategorysRunningExhibitions() {
        backend.store.insert("exhibitions", obj("name" to "版画夜校", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "30", "lowestPrice" to "30"))
        backend.store.insert("exhibitions", obj("name" to "周末创意市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "0", "lowestPrice" to "0"))
        backend.store.insert("exhibitions", obj("name" to "去年的市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2021-01-01 00:00:00"))
        backend.store.insert("exhibitions", obj("name" to "油画工作坊", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "60", "lowestPrice" to "60"))
        SameCity.chooseCity()
        val page = SameCity.open(LeisureExhibitionActivity::class.java) { LeisureExhibitionActivity.start() }

        // the list's adapter is set once the first page is in (the heat or the sorted one)
        fun names() = (page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>?)?.data.orEmpty().map { (it as ShowTicketsModel).name }
        assertTrue(idleUntil { names().isNotEmpty() })
        assertEquals(setOf("版画夜校", "周末创意市集", "油画工作坊"), names().toSet())

        // the date calendar opens under the header; tapping beside it closes it
        page.findViewById<View>(R.id.ll_date).performClick()
        val calendar = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(calendar.isShowing && calendar.contentView.findViewById<TextView>(R.id.ym_tv).text.contains("年"))
        calendar.contentView.findViewById<View>(R.id.rl_frame).performClick()

        // 价格最低 (row 0), then 价格最高 (row 1)
        for ((row, order) in listOf(0 to listOf("周末创意市集", "版画夜校", "油画工作坊"), 1 to listOf("油画工作坊", "版画夜校", "周末创意市集"))) {
            page.findViewById<View>(R.id.ll_price).performClick()
            SameCity.clickInRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.listview), row, R.id.item_click)
            assertTrue(idleUntil { names() == order })
        }
    }

    /** With the server's price sections known (as in stubs/server/seed.json), 价格最高 still lists every running exhibition. */
    @Test
    fun theDearestSortKeepsEveryPrice() {
        listOf(Triple("A_FREE", 0, 0), Triple("B_UNDER100", 0, 100), Triple("C_MORETHAN100", 100, 200)).forEach { (name, min, max) ->
            backend.store.insert("priceSections", obj("name" to name, "label" to name, "min" to min, "max" to max)) }
        backend.store.insert("exhibitions", obj("name" to "版画夜校", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "30", "lowestPrice" to "30"))
        backend.store.insert("exhibitions", obj("name" to "周末创意市集", "landmarkId" to 20L, "categoryId" to 9L,
                "startDay" to "2020-01-01 00:00:00", "endDay" to "2099-12-31 23:59:59", "price" to "0", "lowestPrice" to "0"))
        SameCity.chooseCity()
        val page = SameCity.open(LeisureExhibitionActivity::class.java) { LeisureExhibitionActivity.start() }
        fun names() = (page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>?)?.data.orEmpty().map { (it as ShowTicketsModel).name }
        assertTrue(idleUntil { names().isNotEmpty() })

        page.findViewById<View>(R.id.ll_price).performClick()
        SameCity.clickInRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.listview), 1, R.id.item_click)
        assertTrue(idleUntil { names() == listOf("版画夜校", "周末创意市集") })
    }
}
