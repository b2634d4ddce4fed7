/*
 * Tests the exhibition page for exhibition 30 and the order form reached from its buy button.
 * openExhibition opens BuyTicketDetailActivity and waits for its title; the purchase tests then
 * build OrderFillFragment as an activity from the intent the page started. The tests cover a
 * stored like, a purchase with a coupon after an address without a region is refused, failed loads
 * of both pages once exhibition 30 is removed from the store, and the quantity button on a ticket
 * tier with maxBuyLimit 0.
 */
package com.dw.artree.samecity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.l
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import com.dw.artree.ui.personal.coupon.SelectCouponActivity
import com.dw.artree.ui.personal.coupon.SelectListFragment
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.buyticketdetail.ExhibitionBuyTicketDetailFragment
import com.dw.artree.ui.found.buyticketdetail.OrderFillFragment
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

/** The exhibition page and buying a ticket (the order is stored unpaid). */
@RunWith(RobolectricTestRunner::class)
class ExhibitionPageTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    private fun openExhibition(): BuyTicketDetailActivity {
        val activity = SameCity.open(BuyTicketDetailActivity::class.java) { BuyTicketDetailActivity.start(it, 30L) }
        // The wait's result is not asserted here; each caller checks the title or later state
        // itself.
        idleUntil { activity.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "春日版画展" }
        return activity
    }

    @Test
    fun thePageShowsTheExhibitionAndALikeIsStored() {
        val activity = openExhibition()
        assertEquals("春日版画展", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        activity.findViewById<View>(R.id.ll_interested).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "exhibition" && it.get("targetId").asLong == 30L && it.get("userId").asLong == 1L } })
    }

    /** With a coupon of 20 off from 50 chosen; an address without a region is refused first. */
    @Test
    fun buyingATicketStoresAnUnpaidOrder() {
        // A coupon for user 1 with a far-off end time: 20 off once the price reaches 50
        // (reducePrice 20, maxPrice 50, mode FULL).
        backend.store.insert("platformCoupons", obj("userId" to 1L, "endTime" to "2099-12-31 23:59:59", "rule" to obj("name" to "满50减20",
                "reducePrice" to 20, "maxPrice" to 50, "mode" to obj("name" to "FULL", "label" to "满减"), "type" to obj("name" to "NORMAL", "label" to "NORMAL"))))
        val activity = openExhibition()
        activity.findViewById<View>(R.id.tv_sales).performClick()
        // Robolectric does not launch the activity started by tapping tv_sales, so the test builds
        // it from that intent.
        val fill = Robolectric.buildActivity(OrderFillFragment::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { fill.findViewById<TextView>(R.id.tv_num)?.text?.toString() == "1" }

        fill.findViewById<View>(R.id.no_address_layout).performClick()
        SameCity.waitForText(fill, "添加收货地址")
        // The region is left unset on purpose, so saving must be refused with the region toast.
        listOf(R.id.et_name to "王小明", R.id.et_phone to "13800138000", R.id.et_address to "西湖边2号").forEach { (id, text) -> fill.findViewById<TextView>(id).text = text }
        SameCity.viewWithText(fill.window.decorView, "保存")!!.performClick()
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.rows("ticketAddrs").isEmpty())
        // Pops the address form off the back stack, back to the order form.
        fill.supportFragmentManager.popBackStackImmediate()

        assertTrue(idleUntil { fill.findViewById<TextView>(R.id.tv_coupon_num).text.toString() == "选择优惠券" })
        fill.findViewById<View>(R.id.ll_coupon_num).performClick()
        val coupons = Robolectric.buildActivity(SelectCouponActivity::class.java, shadowOf(fill).nextStartedActivity).setup().get()
        val usable = coupons.supportFragmentManager.fragments.filterIsInstance<SelectListFragment>().first { it.coupon_type == SelectListFragment.COUPON_SELECT_USABLE }
        assertTrue(idleUntil { usable.couponAdapter.data.isNotEmpty() })
        SameCity.clickInRow(usable.recyclerView, 0, R.id.tv_coupon_action)
        // One ticket costs 80, as the stored amount shows. The coupon applies since 80 reaches 50,
        // so 80 - 20 gives 60.00.
        assertTrue(idleUntil { fill.findViewById<TextView>(R.id.tv_number_money).text.toString() == "60.00" })

        fill.findViewById<TextView>(R.id.et_ticket_name).text = "王小明"
        fill.findViewById<TextView>(R.id.et_ticket_phone).text = "13800138000"
        fill.findViewById<TextView>(R.id.tv_confirm).performClick()

        assertTrue(idleUntil { backend.rows("ticketOrders").isNotEmpty() })
        assertTrue(idleUntil { fill.isFinishing }) // the answer has come: the form gives way to payment
        val order = backend.rows("ticketOrders").single()
        assertEquals(1L, order.get("creatorId").asLong)
        assertEquals("A_PROCESS", order.nameOf("orderState"))
        // amount is the price before reductions: 80 for one ticket.
        assertEquals(80.0, order.get("amount").asDouble, 0.001)
        // payAmount 60 = amount 80 - reduceCouponPrice 20 - reduceFirstPrice 0.
        assertEquals(listOf(60.0, 20.0, 0.0), listOf("payAmount", "reduceCouponPrice", "reduceFirstPrice").map { order.get(it).asDouble })
    }

    /** A failed load of the order form closes the loading dialog and shows the empty view instead of the form. */
    @Test
    fun aFailedOrderFormLoadShowsTheEmptyView() {
        val activity = openExhibition()
        // Removing exhibition 30 only after its page has loaded makes just the order form's load
        // fail.
        backend.store.remove("exhibitions") { it.l("id") == 30L }
        activity.findViewById<View>(R.id.tv_sales).performClick()
        val fill = Robolectric.buildActivity(OrderFillFragment::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(idleUntil { fill.findViewById<View>(R.id.sv_order).visibility == View.GONE })
        assertEquals(View.VISIBLE, fill.findViewById<View>(R.id.tv_Empty).visibility)
        assertTrue(!fill.tipDialog.isShowing)
    }

    /** A failed load of the exhibition page closes its loading dialog. */
    @Test
    fun aFailedExhibitionLoadClosesTheLoadingDialog() {
        // Removed before the page opens, so the page's own load fails.
        backend.store.remove("exhibitions") { it.l("id") == 30L }
        val activity = SameCity.open(BuyTicketDetailActivity::class.java) { BuyTicketDetailActivity.start(it, 30L) }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ExhibitionBuyTicketDetailFragment>().single()
        assertTrue(idleUntil { !page.tipDialog.isShowing })
    }

    /** A ticket tier without a purchase limit (maxBuyLimit 0) can be bought more than once, up to its stock. */
    @Test
    fun aTierWithoutALimitCanBeBoughtSeveralTimes() {
        // Sets maxBuyLimit 0 on the first ticket unit of the first show session of the stored
        // exhibition, before the page loads it.
        backend.store.get("exhibitions", 30L)!!.getAsJsonArray("showsessions")[0].asJsonObject
                .getAsJsonArray("ticketunits")[0].asJsonObject.addProperty("maxBuyLimit", 0)
        val activity = openExhibition()
        activity.findViewById<View>(R.id.tv_sales).performClick()
        val fill = Robolectric.buildActivity(OrderFillFragment::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(idleUntil { fill.findViewById<TextView>(R.id.tv_num)?.text?.toString() == "1" })

        fill.findViewById<View>(R.id.iv_increase).performClick()
        assertEquals("2", fill.findViewById<TextView>(R.id.tv_num).text.toString())
        // One tap on increase takes the count from 1 to 2; at 80 each the goods price reads
        // ￥160.00.
        assertEquals("￥160.00", fill.findViewById<TextView>(R.id.tv_goods_price).text.toString())
    }
}
