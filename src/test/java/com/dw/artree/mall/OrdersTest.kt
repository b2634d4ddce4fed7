/*
 * Drives the "my orders" screens against the test backend. Mall.order seeds one order with a
 * status name and label. Each test opens ShoppingOrderAct afresh, takes the "all orders" fragment
 * once its data has loaded, and acts on the first row or calls the presenter directly. The tests
 * then poll the order object that Mall.order returned for the backend's changes: status CLOSE, the
 * delayed flag, the reminded flag, or the toast text.
 */
package com.dw.artree.mall

import android.content.Intent
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.orders.ShoppingOrderAct
import com.dw.artree.orders.ShoppingOrderDetailAct
import com.dw.artree.orders.ShoppingOrderFragment
import com.dw.artree.server.nameLabel
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** My orders lists an unpaid order; the row opens its detail page, where "close order", confirmed, closes it in the store; a shipment reminder leaves the order in place. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun listsTheOrderAndClosesIt() {
        // An unpaid order, with status name "PRE" and label "待付款". The row must show that label.
        val order = Mall.order(backend, "PRE", "待付款")
        val row = firstRow()
        assertEquals("待付款", row.findViewById<TextView>(R.id.tv_order_status).text.toString())
        assertEquals("木刻版画《山》", row.findViewById<TextView>(R.id.tv_title).text.toString())

        // Tapping the row's frame opens the detail page, and Mall.opened builds the activity that
        // was started.
        row.findViewById<android.view.View>(R.id.ll_frame).performClick()
        val detail = Mall.opened(ShoppingOrderDetailAct::class.java)
        // The "关闭订单" text arrives only after the detail page has loaded, so the test waits before
        // clicking menu3.
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.menu3).text.toString() == "关闭订单" })
        detail.findViewById<TextView>(R.id.menu3).performClick()
        // In this flow, clicking the dialog view with id R.id.cancel is the confirming step. After
        // it, the store must report CLOSE.
        Mall.dialogView<TextView>(R.id.cancel).performClick()
        assertTrue(idleUntil { order.nameOf("status") == "CLOSE" })
    }

    @Test
    fun receiptCanBeExtendedOnlyOnce() {
        val order = Mall.order(backend, "DELIVERY", "待收货")
        // Builds a fresh list on every call, so the second call sees the order as the store holds
        // it after the first extension.
        fun extend() {
            val row = firstRow()
            assertEquals("延长收货", row.findViewById<TextView>(R.id.menu1).text.toString())
            row.findViewById<TextView>(R.id.menu1).performClick()
            Mall.dialogView<TextView>(R.id.cancel).performClick()
        }
        extend()
        // The first extension sets the delayed flag on the stored order.
        assertTrue(idleUntil { order.get("delayed")?.asBoolean == true })
        extend()
        // The second extension of the same order is refused, and its toast text is the proof.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "每笔订单只能延迟一次" })
    }

    @Test
    fun remindsTheShopToShipAndKeepsTheOrder() {
        val order = Mall.order(backend, "WAIT", "待发货")
        // Calls wakeupSent on the loaded list's presenter with the stored order id, rather than
        // going through a row button.
        allOrders().presenter.wakeupSent(order.get("id").asLong)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已提醒发货！" })
        // Reminding records a reminded flag on the order.
        assertTrue(order.get("reminded")?.asBoolean == true)
        // Comparing with == true makes a missing deleted field count as not deleted.
        assertFalse(order.get("deleted")?.asBoolean == true)
    }

    /** The first row of "all orders", as my orders opens. */
    private fun firstRow(): android.view.View = Mall.item(allOrders().recyclerView, 0)

    /** The "all orders" list, as my orders opens it, loaded. */
    private fun allOrders(): ShoppingOrderFragment {
        // A new activity on every call, so each caller sees the store as it is at that moment.
        val orders = Robolectric.buildActivity(ShoppingOrderAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingOrderAct::class.java)).setup().get()
        val all = { orders.supportFragmentManager.fragments.filterIsInstance<ShoppingOrderFragment>().firstOrNull { it.orderType == "" } }
        // Waits until rows exist, so position 0 in firstRow is present.
        assertTrue(idleUntil { all()?.adapter?.data?.isNotEmpty() == true })
        return all()!!
    }
}
