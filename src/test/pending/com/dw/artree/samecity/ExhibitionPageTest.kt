package com.dw.artree.samecity

import android.content.Intent
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.buyticketdetail.OrderFillFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J37 the exhibition page and J38 buying a ticket (the order is stored unpaid). */
@RunWith(RobolectricTestRunner::class)
class ExhibitionPageTest {
    private lateinit var backend: TestBackend

    @Before
    fun start() {
        backend = TestBackend(SEED)
        backend.login(1)
    }

    @After
    fun stop() = backend.stop()

    private fun openExhibition(): BuyTicketDetailActivity {
        val intent = Intent(RuntimeEnvironment.application, BuyTicketDetailActivity::class.java).putExtra(BuyTicketDetailActivity.ARG_ID, 30L)
        val activity = Robolectric.buildActivity(BuyTicketDetailActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "春日版画展" }
        return activity
    }

    @Test
    fun thePageShowsTheExhibitionAndALikeIsStored() {
        val activity = openExhibition()
        assertEquals("春日版画展", activity.findViewById<TextView>(R.id.tv_title).text.toString())

        activity.findViewById<android.view.View>(R.id.ll_interested).performClick()
        assertTrue(idleUntil { backend.rows("likes").any { it.get("targetType").asString == "exhibition" && it.get("targetId").asLong == 30L && it.get("userId").asLong == 1L } })
    }

    @Test
    fun buyingATicketStoresAnUnpaidOrder() {
        val activity = openExhibition()
        activity.findViewById<android.view.View>(R.id.tv_sales).performClick()
        val fill = Robolectric.buildActivity(OrderFillFragment::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { fill.findViewById<TextView>(R.id.tv_confirm)?.isEnabled == true }

        fill.findViewById<TextView>(R.id.et_ticket_name).text = "王小明"
        fill.findViewById<TextView>(R.id.et_ticket_phone).text = "13800138000"
        fill.findViewById<TextView>(R.id.tv_confirm).performClick()

        assertTrue(idleUntil { backend.rows("ticketOrders").isNotEmpty() })
        val order = backend.rows("ticketOrders").single()
        assertEquals(1L, order.get("creatorId").asLong)
        assertEquals("A_PROCESS", order.getAsJsonObject("orderState").get("name").asString)
        assertEquals(80.0, order.get("amount").asDouble, 0.001)
    }

    companion object {
        val SEED = """
        {"users":[{"id":1,"nickname":"看展的人","mobile":"13800138000"}],
         "cities":[{"id":5,"name":"杭州","pinyinFirst":"H"}],
         "landmarks":[{"id":20,"name":"湖畔美术馆","cityId":5,"lat":"30.25","lng":"120.15","address":"西湖边1号"}],
         "exhibitions":[{"id":30,"name":"春日版画展","landmarkId":20,"startDay":"2020-01-01","endDay":"2099-12-31",
           "price":"80","lowestPrice":"80","ticketSource":{"name":"ARTREE","label":"自营"},"cePerformanceId":300,
           "showsessions":[{"showId":301,"name":"平日场","showNote":"","ticketunits":[
             {"ticketUnitId":302,"showId":301,"name":"单人票","minBuyLimit":1,"maxBuyLimit":4,"ticketPrice":"80",
              "setNumber":1,"sellPriceList":["80","160","240","320"],"currentAmount":100,
              "fetchways":[{"fetchTicketWayId":303,"ticketUnitId":302,"fetchType":1,"postage":"0","fetchTypeName":"现场取票","fetchAddress":"西湖边1号"}]}]}]}]}
        """.trimIndent()
    }
}
