/*
 * Checks the coupon picker in choice mode against a backend that holds three coupons for buyer 1.
 * The intent gives a total of 168, so a coupon is listed only if that total reaches its threshold
 * and it has not expired. Ticking the row and pressing the top bar's confirm view must post the
 * held coupon as a sticky EventBus event and finish the screen.
 */
package com.dw.artree.mall

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.model.CouponModel
import com.dw.artree.orders.CouponsAct
import com.dw.artree.server.obj
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Coupons at checkout: only the unexpired coupons whose threshold the goods reach are offered; the ticked one goes back to the order. */
@RunWith(RobolectricTestRunner::class)
class CouponsActTest {
    /**
     * A single-user backend logged in as user 1, without Mall's seed, since only coupon rows are
     * needed.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "测试用户", "mobile": "13800000000"}]}""").apply { login(1) }

    @After
    fun stop() {
        // Sticky events live in the process-wide default EventBus and would reach the next test's
        // screens if they were not removed.
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    @Test
    fun offersTheUsableCouponsAndHandsTheChosenOneBack() {
        val store = backend.store
        val me = 1L
        val small = store.insert("coupons", obj("name" to "满100减10", "maxPrice" to 100, "reducePrice" to 10, "beginTime" to "2026-01-01 00:00:00", "endTime" to "2027-12-31 23:59:59"))
        // Its threshold of 500 exceeds the total of 168, so this coupon must be left out.
        val big = store.insert("coupons", obj("name" to "满500减50", "maxPrice" to 500, "reducePrice" to 50))
        val mine = store.insert("userCoupons", obj("userId" to me, "couponId" to small.get("id").asLong, "used" to false))
        store.insert("userCoupons", obj("userId" to me, "couponId" to big.get("id").asLong, "used" to false))
        // Its end time lies in the past, so it is excluded even though its threshold of 50 is
        // below 168.
        val expired = store.insert("coupons", obj("name" to "过期券", "maxPrice" to 50, "reducePrice" to 5, "endTime" to "2020-06-30 23:59:59"))
        store.insert("userCoupons", obj("userId" to me, "couponId" to expired.get("id").asLong, "used" to false))

        val intent = Intent().putExtra(CouponsAct.IS_CHOICE_KEY, true).putExtra(CouponsAct.TOTAL_PRICE, "168.0")
        val act = Robolectric.buildActivity(CouponsAct::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(TestBackend.idleUntil { act.couponAdapter.data.isNotEmpty() })
        // Of the three held coupons, only the one whose threshold of 100 is at most 168 and whose
        // end time lies ahead remains.
        assertEquals(listOf("满100减10"), act.couponAdapter.data.map { it.rule.name })

        // Laying the list out binds its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_frame).performClick()
        val topbar = act.findViewById<QMUITopBar>(R.id.topbar)
        topbar.findViewById<View>(1).performClick()

        // The sticky event's id is the id of the held userCoupons row, not of the coupon rule.
        val chosen = EventBus.getDefault().getStickyEvent(CouponModel::class.java)
        assertEquals(mine.get("id").asLong, chosen.id)
        assertTrue(act.isFinishing)
    }
}
