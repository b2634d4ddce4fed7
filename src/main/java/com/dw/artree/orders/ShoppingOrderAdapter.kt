/*
 * Binds each GoodsOrders entry into a list row with goods details, money totals and four menu
 * buttons, whose text, visibility and enabled state depend on the entry's status name. Consecutive
 * entries that share an orderId are drawn as one card: the first shows the order-code header, the
 * last shows the bottom block, and a divider sits between them. setShopOrderPresenter must be
 * called before any row binds, because each bind asks the presenter for the order's item count.
 * Clickable views are tagged with their entry, and delItem and setOrderStatus change the data and
 * then rebind every row.
 */
package com.dw.artree.orders

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.GoodsOrders
import com.dw.artree.model.NameLabel
import com.dw.utils.BigDecimalUtils

class ShoppingOrderAdapter(nameLabels: List<GoodsOrders> = emptyList())
    : BaseQuickAdapter<GoodsOrders, BaseViewHolder>(R.layout.item_shopping_order_layout, nameLabels) {

    var isShowRefundBtn = false
    /**
     * Read during every bind, so it must be set before the list is shown; otherwise the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ShoppingOrderPresenter

    fun setShopOrderPresenter(presenter: ShoppingOrderPresenter){
        this.presenter = presenter
    }

    /**
     * Uses a full notifyDataSetChanged rather than a single-item removal, because the rows next to
     * the removed one may need their header or footer changed.
     */
    fun delItem(positon: Int) {
        data.removeAt(positon)
        notifyDataSetChanged()
    }

    /**
     * The copy and the backing list hold the same GoodsOrders object, so the status change is
     * visible in both; the list is then refilled from the copy. All rows are rebound so every row
     * of the same order redraws.
     */
    fun setOrderStatus(i: Int, nameLabel: NameLabel) {
        val dataList = data.toMutableList()
        var item = dataList[i]
        item.status = nameLabel
        data[i] = item
        data.clear()
        data.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsOrders?) {
        // Returns without binding when either argument is null.
        helper ?: return
        item ?: return

        // The tag lets the adapter's click handling recover which entry a tapped view belongs to.
        helper.getView<TextView>(R.id.menu1).tag = item
        helper.getView<TextView>(R.id.menu2).tag = item
        helper.getView<TextView>(R.id.menu3).tag = item
        helper.getView<TextView>(R.id.menu4).tag = item
        helper.getView<View>(R.id.ll_frame).tag = item

        // tv_money_status is registered even though it is hidden further down, so it becomes
        // clickable again if another bind makes it visible.
        helper.addOnClickListener(R.id.menu1)
                .addOnClickListener(R.id.menu2)
                .addOnClickListener(R.id.menu3)
                .addOnClickListener(R.id.menu4)
                .addOnClickListener(R.id.ll_frame)
                .addOnClickListener(R.id.tv_money_status)


        // Recycled rows keep their previous state, so enabled flags and section visibility are
        // reset to the defaults before the status branches and the grouping logic override them.
        helper.getView<TextView>(R.id.menu1).isEnabled = true
        helper.getView<TextView>(R.id.menu2).isEnabled = true
        helper.getView<TextView>(R.id.menu3).isEnabled = true
        helper.getView<TextView>(R.id.menu4).isEnabled = true
        helper.getView<View>(R.id.rl_order_code).visibility = View.VISIBLE
        helper.getView<View>(R.id.ll_bottom).visibility = View.VISIBLE
        helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE

        helper.getView<TextView>(R.id.tv_order_status).text = item.status.label

        // Each known status sets all four menus; menu4 also gets its own text colour and
        // background per branch.
        when(item.status.name){
            "EVALUATION" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu1).text = "删除订单"
                helper.getView<TextView>(R.id.menu2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu2).text = "查看物流"
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu3).text = "联系卖家"
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "我要评价"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)
            }
            "WAIT" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.menu1).isEnabled = false
                helper.getView<TextView>(R.id.menu2).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.menu2).isEnabled = false
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu3).text = "联系卖家"
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "提醒发货"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)
            }
            "DELIVERY" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu1).text = "延长收货"
                helper.getView<TextView>(R.id.menu2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu2).text = "查看物流"
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu3).text = "联系卖家"
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "确认收货"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)
            }
            "CLOSE" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.menu1).isEnabled = false
                // No delivery code is read here as "not shipped": menu2 is hidden and disabled,
                // although its text is still set.
                if (TextUtils.isEmpty(item.deliveryCode)) { // 未发货
                    helper.getView<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    helper.getView<TextView>(R.id.menu2).isEnabled = false
                    helper.getView<TextView>(R.id.menu2).text = "删除订单"
                } else {
                    helper.getView<TextView>(R.id.menu2).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.menu2).isEnabled = true
                    helper.getView<TextView>(R.id.menu2).text = "删除订单"
                }
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                // Without a delivery code, the delete action moves to menu3 (visible); with one,
                // menu3 shows the logistics action and menu2 carries delete.
                if (TextUtils.isEmpty(item.deliveryCode)) {
                    helper.getView<TextView>(R.id.menu3).text = "删除订单"
                } else {
                    helper.getView<TextView>(R.id.menu3).text = "查看物流"
                }
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "联系卖家"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#212121"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_gray_solid_white_circly)
            }
            "FINISH" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.menu1).isEnabled = false
                helper.getView<TextView>(R.id.menu2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu2).text = "删除订单"
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu3).text = "查看物流"
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "联系卖家"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#212121"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_gray_solid_white_circly)
            }
            "PRE" -> {
                helper.getView<TextView>(R.id.menu1).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.menu1).isEnabled = false
                helper.getView<TextView>(R.id.menu2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu2).text = "联系卖家"
                helper.getView<TextView>(R.id.menu3).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu3).text = "关闭订单"
                helper.getView<TextView>(R.id.menu4).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.menu4).text = "立即支付"
                helper.getView<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                helper.getView<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)
            }

        }

        helper.getView<TextView>(R.id.tv_order_no).text = "订单编号: ${item.orderCode}"
        // Loads the entry's picture into the row image with the adapter's context.
        helper.getView<ImageView>(R.id.img).apply {
            if (this != null) {
                GlideUtils.loadImage(mContext, item.picId, this)
            }
        }
        helper.getView<TextView>(R.id.tv_title).text = item.goods.name
        helper.getView<TextView>(R.id.tv_detail).text = item.goodsProperties
        helper.getView<TextView>(R.id.tv_price).text = item.goods.price.toString()
        helper.getView<TextView>(R.id.tv_num).text = "X ${item.goodsNum}"
        // The count comes from the presenter for this orderId, so every row of one order shows the
        // same total.
        helper.getView<TextView>(R.id.tv_wares_num).text = "共${presenter.getOnlyOrderItemCount(item.orderId)}件商品"
        // cost and postage are formatted through BigDecimalUtils.getDoubleString and shown with a
        // ¥ prefix.
        helper.getView<TextView>(R.id.tv_total_money).text = "¥${BigDecimalUtils.getDoubleString(item.cost)}"
        helper.getView<TextView>(R.id.tv_shippingcost).text = "(含运费¥${BigDecimalUtils.getDoubleString(item.postage)})"

        // Always hidden on bind; the tag is still refreshed so a click resolves to the current
        // entry.
        helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_money_status).tag = item

        // Items of the same order are grouped: header on the first, footer on the last
        if (helper.adapterPosition == 0 && data.size == 1){
            helper.getView<View>(R.id.rl_order_code).visibility = View.VISIBLE
            helper.getView<View>(R.id.v_divider).visibility = View.GONE
            helper.getView<View>(R.id.ll_bottom).visibility = View.VISIBLE
        }else if (helper.adapterPosition == 0){
            helper.getView<View>(R.id.rl_order_code).visibility = View.VISIBLE
            if (item.orderId == data[helper.adapterPosition + 1].orderId) {
                helper.getView<View>(R.id.ll_bottom).visibility = View.GONE
                helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.v_divider).visibility = View.GONE
                helper.getView<View>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        }else {
            // The header appears only when the previous entry belongs to a different order. For
            // [A, A, B], row 1 hides it and row 2 shows it.
            if (item.orderId == data[helper.adapterPosition - 1].orderId){
                helper.getView<View>(R.id.rl_order_code).visibility = View.GONE
            }else{
                helper.getView<View>(R.id.rl_order_code).visibility = View.VISIBLE
            }
            // For the last row, data[position + 1] is out of range and throws; the catch treats
            // that as the end of the order and shows the bottom block. For [A, A, B], row 1 takes
            // the else branch because B differs, and row 2 reaches the catch.
            try {
                if (item.orderId == data[helper.adapterPosition + 1].orderId) {
                    helper.getView<View>(R.id.ll_bottom).visibility = View.GONE
                    helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
                } else {
                    helper.getView<View>(R.id.v_divider).visibility = View.GONE
                    helper.getView<View>(R.id.ll_bottom).visibility = View.VISIBLE
                }
            }catch (e:Exception){
                helper.getView<View>(R.id.v_divider).visibility = View.GONE
                helper.getView<View>(R.id.ll_bottom).visibility = View.VISIBLE
            }
        }
        // The elvis operator binds tighter than ==, so a null statusStr is compared as an empty
        // string and the label stays visible. Only the exact value "退款" (refund) hides it.
        if (item.statusStr?:"" == "退款"){
            helper.getView<TextView>(R.id.tv_goods_status).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.tv_goods_status).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_goods_status).text = item?.statusStr
        }
    }

}
