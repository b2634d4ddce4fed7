/*
 * Tests the shopping cart. Goods 100 is opened through GoodsDetailsTest.open, and sizes are chosen
 * in the specs dialog reached through Mall.dialogView. The test then checks the stored carts rows
 * and ShoppingCartAct's list. One test adds a chosen size; one taps add without choosing and
 * expects the size prompt; one seeds a cart row and deletes it from the cart screen.
 */
package com.dw.artree.mall

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.TestBackend.Companion.idleUntil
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

/** On the goods page the user picks a size and adds it to the cart; the cart row is stored and the cart lists it. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val backend = Mall.backend()

    @After
    fun stop() = Mall.stop(backend)

    @Test
    fun addsTheChosenSizeToTheCart() {
        val details = GoodsDetailsTest.open(100)
        details.findViewById<TextView>(R.id.tv_add_cart).performClick()
        // The flow layout of the first specs row holds the size choices; child 1 is 大号, whose
        // detail id is 201.
        val specs = Mall.item(Mall.dialogView<RecyclerView>(R.id.rv_selection), 0).findViewById<ViewGroup>(R.id.fl)
        assertEquals("大号", (specs.getChildAt(1) as TextView).text.toString())
        specs.getChildAt(1).performClick()
        // Picking the size changes the dialog's price to that size's price, ¥299.
        assertTrue(idleUntil { Mall.dialogView<TextView>(R.id.tv_mall_price).text.toString() == "¥299" })
        Mall.dialogView<TextView>(R.id.tv_add_shopping_cart).performClick()

        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "添加成功" })
        val row = backend.rows("carts").single()
        // Exactly one row is stored: user 1, goods 100, detail 201 (the size picked), quantity 1.
        assertEquals(listOf(1L, 100L, 201L, 1L), listOf("userId", "goodsId", "detailId", "goodsNum").map { row.get(it).asLong })

        val cart = Robolectric.buildActivity(ShoppingCartAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingCartAct::class.java)).setup().get()
        assertTrue(idleUntil { cart.shoppingCartAdapter.data.isNotEmpty() })
        // The title counts the rows in the cart: one row gives 购物车(1).
        assertEquals("购物车(1)", cart.findViewById<TextView>(R.id.act_title).text.toString())
        assertEquals("大号", cart.shoppingCartAdapter.data.single().detail!!.showProperties)
    }

    @Test
    fun addingWithoutASizeAsksForIt() {
        val details = GoodsDetailsTest.open(100)
        details.findViewById<TextView>(R.id.tv_add_cart).performClick()
        Mall.dialogView<TextView>(R.id.tv_add_shopping_cart).performClick()
        // With no size picked, a toast asks for one and no cart row is stored.
        assertEquals("请选择尺寸", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.rows("carts").isEmpty())
    }

    @Test
    fun deletesTheCheckedRows() {
        // Seeded straight into the backend as goods 101 with detail 202, so the cart opens with
        // one row.
        backend.store.insert("carts", com.dw.artree.server.obj("userId" to 1L, "goodsId" to 101L, "detailId" to 202L, "goodsNum" to 1))
        val cart = Robolectric.buildActivity(ShoppingCartAct::class.java, Intent(RuntimeEnvironment.getApplication(), ShoppingCartAct::class.java)).setup().get()
        assertTrue(idleUntil { cart.shoppingCartAdapter.data.isNotEmpty() })
        // The right title is tapped and then select-all, after which tv_go_buy opens a dialog; the
        // view with id cancel in that dialog is what completes the delete.
        cart.rightTitle.performClick()
        cart.findViewById<android.view.View>(R.id.ll_all_select).performClick()
        cart.findViewById<TextView>(R.id.tv_go_buy).performClick()
        Mall.dialogView<TextView>(R.id.cancel).performClick()
        // Both the backend table and the adapter must end up empty.
        assertTrue(idleUntil { backend.rows("carts").isEmpty() && cart.shoppingCartAdapter.data.isEmpty() })
    }
}
