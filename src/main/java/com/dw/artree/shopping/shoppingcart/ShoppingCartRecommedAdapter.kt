/*
 * Binds each GussDataModel recommendation into a list cell. The frame gets a click listener and
 * carries the item as its tag. The image is resized to the constructor's width and height and
 * loaded with Glide, and the name and formatted price are set.
 */
package com.dw.artree.shopping.shoppingcart

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.GussDataModel
import com.dw.utils.BigDecimalUtils

class ShoppingCartRecommedAdapter(nameLabels: List<GussDataModel> = listOf(),val imgWidth:Int,val imgHeight:Int
) : BaseQuickAdapter<GussDataModel, BaseViewHolder>(R.layout.item_shopping_cart_recommed_layout, nameLabels) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: GussDataModel?) {
        if (helper != null && item != null) {
            // Frame clicks go to the adapter's child-click listener, and the tag lets that handler
            // read the clicked item.
            helper.addOnClickListener(R.id.rl_frame)
            helper.getView<View>(R.id.rl_frame).tag = item

            helper.getView<CustomRoundAngleImageView>(R.id.craiv).layoutParams.width = imgWidth
            helper.getView<CustomRoundAngleImageView>(R.id.craiv).layoutParams.height = imgHeight
            helper.getView<CustomRoundAngleImageView>(R.id.craiv)?.let {
                GlideUtils.loadImage(mContext, item.picId, it)
            }


            helper.getView<TextView>(R.id.tv_title).text = item.name

            helper.getView<TextView>(R.id.tv_money).text = BigDecimalUtils.getDoubleString(item.price.toDouble())

        }
    }
}
