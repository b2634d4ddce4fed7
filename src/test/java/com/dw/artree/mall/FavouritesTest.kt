/*
 * Checks the favourite goods screen against Mall's seed. One test shows that only the logged-in
 * buyer's favourites are listed. The other shows that a list longer than one page loads the rest
 * once its end is laid out.
 */
package com.dw.artree.mall

import android.content.Intent
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.shopping.CollectionsGoodsAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The favourite goods list shows the goods the user favoured. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun listsTheFavouredGoods() {
        backend.store.insert("collects", obj("userId" to 1L, "targetType" to "GOODS", "targetId" to 101L))
        // User 2's favourite must not appear in buyer 1's list.
        backend.store.insert("collects", obj("userId" to 2L, "targetType" to "GOODS", "targetId" to 100L))
        val act = Robolectric.buildActivity(CollectionsGoodsAct::class.java, Intent(RuntimeEnvironment.getApplication(), CollectionsGoodsAct::class.java)).setup().get()
        assertTrue(idleUntil { act.adapter.data.isNotEmpty() })
        // The expected name is the seed's name for goods 101, the only goods buyer 1 favoured.
        assertEquals(listOf("青铜摆件"), act.adapter.data.map { it.goods.name })
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Sixteen rows, one more than the first page's 15.
        repeat(16) { backend.store.insert("collects", obj("userId" to 1L, "targetType" to "GOODS", "targetId" to 101L)) }
        val act = Robolectric.buildActivity(CollectionsGoodsAct::class.java, Intent(RuntimeEnvironment.getApplication(), CollectionsGoodsAct::class.java)).setup().get()
        assertTrue(idleUntil { act.adapter.data.size == 15 })
        val list = act.findViewById<android.support.v7.widget.RecyclerView>(com.dw.artree.R.id.recycler_view)
        // A tall layout binds every row, so the last one becomes visible and the load-more trigger
        // fires.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 40000)
        // The second page adds the sixteenth row.
        assertTrue(idleUntil { act.adapter.data.size == 16 })
    }
}
