/*
 * Checks the logistics screen of a shop order in delivery. It stores the order with its courier
 * and two track entries, fetches the order model through the shop order domain, and passes it as a
 * serializable extra. The screen then loads the track and must show the newer entry on top, along
 * with the order code and the courier label.
 */
package com.dw.artree.mall

import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.TestBackend
import com.dw.artree.orders.LogisticsInfoAct
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

/** A delivered shop order's logistics screen shows the parcel and its newest track entry. */
@RunWith(RobolectricTestRunner::class)
class LogisticsInfoActTest {
    /**
     * Logged in as user 1, without Mall's seed; the test writes every row it reads.
     */
    private val backend = TestBackend("""{"users": [{"id": 1, "nickname": "测试用户", "mobile": "13800000000"}]}""").apply { login(1) }

    @After
    fun stop() = backend.stop()

    @Test
    fun showsTheParcelAndItsNewestTrackEntry() {
        val store = backend.store
        // The courier is a name-and-label pair, and the screen shows the label.
        val order = store.insert("shopOrders", obj("userId" to 1L, "code" to "SO00000042",
                "status" to nameLabel("DELIVERY", "待收货"), "deliveryStatus" to nameLabel("ON_WAY", "运输中"),
                "deliveryComName" to nameLabel("SF", "顺丰速运"), "deliverTime" to "2026-12-01 10:00:00"))
        val orderId = order.get("id").asLong
        store.insert("logistics", obj("orderId" to orderId, "time" to "2026-12-01 12:00:00", "context" to "已揽收"))
        // The later of the two entries, so its text and time must head the screen.
        store.insert("logistics", obj("orderId" to orderId, "time" to "2026-12-02 09:30:00", "context" to "到达杭州中转站"))

        // the order as the order list hands it over
        val model = Domains.shopOrdersDomain.loadOrderDetail(orderId.toString()).execute().body()!!.data!!
        val intent = Intent().putExtras(Bundle().apply { putSerializable(LogisticsInfoAct.ORDER_KEY, model) })
        val act = Robolectric.buildActivity(LogisticsInfoAct::class.java, intent).setup().get()

        // The track and the order fields fill in separately, so the test waits for both.
        assertTrue(TestBackend.idleUntil { act.findViewById<TextView>(R.id.tv_content).text.isNotEmpty() &&
                act.findViewById<TextView>(R.id.logistics_no).text.isNotEmpty() })
        assertEquals("到达杭州中转站", act.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("2026-12-02 09:30:00", act.findViewById<TextView>(R.id.tv_date).text.toString())
        // The order code is shown as the parcel number.
        assertEquals("SO00000042", act.findViewById<TextView>(R.id.logistics_no).text.toString())
        assertEquals("顺丰速运", act.findViewById<TextView>(R.id.logistics_company).text.toString())
        // Both track entries are listed.
        assertEquals(2, act.findViewById<RecyclerView>(R.id.logitics_recycler_view).adapter!!.itemCount)
    }
}
