/*
 * Binds order line items into rows: image, goods name, properties, price and quantity. It shows or
 * hides a per-row status label according to one order-wide status string set through
 * setOrderStatus. The label is registered as a child click target and tagged with its item, so a
 * click handler can recover the item from the view. The last row hides its divider.
 */
package com.dw.artree.orders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.GoodsOrders

class OrderDetailAdapter(val nameLabels: List<GoodsOrders> = emptyList())
    : BaseQuickAdapter<GoodsOrders, BaseViewHolder>(R.layout.item_order_detail_layout, nameLabels) {
    /**
     * While null, no status branch runs, so every label stays hidden by the reset in convert.
     */
    var statusOrder: String? = null

    fun setOrderStatus(statusOrder: String) {
        this.statusOrder = statusOrder
        // The status affects every row's label, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsOrders?) {
        if (helper == null) {
            return
        }
        helper.addOnClickListener(R.id.tv_money_status)
        if (item != null) {
            // The tag carries the bound item to whoever handles the label's click.
            helper.getView<View>(R.id.tv_money_status).tag = item
            helper.getView<ImageView>(R.id.riv_good_pic)?.let {
                GlideUtils.loadImage(mContext, item.picId, it)
            }
            // The label is reset to hidden on every bind, so a recycled row never keeps a visible
            // label. The branches below only turn it back on.
            helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
            helper.getView<TextView>(R.id.tv_title).text = item.goods.name
            helper.getView<TextView>(R.id.tv_detail).text = item.goodsProperties
            helper.getView<TextView>(R.id.tv_price).text = item.goods.price.toString()
            helper.getView<TextView>(R.id.tv_num).text = "X ${item.goodsNum}"

            if (statusOrder != null) {
                // WAIT, DELIVERY and CLOSE show the label only when the item's statusStr is
                // non-empty. For example, WAIT with an empty statusStr stays hidden. PRE, FINISH,
                // EVALUATION and any unmatched status leave it hidden.
                when (statusOrder) {
                    "PRE" -> helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
                    "WAIT" -> {
                        if (!TextUtils.isEmpty(item.statusStr)) {
                            helper.getView<TextView>(R.id.tv_money_status).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.tv_money_status).text = item.statusStr
                        }
                    }
                    "DELIVERY" -> {
                        if (!TextUtils.isEmpty(item.statusStr)) {
                            helper.getView<TextView>(R.id.tv_money_status).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.tv_money_status).text = item.statusStr
                        }
                    }
                    "FINISH" -> helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
                    "EVALUATION" -> {
                        helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
                        if (!TextUtils.isEmpty(item.statusStr)) {
                            helper.getView<TextView>(R.id.tv_money_status).text = item.statusStr
                        }
                    }
                    "CLOSE" -> {
                        if (!TextUtils.isEmpty(item.statusStr)) {
                            helper.getView<TextView>(R.id.tv_money_status).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.tv_money_status).text = item.statusStr
                        }
                    }
                }
            }
            // With 3 items, position 2 hides its divider and positions 0 and 1 show it. The else
            // branch restores visibility on recycled rows.
            if (helper.adapterPosition == data.size - 1) {
                helper.getView<View>(R.id.v_divider).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
            }
        }
    }

}
