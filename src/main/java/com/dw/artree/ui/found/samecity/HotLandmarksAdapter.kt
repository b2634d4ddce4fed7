/*
 * Binds each Landmark into an item_hot_landmarks row. The row has a clickable container, a picture
 * sized to a 152:114 width-to-height ratio of a half-screen column, the name and address, and a
 * count of running activities.
 */
package com.dw.artree.ui.found.samecity

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class HotLandmarksAdapter(data: List<Landmark> = emptyList()) :
    BaseQuickAdapter<Landmark, BaseViewHolder>(R.layout.item_hot_landmarks, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Landmark) {
        // Taps on the container go to the adapter's item-child click listener, not to the item
        // click listener.
        helper.addOnClickListener(R.id.container)

        val pic = helper.getView<CustomRoundAngleImageView>(R.id.iv)
        val name = helper.getView<TextView>(R.id.tv_name)
        val address = helper.getView<TextView>(R.id.tv_address)
        val landmarkNum = helper.getView<TextView>(R.id.tv_landmark_num)

        val width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 52)) / 2
        //定义宽高比，按照图片比例(宽/高)
        val heightRate = 114
        val widthRate = 152
        val height = width * heightRate / widthRate
        // This adapter uses RelativeLayout params, unlike the other adapters here. The params type
        // has to suit the image's parent view, or the parent's layout pass can fail with a
        // ClassCastException.
        val linearParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        pic.layoutParams = linearParams

        GlideUtils.loadImage(mContext, item.picId, pic)
        name.text = item.name
        address.text = item.address
        landmarkNum.text = item.exhibitionCount.toString() + "个活动正在进行"
    }
}
