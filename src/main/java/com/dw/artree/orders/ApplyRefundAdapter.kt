/*
 * Lists the goods of an order, one row each with an image, name, properties, price and item count,
 * taken straight from GoodsOrders.
 */
package com.dw.artree.orders

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.GoodsOrders

class ApplyRefundAdapter(val nameLabels: List<GoodsOrders> = listOf()) : BaseQuickAdapter<GoodsOrders, BaseViewHolder>(R.layout.item_order_goods_detail_layout, nameLabels) {

    override fun convert(helper: BaseViewHolder?, item: GoodsOrders?) {
        helper?.apply {
            // Hides the divider under the final row. For example, with 3 items, the row at
            // position 2 loses it.
            if (adapterPosition == itemCount - 1) {
                getView<View>(R.id.div).visibility = View.GONE
            } else {
                getView<View>(R.id.div).visibility = View.VISIBLE
            }
            item?.let {
                val customRoundAngleImageView = getView<CustomRoundAngleImageView>(R.id.iv_goods)
                // The image is loaded only when the layout holds the image view.
                customRoundAngleImageView?.let {
                    GlideUtils.loadImage(mContext, item.picId, customRoundAngleImageView)
                }

                getView<TextView>(R.id.tv_title).text = item.goods.name
                getView<TextView>(R.id.tv_detail).text = item.goodsProperties
                getView<TextView>(R.id.tv_price).text = item.goods.price
                // The count is wrapped in fixed text, so goodsNum 3 gives "共3件商品".
                getView<TextView>(R.id.tv_count).text = "共" + item.goodsNum + "件商品"
            }
        }
    }
}
