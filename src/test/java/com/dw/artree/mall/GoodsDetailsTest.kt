/*
 * Tests the goods detail screen for seed goods 100. The page is a RecyclerView whose row 0 is the
 * goods header and whose row 1 is the evaluation section, holding a nested list. Mall.item lays
 * out each level before it is read. The companion's open helper is shared with EvaluationTest.
 */
package com.dw.artree.mall

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The goods page shows name, price range and the newest evaluation; the favourite button stores the goods as the user's favourite. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailsTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun showsTheGoodsAndStoresAFavourite() {
        // Two evaluations; the later one, by the seed's service account, is the one that must be
        // shown.
        backend.store.insert("evaluations", obj("userId" to 1L, "goodsId" to 100L, "content" to "纸有点薄", "point" to 3))
        backend.store.insert("evaluations", obj("userId" to 2L, "goodsId" to 100L, "content" to "刻工很细", "point" to 5))
        val act = open(100)
        val header = Mall.item(act.findViewById<RecyclerView>(R.id.rv_commodity), 0)
        assertEquals("木刻版画《山》", header.findViewById<TextView>(R.id.tv_title).text.toString())
        // The seed gives a min price of 199 and a max price of 299, shown joined by a dash.
        assertEquals("199-299", header.findViewById<TextView>(R.id.tv_price).text.toString())
        val evaluation = Mall.item(Mall.item(act.findViewById(R.id.rv_commodity), 1).findViewById(R.id.rv_commodity_evaluate), 0)
        // The name is the seed nickname of user 2, the author of the newest evaluation.
        assertEquals(listOf("刻工很细", "小艺客服"), listOf(R.id.tv_content, R.id.tv_name).map { evaluation.findViewById<TextView>(it).text.toString() })

        act.mallCollect.performClick()
        // The favourite call is asynchronous, so the test waits for the row to appear before
        // checking it and the toast.
        assertTrue(idleUntil { backend.rows("collects").isNotEmpty() })
        val fav = backend.rows("collects").single()
        // The favourite belongs to the logged-in buyer and points at goods 100.
        assertEquals(listOf(1L, 100L), listOf(fav.get("userId").asLong, fav.get("targetId").asLong))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已收藏" })
    }

    companion object {
        /** The goods page as CommodityDetailsActivity.start opens it, loaded. */
        fun open(id: Long): CommodityDetailsActivity {
            val intent = Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity::class.java).putExtra(CommodityDetailsActivity.ARG_ID, id)
            val act = Robolectric.buildActivity(CommodityDetailsActivity::class.java, intent).setup().get()
            // The adapter is set only once the goods have loaded, so a non-null adapter means the
            // page can be read.
            assertTrue(idleUntil { act.findViewById<RecyclerView>(R.id.rv_commodity).adapter != null })
            return act
        }
    }
}
