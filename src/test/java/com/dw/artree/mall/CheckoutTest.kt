/*
 * Drives checkout from the shopping cart screen through order confirmation, against the in-process
 * test backend seeded by Mall. Each test inserts the rows it needs into the backend's store and
 * opens ShoppingCartAct. It waits for the cart to load, selects all rows, presses buy, and then
 * takes the ConfirmBuyAct that the cart started through Mall.opened. The assertions read the
 * store's tables back, so each screen step must finish its backend call first, which is why every
 * check waits in idleUntil. Mall.stop after each test drops the backend and the sticky events the
 * screens posted.
 */
package com.dw.artree.mall

import android.content.Intent
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.orders.CouponsAct
import com.dw.artree.shopping.shoppingcart.ConfirmBuyAct
import com.qmuiteam.qmui.widget.QMUITopBar
import com.dw.artree.shopping.shoppingcart.PaymentAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The cart's rows are checked out to the default address; the order is stored unpaid, the rows leave the cart, the cash desk opens. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * A fresh backend per test instance, logged in as buyer 1; JUnit builds a new instance for
     * each test, so stored rows do not carry over between tests.
     */
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun storesAnUnpaidOrderAndOpensTheCashDesk() {
        val store = backend.store
        // The default address of buyer 1 names province 1, city 2 and district 3, which the seed's
        // regions resolve to the names the confirm screen joins with the detail address.
        store.insert("addresses", obj("userId" to 1L, "provinceId" to 1L, "cityId" to 2L, "districtId" to 3L, "detailAddress" to "文三路100号",
                "recipientName" to "王小明", "recipientMobile" to "13812345678", "isDefault" to true))
        // Two pieces of detail 200, which the seed prices at 199, so the order's goods price must
        // be 2 × 199 = 398.
        store.insert("carts", obj("userId" to 1L, "goodsId" to 100L, "detailId" to 200L, "goodsNum" to 2))

        val cart = Robolectric.buildActivity(ShoppingCartAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingCartAct::class.java)).setup().get()
        // The cart loads asynchronously, so clicking select-all before its rows arrive would
        // select nothing.
        assertTrue(idleUntil { cart.shoppingCartAdapter.data.isNotEmpty() })
        cart.findViewById<android.view.View>(R.id.ll_all_select).performClick()
        // Pressing buy starts ConfirmBuyAct, which Mall.opened below takes from the queue of
        // started activities.
        cart.findViewById<TextView>(R.id.tv_go_buy).performClick()

        val confirm = Mall.opened(ConfirmBuyAct::class.java)
        // The name line fills only after the default address arrives, so the address check has to
        // wait on it.
        assertTrue(idleUntil { confirm.findViewById<TextView>(R.id.tv_name_phone).text.startsWith("王小明") })
        // The expected text is the seed's province, city and district names followed by the detail
        // address, joined with no separators.
        assertEquals("浙江省杭州市西湖区文三路100号", confirm.findViewById<TextView>(R.id.tv_address).text.toString())
        // menu4 submits the order; the wait below covers both the stored order row and the confirm
        // screen finishing.
        confirm.findViewById<TextView>(R.id.menu4).performClick()

        assertTrue(idleUntil { store.table("shopOrders").isNotEmpty() && confirm.isFinishing })
        val order = store.table("shopOrders").single()
        // PRE is the status name of an order that is created but not yet paid.
        assertEquals("PRE", order.nameOf("status"))
        assertEquals(398.0, order.get("goodsPrice").asDouble, 0.001)
        // The bought rows leave the cart table, so with only one row inserted the table must end
        // up empty.
        assertTrue(store.table("carts").isEmpty())
        // The payment screen must be the next started activity, and it must carry the stored
        // order's id.
        val pay = Mall.opened(PaymentAct::class.java)
        assertEquals(order.get("id").asLong, pay.order!!.id)
    }

    @Test
    fun withoutAnAddressNoOrderIsMade() {
        // No address row is inserted, so the confirm screen has no recipient to show.
        backend.store.insert("carts", obj("userId" to 1L, "goodsId" to 101L, "detailId" to 202L, "goodsNum" to 1))
        val cart = Robolectric.buildActivity(ShoppingCartAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingCartAct::class.java)).setup().get()
        assertTrue(idleUntil { cart.shoppingCartAdapter.data.isNotEmpty() })
        cart.findViewById<android.view.View>(R.id.ll_all_select).performClick()
        cart.findViewById<TextView>(R.id.tv_go_buy).performClick()

        val confirm = Mall.opened(ConfirmBuyAct::class.java)
        // With no default address, the name line shows the placeholder that asks the buyer to add
        // a shipping address.
        assertTrue(idleUntil { confirm.findViewById<TextView>(R.id.tv_name_phone).text.toString() == "添加收货地址" })
        confirm.findViewById<TextView>(R.id.menu4).performClick()
        // Submitting without an address is stopped on the client with a toast, and no order row is
        // written.
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.rows("shopOrders").isEmpty())
    }

    @Test
    fun aChosenCouponLowersTheCostAndIsUsedUp() {
        val store = backend.store
        store.insert("addresses", obj("userId" to 1L, "provinceId" to 1L, "cityId" to 2L, "detailAddress" to "文三路100号",
                "recipientName" to "王小明", "recipientMobile" to "13812345678", "isDefault" to true))
        store.insert("carts", obj("userId" to 1L, "goodsId" to 100L, "detailId" to 200L, "goodsNum" to 1))
        // A coupon with a threshold of 100 and a reduction of 10; its end time lies far ahead, so
        // it stays unexpired.
        val rule = store.insert("coupons", obj("name" to "满100减10", "maxPrice" to 100, "reducePrice" to 10, "endTime" to "2099-12-31 23:59:59"))
        // The buyer holds this coupon unused; its used flag is checked after the order is placed.
        val mine = store.insert("userCoupons", obj("userId" to 1L, "couponId" to rule.get("id").asLong, "used" to false))

        val cart = Robolectric.buildActivity(ShoppingCartAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingCartAct::class.java)).setup().get()
        assertTrue(idleUntil { cart.shoppingCartAdapter.data.isNotEmpty() })
        cart.findViewById<android.view.View>(R.id.ll_all_select).performClick()
        cart.findViewById<TextView>(R.id.tv_go_buy).performClick()
        val confirm = Mall.opened(ConfirmBuyAct::class.java)
        // The coupon line shows its placeholder once the confirm screen has loaded, and that is
        // the point at which the coupon picker is opened.
        assertTrue(idleUntil { confirm.findViewById<TextView>(R.id.tv_choice).text.toString() == "请选择" })
        confirm.findViewById<android.view.View>(R.id.rl_coupon).performClick()
        val coupons = Mall.opened(CouponsAct::class.java)
        assertTrue(idleUntil { coupons.couponAdapter.data.isNotEmpty() })
        // Ticks the first offered coupon, which is the only coupon the buyer holds.
        Mall.item(coupons.findViewById(R.id.recycler_view), 0).findViewById<android.view.View>(R.id.rl_frame).performClick()
        // The top bar view with id 1 confirms the choice; CouponsActTest shows that this posts the
        // ticked coupon as a sticky event and finishes the picker.
        coupons.findViewById<QMUITopBar>(R.id.topbar).findViewById<android.view.View>(1).performClick()
        assertTrue(idleUntil { confirm.findViewById<TextView>(R.id.tv_coupon_info).text.toString() == "满100减10" })
        // One piece at 199 reaches the threshold of 100, so the total is 199 − 10 = 189.
        assertEquals("¥189.00", confirm.findViewById<TextView>(R.id.tv_total_price).text.toString())
        confirm.findViewById<TextView>(R.id.menu4).performClick()

        assertTrue(idleUntil { store.table("shopOrders").isNotEmpty() })
        // The stored order's cost carries the reduced 189.
        assertEquals(189.0, store.table("shopOrders").single().get("cost").asDouble, 0.001)
        // The held coupon is marked used once the order is placed.
        assertTrue(mine.get("used").asBoolean)
    }
}
