package com.dw.artree.samecity

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.server.nameOf
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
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

/** J37 the exhibition page and J38 buying a ticket (the order is stored unpaid). */
@RunWith(RobolectricTestRunner::class)
class ExhibitionPageTest {
    private val backend: TestBackend = SameCity.backend()

    @After
    fun stop() = SameCity.reset(backend)

    private fun openExhibition(): BuyTicketDetailActivity {
        val activity = SameCity.open(BuyTicketDetailActivity::class.java) { BuyTicketDetailActivity.start(it, 30L) }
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

    @Test
    fun buyingATicketStoresAnUnpaidOrder() {
        val activity = openExhibition()
        activity.findViewById<View>(R.id.tv_sales).performClick()
        val fill = Robolectric.buildActivity(OrderFillFragment::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { fill.findViewById<TextView>(R.id.tv_confirm)?.isEnabled == true }

        fill.findViewById<TextView>(R.id.et_ticket_name).text = "王小明"
        fill.findViewById<TextView>(R.id.et_ticket_phone).text = "13800138000"
        fill.findViewById<TextView>(R.id.tv_confirm).performClick()

        assertTrue(idleUntil { backend.rows("ticketOrders").isNotEmpty() })
        val order = backend.rows("ticketOrders").single()
        assertEquals(1L, order.get("creatorId").asLong)
        assertEquals("A_PROCESS", order.nameOf("orderState"))
        assertEquals(80.0, order.get("amount").asDouble, 0.001)
    }
}
