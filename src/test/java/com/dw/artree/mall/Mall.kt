/*
 * Shared fixtures for the mall tests: a JSON seed for TestBackend and helpers that reach screens
 * the way the app opens them. backend builds a store from SEED, logged in as buyer 1, and stop
 * must run after each test. opened and dialogView reach the activity or dialog that a click
 * produced. item lays a RecyclerView out so that the view at a position exists. Goods 100 has two
 * size details priced 199 and 299, and goods 101 has one detail at 880; the tests reuse these ids.
 */
package com.dw.artree.mall

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dw.artree.TestBackend
import com.dw.artree.server.nameLabel
import com.dw.artree.server.obj
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mall tests' shop: a buyer (1), the shop's service account (2), two goods types, goods with a size spec, three home modules. */
object Mall {
    /**
     * shopServiceUserId points at user 2, whose nickname the tests see as an evaluation author;
     * regions 1, 2 and 3 form one province, city and district chain that addresses refer to.
     */
    const val SEED = """{
      "config": {"shopServiceUserId": 2, "servicePhone": "4000000000"},
      "users": [{"id": 1, "nickname": "买家", "mobile": "13800000000"}, {"id": 2, "nickname": "小艺客服", "mobile": "13900000000"}],
      "goodsTypes": [{"id": 10, "name": "版画", "enName": "Print"}, {"id": 11, "name": "雕塑", "enName": "Sculpture"}],
      "goods": [
        {"id": 100, "name": "木刻版画《山》", "goodsTypeId": 10, "price": "199", "minPrice": "199", "maxPrice": "299", "stock": 5,
         "status": {"name": "ON", "label": "在售"}, "saleNum": 3,
         "properties": [{"id": 1, "name": "尺寸", "values": [{"id": 11, "value": "小号"}, {"id": 12, "value": "大号"}]}]},
        {"id": 101, "name": "青铜摆件", "goodsTypeId": 11, "price": "880", "minPrice": "880", "maxPrice": "880", "stock": 2,
         "status": {"name": "ON", "label": "在售"}, "properties": []}],
      "goodsDetails": [{"id": 200, "goodsId": 100, "propertyIds": "11", "price": "199", "stock": 5},
                       {"id": 201, "goodsId": 100, "propertyIds": "12", "price": "299", "stock": 1},
                       {"id": 202, "goodsId": 101, "propertyIds": "", "price": "880", "stock": 2}],
      "homeModules": [{"id": 50, "name": "新品", "ename": "New", "goodsIds": [100, 101]},
                      {"id": 51, "name": "热销单品", "ename": "Hot", "goodsIds": [101]},
                      {"id": 52, "name": "大师甄选", "ename": "Master", "goodsIds": [100]}],
      "carousels": [{"id": 60, "targetEnv": "ESHOP", "picId": "1"}],
      "regions": [{"id": 1, "regionName": "浙江省"}, {"id": 2, "regionName": "杭州市", "parentId": 1}, {"id": 3, "regionName": "西湖区", "parentId": 2}]
    }"""

    /**
     * Every mall test acts as user 1.
     */
    fun backend() = TestBackend(SEED).apply { login(1) }

    /** Stops the backend and drops the sticky events the screens posted. */
    fun stop(backend: TestBackend) {
        // The default EventBus outlives the backend, so sticky events are removed before the next
        // test's screens subscribe.
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /** An order of the buyer in the status, of one small print at 199. */
    fun order(backend: TestBackend, status: String, label: String): JsonObject {
        // The code and prices are fixed, and each call adds a new order row with its own id.
        val order = backend.store.insert("shopOrders", obj("userId" to 1L, "code" to "SO00000042", "status" to nameLabel(status, label),
                "goodsPrice" to 199.0, "totalPrice" to 199.0, "cost" to 199.0, "postage" to "0.0"))
        // One goods line links the order to goods 100, detail 200, with a refund op type of APPLY.
        backend.store.insert("goodsOrders", obj("orderId" to order.get("id").asLong, "goodsId" to 100L, "detailId" to 200L, "goodsNum" to 1,
                "price" to 199.0, "refundOpType" to nameLabel("APPLY", "申请退款")))
        return order
    }

    /** Opens the activity the screen asked for last (from any context). */
    fun <T : Activity> opened(cls: Class<T>): T {
        // Taking the next started intent removes it from the queue, so each started screen is
        // taken only once.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: throw AssertionError("no activity started")
        // If a different screen was started, this fails at once and names both classes.
        check(intent.component!!.className == cls.name) { "started ${intent.component!!.className}, not ${cls.name}" }
        // Builds the screen from the started intent itself, so its extras reach the screen.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A view of the dialog shown last. */
    fun <V : View> dialogView(id: Int): V = ShadowDialog.getLatestDialog().findViewById<V>(id)

    /** The item view at the position, after laying the list out. */
    fun item(list: RecyclerView, position: Int): View {
        // The width is exactly 1080 and the height at most 4000; rows beyond that height stay
        // unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        // For an unbound position the holder is null, and this line throws.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
