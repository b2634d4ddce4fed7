/*
 * Exercises the order evaluation screen with an order in the EVALUATION status, built by
 * Mall.order. The order detail is fetched synchronously through the app's shop order domain
 * against the test backend and handed to CommentOrderAct as an extra. Each goods row takes text
 * and pictures picked through the album dialog and the picker helpers. Submitting uploads the
 * pictures, and runUploads drives those uploads until the screen finishes. The stored evaluations
 * and the uploaded bytes are then compared with what was typed and picked.
 */
package com.dw.artree.mall

import android.Manifest
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
import com.dw.artree.orders.CommentOrderAct
import com.dw.artree.publish.mediaFile
import com.dw.artree.publish.pickInPicker
import com.dw.artree.publish.runUploads
import com.dw.artree.server.nameOf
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

/** Evaluating a received order stores the evaluation (five stars by default) and finishes the order. */
@RunWith(RobolectricTestRunner::class)
class EvaluateOrderTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun storesTheEvaluationAndFinishesTheOrder() {
        // One unit of goods 100, detail 200, at 199.
        val order = Mall.order(backend, "EVALUATION", "待评价")
        // execute runs the call on this thread, so the model is ready before the activity is
        // built.
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        val act = Robolectric.buildActivity(CommentOrderAct::class.java,
                Intent(RuntimeEnvironment.getApplication(), CommentOrderAct::class.java).putExtra(CommentOrderAct.OERDER_KEY, model)).setup().get()
        val row = Mall.item(act.findViewById(R.id.recycler_view), 0)
        row.findViewById<EditText>(R.id.et_comment).setText("刻工很细，包装结实")
        // The picture file must exist before the picker opens, so that the picker can list it.
        val picture = mediaFile("carving.png", byteArrayOf(5, 6, 6))
        // Read permission is granted before the album is opened, since that path reads external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        row.findViewById<android.view.View>(R.id.ll_addPic).performClick()
        // The add-picture click shows a dialog, and its album entry leads to the picker.
        Mall.dialogView<android.view.View>(R.id.tv_album).performClick()
        pickInPicker(act)
        act.findViewById<TextView>(R.id.tv_submit).performClick()

        // runUploads completes the pending uploads until the screen is finishing; a false result
        // means the submission never ended.
        assertTrue(runUploads { act.isFinishing })
        val eva = backend.rows("evaluations").single()
        // The point is 5 although no star was touched, which is the default; goodsId 100 is the
        // order's only goods.
        assertEquals(listOf("刻工很细，包装结实", "5", "100"), listOf("content", "point", "goodsId").map { eva.get(it).asString })
        // The id of the evaluation's first picture keys the uploaded bytes, which must match the
        // picked file.
        assertArrayEquals(picture.readBytes(), backend.store.uploadBytes[eva.getAsJsonArray("pics")[0].asJsonObject.get("id").asLong])
        // Submitting the evaluation moves the order from EVALUATION to FINISH.
        assertEquals("FINISH", order.nameOf("status"))
    }

    @Test
    fun eachGoodsKeepsItsOwnPictures() {
        val order = Mall.order(backend, "EVALUATION", "待评价")
        // A second goods line, for goods 101 and detail 202, so the screen lists two rows.
        backend.store.insert("goodsOrders", com.dw.artree.server.obj("orderId" to order.get("id").asLong, "goodsId" to 101L, "detailId" to 202L,
                "goodsNum" to 1, "price" to 880.0, "refundOpType" to com.dw.artree.server.nameLabel("APPLY", "申请退款")))
        val model = Domains.shopOrdersDomain.loadOrderDetail(order.get("id").asString).execute().body()!!.data!!
        val act = Robolectric.buildActivity(CommentOrderAct::class.java,
                Intent(RuntimeEnvironment.getApplication(), CommentOrderAct::class.java).putExtra(CommentOrderAct.OERDER_KEY, model)).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // the picker lists files by name, so the second row's picture (a...) comes first once it exists
        val print = mediaFile("b-print.png", byteArrayOf(1, 2))
        Mall.item(act.findViewById(R.id.recycler_view), 0).findViewById<android.view.View>(R.id.ll_addPic).performClick()
        Mall.dialogView<android.view.View>(R.id.tv_album).performClick()
        pickInPicker(act)
        // Its name sorts before the first file, so the second pick takes it.
        val bronze = mediaFile("a-bronze.png", byteArrayOf(3, 4))
        Mall.item(act.findViewById(R.id.recycler_view), 1).findViewById<android.view.View>(R.id.ll_addPic).performClick()
        Mall.dialogView<android.view.View>(R.id.tv_album).performClick()
        pickInPicker(act)
        act.findViewById<TextView>(R.id.tv_submit).performClick()

        assertTrue(runUploads { act.isFinishing })
        // Maps each evaluation's goodsId to the bytes of its uploaded pictures, in order.
        val pics = backend.rows("evaluations").associate { it.get("goodsId").asLong to it.getAsJsonArray("pics").map { p -> backend.store.uploadBytes[p.asJsonObject.get("id").asLong]!!.toList() } }
        // Each goods must hold exactly its own picture; a shared or swapped list fails here.
        assertEquals(mapOf(100L to listOf(print.readBytes().toList()), 101L to listOf(bronze.readBytes().toList())), pics)
    }
}
