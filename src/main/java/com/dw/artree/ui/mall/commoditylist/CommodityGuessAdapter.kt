/*
 * Fills the same product card layout with GuessLike items: picture loaded from picId, name, and a
 * ¥-prefixed price. A struck-out old price appears only when deletePrice is non-empty, with its
 * line stretched to the measured text width.
 */
package com.dw.artree.ui.mall.commoditylist

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.GuessLike

class CommodityGuessAdapter(data: List<GuessLike> = emptyList()) : BaseQuickAdapter<GuessLike, BaseViewHolder>(R.layout.item_commodity, data) {


    var selectedGuessLike: GuessLike? = null

    override fun convert(helper: BaseViewHolder, item: GuessLike) {
        helper.addOnClickListener(R.id.container)
        val pic = helper.getView<ImageView>(R.id.pic)
        val name = helper.getView<TextView>(R.id.name)
        val price = helper.getView<TextView>(R.id.price)
        val deleteLayout = helper.getView<RelativeLayout>(R.id.delete_layout)
        val deletePrice = helper.getView<TextView>(R.id.delete_price)
        val deleteLine = helper.getView<View>(R.id.delete_line)
        val picId = item.picId
        GlideUtils.loadImage(mContext, picId, pic)
        name.text = item.name
        price.text = "¥ " + item.price
        // Both branches set visibility, so a recycled card never keeps the old-price block from a
        // previous item.
        if (item.deletePrice.isEmpty()) {
            deleteLayout.visibility = View.GONE
        } else {
            deleteLayout.visibility = View.VISIBLE
            deletePrice.text = "¥ " + item.deletePrice
            val w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
            // The text is measured with no size limit because layout has not happened yet; its
            // measuredWidth, say that of "¥ 250", becomes the line's width so the line covers the
            // price exactly.
            deletePrice.measure(w, h)
            val width = deletePrice.measuredWidth
            val params = deleteLine.layoutParams
            params.width = width
            deleteLine.layoutParams = params
        }
    }

}
