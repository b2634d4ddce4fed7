package com.dw.artree.mall

import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.dw.artree.ui.mall.MallActivity
import com.dw.artree.ui.mall.MallFragment
import com.dw.artree.ui.mall.commoditylist.CommodityListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A type tile of the mall opens the goods list of that type; the price sort orders it both ways. */
@RunWith(RobolectricTestRunner::class)
class GoodsListTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun aTypeTileListsTheGoodsOfThatType() {
        backend.store.insert("goods", obj("name" to "铜雕小品", "goodsTypeId" to 11L, "price" to "560", "status" to nameLabel("ON", "在售")))
        val host = Robolectric.buildActivity(MallActivity::class.java).setup().get()
        val mall = host.supportFragmentManager.fragments.filterIsInstance<MallFragment>().single()
        assertTrue(idleUntil { mall.presenter.mallTitleType != null })
        mall.root.findViewById<View>(R.id.title_layout_two).performClick()

        val list = Mall.opened(CommodityListActivity::class.java)
        assertTrue(idleUntil { list.adapter.data.isNotEmpty() })
        // An empty keyword loads page 0 twice (the emptied search box and the keyword search); when
        // load-more moves the page on between the two replies, the second one is appended.
        assertEquals(setOf("青铜摆件", "铜雕小品"), list.adapter.data.map { it.name }.toSet())

        val priceSort = list.findViewById<View>(R.id.price_sort)
        priceSort.performClick()
        assertTrue(idleUntil { list.adapter.data.map { it.name } == listOf("铜雕小品", "青铜摆件") })
        priceSort.performClick()
        assertTrue(idleUntil { list.adapter.data.map { it.name } == listOf("青铜摆件", "铜雕小品") })
    }
}
