/*
 * Checks that the coupon screen's first tab, UnusedVolumeFragment, lists only coupons that are
 * neither used nor past their end time. Three coupons are seeded for user 1 through the backend's
 * store before MyCouponActivity is built, so its first load already sees them.
 */
package com.dw.artree.mall

import android.content.Intent
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.obj
import com.dw.artree.ui.mall.coupon.MyCouponActivity
import com.dw.artree.ui.mall.mall.UnusedVolumeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** "my mall coupons" opens on the unused ones: neither the used nor the expired coupon is there. */
@RunWith(RobolectricTestRunner::class)
class MyCouponsTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun theFirstTabListsOnlyTheUsableCoupons() {
        val store = backend.store
        // Inserts the coupon row first, then links it to user 1 in userCoupons using the id the
        // store assigned to that coupon.
        fun coupon(name: String, end: String, used: Boolean) {
            val c = store.insert("coupons", obj("name" to name, "maxPrice" to 100, "reducePrice" to 10, "beginTime" to "2020-01-01 00:00:00", "endTime" to end))
            store.insert("userCoupons", obj("userId" to 1L, "couponId" to c.get("id").asLong, "used" to used))
        }
        coupon("满100减10", "2099-12-31 23:59:59", false)
        coupon("已用券", "2099-12-31 23:59:59", true)
        // Unused, but it ended in 2020, so it is past its end time. The coupon above ends in 2099
        // but is marked used. Only "满100减10" passes both conditions.
        coupon("过期券", "2020-06-30 23:59:59", false)

        val act = Robolectric.buildActivity(MyCouponActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyCouponActivity::class.java)).setup().get()
        val unused = { act.supportFragmentManager.fragments.filterIsInstance<UnusedVolumeFragment>().firstOrNull() }
        // Waits only for the list to be non-empty. The exact-list check on the next line then
        // fails if the used or expired coupon slipped in.
        assertTrue(idleUntil { unused()?.adapter?.data?.isNotEmpty() == true })
        assertEquals(listOf("满100减10"), unused()!!.adapter.data.map { it.rule.name })
    }
}
