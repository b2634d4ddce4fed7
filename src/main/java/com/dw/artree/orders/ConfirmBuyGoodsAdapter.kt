/*
 * Shows each cart item on the purchase confirmation list with its thumbnail, name, chosen
 * properties, quantity and formatted price. The money-status label stays hidden. A divider
 * separates the items and is dropped under the last one. Rows that get a null holder or item are
 * left as they are.
 */
package com.dw.artree.orders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ShoppingCartModel
import com.dw.utils.BigDecimalUtils

class ConfirmBuyGoodsAdapter(val nameLabels: List<ShoppingCartModel> = emptyList()) :
        BaseQuickAdapter<ShoppingCartModel, BaseViewHolder>(R.layout.item_order_detail_layout, nameLabels) {
    override fun convert(helper: BaseViewHolder?, item: ShoppingCartModel?) {
        if (helper != null && item != null) {
            helper.getView<ImageView>(R.id.img_thumb)?.run {
                // The image is loaded through GlideUtils with the goods' picId, which may be null
                // when goods is null.
                GlideUtils.loadImage(mContext, item.goods?.picId, this)
            }

            helper.getView<View>(R.id.tv_money_status).visibility = View.GONE
            // Both goods and detail must be non-null here; a cart item missing either one throws.
            helper.getView<TextView>(R.id.tv_title).text = item.goods!!.name
            helper.getView<TextView>(R.id.tv_detail).text = item.detail!!.showProperties
            helper.getView<TextView>(R.id.tv_num).text = "x" + item.goodsNum
            helper.getView<TextView>(R.id.tv_money_status).visibility = View.GONE
            // detail.price goes through BigDecimalUtils.getDoubleString before it is shown.
            helper.getView<TextView>(R.id.tv_price).text =
                BigDecimalUtils.getDoubleString(item.detail.price).toString()

            // The divider is hidden under the last item only
            if (helper.adapterPosition == itemCount - 1) {
                // Compared against itemCount on every bind, so after an item is appended the old
                // last row keeps its hidden divider until it is bound again.
                helper.getView<View>(R.id.v_divider).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.v_divider).visibility = View.VISIBLE
            }


        }
    }
}
