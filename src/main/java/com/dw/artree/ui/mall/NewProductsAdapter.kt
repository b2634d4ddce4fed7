/*
 * Binds each GoodsList to a product card showing its image, its name and its price with a "¥"
 * prefix. When the goods have a deletePrice, the card also shows that price with a separate line
 * view drawn across it. The line's width is set to the measured width of that price text. Taps on
 * item_layout are routed through the adapter's item-child click mechanism, so the host handles
 * them. Nothing in this adapter assigns selectedGoodsList.
 */
package com.dw.artree.ui.mall

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.GoodsList
import com.dw.utils.tinker.util.ArtreeApplicationContext

class NewProductsAdapter(data: List<GoodsList>) :
        BaseQuickAdapter<GoodsList, BaseViewHolder>(R.layout.item_new_products_layout, data) {
    var selectedGoodsList: GoodsList? = null

    override fun convert(helper: BaseViewHolder, item: GoodsList) {
        // The tap is registered as a child click, so it reaches an item-child click listener
        // rather than an item click listener.
        helper.addOnClickListener(R.id.item_layout)

        val home_iv = helper.getView<CustomRoundAngleImageView>(R.id.iv)

        val name_tv = helper.getView<TextView>(R.id.tv_name)
        val eShopPrice = helper.getView<TextView>(R.id.tv_price)

        val delete_layout = helper.getView<RelativeLayout>(R.id.delete_layout)
        val dltv_original_price = helper.getView<TextView>(R.id.dltv_original_price)
        //删除线
        val delete_line = helper.getView<View>(R.id.delete_line)


        GlideUtils.loadImage(ArtreeApplicationContext.context, item.goods.picId, home_iv)
        name_tv.text = item.goods.name
        eShopPrice.text = "¥" + item.goods.price

        //删除文本
        if (item.goods.deletePrice.length == 0) {
            // An empty deletePrice hides the whole original-price block. Rows are recycled, so
            // both branches set the visibility explicitly; otherwise a reused row could keep the
            // previous item's state.
            delete_layout.visibility = View.GONE
        } else {
            delete_layout.visibility = View.VISIBLE
            dltv_original_price.text = "¥" + item.goods.deletePrice

            // Measuring with an UNSPECIFIED size of 0 gives the text's natural width even before
            // layout has run for this row.
            val spanHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            dltv_original_price.measure(spanHeight, spanHeight)
            val moneyWidth = dltv_original_price.measuredWidth

            //重置删除线的长度
            var lineParams = delete_line.layoutParams
            // The line spans exactly the measured width of "¥" plus the old price, rather than the
            // whole layout, and it is resized each time a row is bound.
            lineParams.width = moneyWidth
            delete_line.layoutParams = lineParams

        }

    }
}
