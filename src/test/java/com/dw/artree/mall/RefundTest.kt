/*
 * Tests the refund flow for a "WAIT" order. The first test fills in ApplyRefundAct (refund type,
 * reason, description and one album picture), submits it, and checks the upload bytes, the goods
 * order's refundOpType and the refund log in the store. It then opens the record screen for that
 * order and goods order. The second test checks that tapping a goods row on the order detail page
 * opens the refund screen for that goods row only.
 */
package com.dw.artree.mall

import android.Manifest
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.orders.ApplyRefundAct
import com.dw.artree.orders.ApplyRefundRecordAct
import com.dw.artree.orders.ShoppingOrderDetailAct
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.server.nameLabel
import com.dw.artree.server.nameOf
import com.dw.artree.server.obj
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A refund asked for a paid, not yet shipped goods is stored and shows in the refund records. */
@RunWith(RobolectricTestRunner::class)
class RefundTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun storesTheRefundRequestAndListsItsRecord() {
        // The order is paid but not shipped, which makes refunds available.
        val order = Mall.order(backend, "WAIT", "待发货")
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        val refund = Robolectric.buildActivity(ApplyRefundAct::class.java,
                Intent(RuntimeEnvironment.getApplication(), ApplyRefundAct::class.java).putExtra(ApplyRefundAct.params, model)).setup().get()
        assertTrue(idleUntil { refund.refundTypeAdapter.data.isNotEmpty() })
        // Only one refund type, "仅退款", is offered for this order state.
        assertEquals(listOf("仅退款"), refund.refundTypeAdapter.data.map { it.label })
        // Selects that type by clicking the radio view in row 0 of the type list.
        Mall.item(refund.findViewById(R.id.recycler_view_refund_type), 0).findViewById<android.view.View>(R.id.rb_item).performClick()
        refund.findViewById<android.view.View>(R.id.rl_refound_choice).performClick()
        // Confirming the reason dialog without picking anything leaves "不想要了", as the next
        // assertion expects.
        Mall.dialogView<TextView>(R.id.tv_confirm).performClick()
        assertEquals("不想要了", refund.findViewById<TextView>(R.id.tv_selected_answer).text.toString())
        refund.findViewById<EditText>(R.id.tv_content).setText("拍错了尺寸")
        // Creates a three-byte picture file for the album picker to return. Its bytes are compared
        // with the stored upload later.
        val picture = mediaFile("size.png", byteArrayOf(4, 4, 2))
        // The permission is granted before the upload view is tapped, so the album path is not
        // blocked by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        refund.findViewById<android.view.View>(R.id.img_upload_pic).performClick()
        Mall.dialogView<android.view.View>(R.id.tv_album).performClick()
        pickInPicker(refund)
        refund.findViewById<TextView>(R.id.ll_bottom_menu).performClick()

        // runUploads runs the pending uploads until the refund screen finishes, which happens
        // after the request has been submitted.
        assertTrue(runUploads { refund.isFinishing })
        // Exactly one upload is stored, and its bytes equal the picked file's bytes.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[backend.rows("uploads").single().get("id").asLong])
        val goodsOrder = backend.rows("goodsOrders").single()
        // The refund request sets the goods order's refundOpType name to CANCEL.
        assertEquals("CANCEL", goodsOrder.nameOf("refundOpType"))
        assertTrue(backend.rows("refundLogs").single().get("optContent").asString.contains("拍错了尺寸"))

        // The record screen needs both the order id and the goods-order id.
        val records = Robolectric.buildActivity(ApplyRefundRecordAct::class.java, Intent(RuntimeEnvironment.getApplication(), ApplyRefundRecordAct::class.java)
                .putExtra(ApplyRefundRecordAct.ORDER_ID_KEY, order.get("id").asLong).putExtra(ApplyRefundRecordAct.GOOD_ID_KEY, goodsOrder.get("id").asLong)).setup().get()
        assertTrue(idleUntil { records.applyRefundRecordAdapter.data.isNotEmpty() })
        // A single record, titled "退款申请已提交", for the request just made.
        assertEquals("退款申请已提交", records.applyRefundRecordAdapter.data.single().optTitle)
    }

    @Test
    fun refundFromTheOrderDetailIsForTheTappedGoods() {
        val order = Mall.order(backend, "WAIT", "待发货")
        // A second goods row on the same order, priced 880.0, already in the APPLY refund state.
        // The detail page therefore shows two goods rows.
        val second = backend.store.insert("goodsOrders", obj("orderId" to order.get("id").asLong, "goodsId" to 101L, "detailId" to 202L,
                "goodsNum" to 1, "price" to 880.0, "refundOpType" to nameLabel("APPLY", "申请退款")))
        val detail = Robolectric.buildActivity(ShoppingOrderDetailAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingOrderDetailAct::class.java)
                .putExtra(ShoppingOrderDetailAct.ORDER_ID, order.get("id").asLong)).setup().get()
        assertTrue(idleUntil { detail.recyclerView.adapter?.itemCount == 2 })
        // Taps the money-status view of goods row 1, which is the second goods row inserted.
        Mall.item(detail.recyclerView, 1).findViewById<android.view.View>(R.id.tv_money_status).performClick()
        val refund = Mall.opened(ApplyRefundAct::class.java)
        // The refund screen's goods list holds only the tapped goods order.
        assertEquals(listOf(second.get("id").asLong), refund.applyRefundAdapter.data.map { it.id })
    }
}
