/*
 * Binds each Exhibition into an item_hot_sale_exhibition row. The picture is sized for a
 * three-column grid at a 96:144 width-to-height ratio, followed by the name and a price label
 * whose unit text is chosen from the lowest and highest prices.
 */
package com.dw.artree.ui.found.samecity

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.Exhibition
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class HotSaleExhibitionAdapter(data: List<Exhibition> = emptyList()) :
    BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_hot_sale_exhibition, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Exhibition) {
        helper.addOnClickListener(R.id.container)

        val pic = helper.getView<CustomRoundAngleImageView>(R.id.iv)
        val name = helper.getView<TextView>(R.id.tv_name)
        val price = helper.getView<TextView>(R.id.tv_price)
        val rmb = helper.getView<TextView>(R.id.tv_rmb)

        // The screen width minus 68 dp is split in three. At 1080 px and density 3 this gives
        // (1080 − 204) / 3 = 292 px wide and 292 × 144 / 96 = 438 px tall.
        val width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 68)) / 3
        //定义宽高比，按照图片比例(宽/高)
        val heightRate = 144
        val widthRate = 96
        val height = width * heightRate / widthRate
        val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        pic.layoutParams = linearParams

        GlideUtils.loadImage(mContext, item.mainPicId, pic)
        name.text = item.name

        val priceMin = item.lowestPrice.toInt()
        val priceMax = item.highestPrice.toInt()

        // A zero highest price is checked first and shows 免费 with an empty unit. Equal bounds show
        // one number followed by 元起. Otherwise the range uses the unit 元; for example, 30 and 80
        // give "30~80".
        if (priceMax == 0) {
            price.text = "免费"
            rmb.text = ""
        } else if (priceMin == priceMax) {
            price.text = priceMax.toString()
            rmb.text = "元起"
        } else {
            price.text = priceMin.toString() + "~" + priceMax
            rmb.text = "元"
        }
    }
}
