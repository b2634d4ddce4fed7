/*
 * Binds each Exhibition into an item_free_recommend row. The container is registered as a
 * clickable child, the picture is sized to a fixed ratio inside a half-width column, and then the
 * main picture and name are filled in.
 */
package com.dw.artree.ui.found.samecity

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

class FreeRecommendAdapter(data: List<Exhibition> = emptyList()) :
    BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_free_recommend, data) {
    override fun convert(helper: BaseViewHolder, item: Exhibition) {
        helper.addOnClickListener(R.id.container)

        val pic = helper.getView<CustomRoundAngleImageView>(R.id.iv)
        val name = helper.getView<TextView>(R.id.tv_name)

        // The screen width minus 52 dp is split in two. For example, 1080 px at density 3 gives
        // (1080 − 156) / 2 = 462 px, and the height below becomes 462 × 114 / 152 = 346 px after
        // integer division.
        val width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 52)) / 2
        //定义宽高比，按照图片比例(宽/高)
        val heightRate = 114
        val widthRate = 152
        val height = width * heightRate / widthRate
        val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        pic.layoutParams = linearParams

        GlideUtils.loadImage(mContext, item.mainPicId, pic)
        name.text = item.name
    }
}
