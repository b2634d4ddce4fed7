/*
 * Tests PaymentAct against the test backend. Each test inserts a "PRE" shop order costing 398.0,
 * loads its detail model synchronously through Domains.shopOrdersDomain, and passes the model in
 * the intent under ORDER_ID_KEY. Tapping tv_go_buy without choosing a method takes the Alipay
 * path. Choosing wechatpay_layout first starts WXPayEntryActivity, which finishes on its own.
 * After a "取消支付" answer the order stays "PRE" and the pay screen stays open. The last test checks
 * that a ticket pay screen opened afterwards is not closed by that answer.
 */
package com.dw.artree.mall

import android.content.Intent
import android.widget.TextView
import android.view.View
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.order.OrderPayActivity
import com.dw.artree.server.nameLabel
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.shopping.shoppingcart.PaymentAct
import com.dw.artree.wxapi.WXPayEntryActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Paying an unpaid order with Alipay, then with WeChat: each client answers "cancelled", the screen says so and the
 * order stays unpaid; WeChat's answer for the shop is no ticket payment's answer.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun anUnansweredPaymentLeavesTheOrderUnpaid() {
        // A cost of 398.0 is shown as "¥398.00", with two decimals and the yuan sign.
        val order = backend.store.insert("shopOrders", obj("userId" to 1L, "code" to "SO00000007", "status" to nameLabel("PRE", "待付款"), "cost" to 398.0))
        // execute() runs the request on the test thread, so the model is ready before the activity
        // is built.
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentAct::class.java).putExtra(PaymentAct.ORDER_ID_KEY, model)
        val pay = Robolectric.buildActivity(PaymentAct::class.java, intent).setup().get()
        assertEquals("¥398.00", pay.findViewById<TextView>(R.id.tv_payment).text.toString())

        pay.findViewById<TextView>(R.id.tv_go_buy).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "取消支付" })
        assertEquals("PRE", order.nameOf("status"))
        // The pay mode is stored as ALIPAY even though no method was tapped, so ALIPAY is what
        // tv_go_buy uses by default.
        assertEquals("ALIPAY", order.nameOf("payMode"))
        assertTrue(!pay.isFinishing)
    }

    @Test
    fun aClosedOrderCannotBePaid() {
        val order = backend.store.insert("shopOrders", obj("userId" to 1L, "code" to "SO00000008", "status" to nameLabel("PRE", "待付款"), "cost" to 398.0))
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        // The status changes after the model was loaded. The intent therefore still carries a
        // "PRE" order while the store holds CLOSE, and the refusal toast shows that the screen's
        // stale model does not decide the outcome.
        order.add("status", nameLabel("CLOSE", "已关闭"))   // closed by the shop meanwhile
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentAct::class.java).putExtra(PaymentAct.ORDER_ID_KEY, model)
        val pay = Robolectric.buildActivity(PaymentAct::class.java, intent).setup().get()
        pay.findViewById<TextView>(R.id.tv_go_buy).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "订单状态不能支付" })
        assertEquals("CLOSE", order.nameOf("status"))
    }

    @Test
    fun aShopOrdersWeChatAnswerIsTheShops() {
        val (order, pay) = payWithWeChat()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "取消支付" })
        assertEquals("PRE", order.nameOf("status"))
        assertEquals("WECHAT", order.nameOf("payMode"))
        assertTrue(!pay.isFinishing)
        // No FinishedOrderFillFragment sticky event may be left on the default EventBus after the
        // shop order's WeChat answer.
        assertNull(EventBus.getDefault().getStickyEvent(Events.FinishedOrderFillFragment::class.java))
    }

    @Test
    fun aTicketPayScreenOpenedAfterAShopsWeChatAnswerStaysOpen() {
        // Runs the whole WeChat flow first, so the ticket screen opens after that answer has been
        // handled.
        payWithWeChat()
        // A ticket order for user 1 that is unpaid at both the order level and the payment level,
        // with a pay amount of 80.
        val ticket = backend.store.insert("ticketOrders", obj("creatorId" to 1L, "orderNo" to "T2001", "orderState" to nameLabel("A_PROCESS", "等待付款"),
                "payState" to nameLabel("NOTPAY", "未支付"), "orderNum" to 1, "payAmount" to 80, "deleted" to false))
        OrderPayActivity.start(RuntimeEnvironment.getApplication(), ticket.get("id").asString, "订单支付")
        val ticketPay = Mall.opened(OrderPayActivity::class.java)
        // Waits until the loaded price text contains "80", which means the ticket screen has
        // finished loading.
        assertTrue(idleUntil { ticketPay.findViewById<TextView>(R.id.tv_pay_price).text.contains("80") })
        // The ticket screen must not have been closed by the earlier WeChat answer for the shop
        // order.
        assertTrue(!ticketPay.isFinishing)
    }

    /** Opens the pay screen of an unpaid order, picks WeChat and pays; the WeChat stand-in's answer (unpaid) is delivered. */
    private fun payWithWeChat(): Pair<JsonObject, PaymentAct> {
        val order = backend.store.insert("shopOrders", obj("userId" to 1L, "code" to "SO00000009", "status" to nameLabel("PRE", "待付款"), "cost" to 398.0))
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentAct::class.java).putExtra(PaymentAct.ORDER_ID_KEY, model)
        val pay = Robolectric.buildActivity(PaymentAct::class.java, intent).setup().get()
        // Picks WeChat before paying. Without this tap, tv_go_buy takes the Alipay path.
        pay.findViewById<View>(R.id.wechatpay_layout).performClick()
        pay.findViewById<TextView>(R.id.tv_go_buy).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity looks without consuming, so Mall.opened on the next line can
        // still take the same start.
        assertTrue(idleUntil { app.peekNextStartedActivity()?.component?.className == WXPayEntryActivity::class.java.name })
        // The WeChat entry activity finishes by itself once it has handed back its answer.
        assertTrue(Mall.opened(WXPayEntryActivity::class.java).isFinishing)
        return order to pay
    }
}
