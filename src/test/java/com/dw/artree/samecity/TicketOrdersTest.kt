/*
 * Inserts ticket orders for user 1 and exhibition 30 straight into the store, then opens
 * MyOrderActivity, which lists them. Screens that the app starts are taken from the application's
 * started-activity queue and built with Robolectric using that intent. The first test taps pay on
 * an unpaid order and tries Alipay, then WeChat Pay. Each attempt ends without payment, and the
 * stored orderState stays A_PROCESS after each. The second test opens a paid order's detail and
 * checks its fetch and check codes.
 */
package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.order.OrderDetailAct
import com.dw.artree.order.OrderListFragment
import com.dw.artree.order.OrderPayActivity
import com.dw.artree.server.nameLabel
import com.dw.artree.server.arr
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.ui.personal.MyOrderActivity
import com.dw.artree.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My ticket orders, and paying one (the last step of buying a ticket) by Alipay, then WeChat: each answers unpaid, the order stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class TicketOrdersTest {
    /**
     * A fresh seeded backend per test. Orders need no location, so locate() is not called.
     */
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    @Test
    fun anUnpaidOrderIsListedAndStaysUnpaidWhenThePaymentIsNotMade() {
        // The row carries only the fields the list and the pay screen read. nameLabel builds the
        // name/label pairs the app expects for states.
        val order = backend.store.insert("ticketOrders", obj("exhibitionId" to 30L, "creatorId" to 1L, "orderNo" to "T1001",
                "orderState" to nameLabel("A_PROCESS", "等待付款"), "payState" to nameLabel("NOTPAY", "未支付"), "orderNum" to 1,
                "unitPrice" to 80, "amount" to 80, "payAmount" to 80, "ceTicketUnitName" to "单人票", "deleted" to false))
        val orders = SameCity.open(MyOrderActivity::class.java) { MyOrderActivity.startMyOrderActivity(it) }
        SameCity.waitForText(orders, "春日版画展")

        // Row 0's pay button starts OrderPayActivity through the application, so its intent is
        // read from the application's shadow.
        SameCity.clickInRow(orders.findViewById<RecyclerView>(R.id.recycler_view), 0, R.id.tv_pay)
        val pay = Robolectric.buildActivity(OrderPayActivity::class.java, shadowOf(RuntimeEnvironment.application).nextStartedActivity).setup().get()
        // The order's amount of 80 on screen shows that the pay screen has loaded the order.
        SameCity.waitForText(pay, "80")
        Thread.sleep(1100)      // the screen ignores a tap within a second of the last one (CommonUtils.doubleClick)
        pay.findViewById<View>(R.id.rl_alipay).performClick()

        // In this environment Alipay answers as cancelled: the app shows 取消支付 and leaves the order
        // in A_PROCESS.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "取消支付" })
        assertEquals("A_PROCESS", backend.store.get("ticketOrders", order.get("id").asLong)!!.nameOf("orderState"))

        // Another wait past the one-second tap guard before the second payment method.
        Thread.sleep(1100)
        pay.findViewById<View>(R.id.rl_wechatpay).performClick()
        val app = shadowOf(RuntimeEnvironment.application)
        // WeChat's answer arrives through WXPayEntryActivity. The test polls until it is next in
        // the queue and then builds it with that intent.
        assertTrue(idleUntil { app.peekNextStartedActivity()?.component?.className == WXPayEntryActivity::class.java.name })
        val answer = Robolectric.buildActivity(WXPayEntryActivity::class.java, app.nextStartedActivity).setup().get()
        // Handling the unpaid answer closes both the answer screen and the pay screen.
        assertTrue(answer.isFinishing && pay.isFinishing)
        // The failed WeChat attempt also leaves the order waiting for payment.
        assertEquals("A_PROCESS", backend.store.get("ticketOrders", order.get("id").asLong)!!.nameOf("orderState"))
    }

    /** A paid order opens its detail with the fetch code and the tickets' check codes. */
    @Test
    fun aPaidOrdersDetailShowsItsCodes() {
        // A completed, paid order with two tickets. Each ticket has its own check code, and the
        // order has one fetch code.
        backend.store.insert("ticketOrders", obj("exhibitionId" to 30L, "creatorId" to 1L, "orderNo" to "T1002",
                "orderState" to nameLabel("B_DONE", "已完成"), "payState" to nameLabel("PAID", "已支付"), "payType" to nameLabel("ALIPAY", "支付宝"),
                "fetchType" to nameLabel("F1", "现场取票"), "orderNum" to 2, "unitPrice" to 80, "amount" to 160, "payAmount" to 160,
                "fetchCode" to "F8866", "fetchQrCode" to "F8866", "qrCodePicId" to "", "reduceCouponPrice" to 0, "reduceFirstPrice" to 0, "reduceNewPrice" to 0,
                "ceTicketUnitName" to "单人票", "deleted" to false,
                "ticketOrderTickets" to arr(listOf(obj("qrCode" to "C001", "checkCode" to "C001"), obj("qrCode" to "C002", "checkCode" to "C002")))))
        val orders = SameCity.open(MyOrderActivity::class.java) { MyOrderActivity.startMyOrderActivity(it) }
        SameCity.waitForText(orders, "春日版画展")

        // The order list holds several OrderListFragment instances, and the one whose adapter has
        // data is the one that shows this order.
        val done = orders.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.adapter.data.isNotEmpty() }
        SameCity.clickInRow(done.recyclerView, 0, R.id.item_click)
        // The detail screen is started through the application as well and built from that intent.
        val detail = Robolectric.buildActivity(OrderDetailAct::class.java, shadowOf(RuntimeEnvironment.application).nextStartedActivity).setup().get()
        SameCity.waitForText(detail, "检票码")
        SameCity.waitForText(detail, "取票码")
        // The grid has one entry per ticketOrderTickets element: two here.
        assertEquals(2, detail.myGridView0.adapter.count)
    }
}
