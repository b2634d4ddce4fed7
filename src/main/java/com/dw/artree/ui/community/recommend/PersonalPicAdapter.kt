/*
 * Fills a three-column grid of square Pic cells, each a third of the screen width after an 80 dp
 * margin, and loads each image with Glide. GIF paths get a cover-frame URL with the GIF badge
 * shown, other paths get a URL sized to the cell. Clicks on the container are passed to the
 * adapter's child-click listener.
 */
package com.dw.artree.ui.community.recommend

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.Pic
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class PersonalPicAdapter(item: List<Pic> = emptyList()) : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_recommend_pic, item) {
    override fun convert(holder: BaseViewHolder, item: Pic) = holder.run {
        addOnClickListener(R.id.container)
        val container = getView<LinearLayout>(R.id.container)
        val ivGif = getView<ImageView>(R.id.iv_icon_gif)
        // Example: a 1080 px screen at 3x density gives (1080 - 240) / 3 = 280, so each cell is
        // 280x280 pixels.
        val width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 80)) / 3
        val params = LinearLayout.LayoutParams(width, width)
        container.layoutParams = params
        val pic = getView<CustomRoundAngleImageView>(R.id.pic)
        val url: String
        if (CommonUtils.isGif(item.filePath)) {
            url = ImageUrlUtils.picLoadExtractCoverUrl(item.filePath)
            ivGif.visibility = View.VISIBLE
        } else {
            // The size string uses the same pixel width as the cell, for example "280x280", and
            // the badge is hidden again for recycled holders.
            url = ImageUrlUtils.picLoadUrl("${width.toString()}x${width}", item.filePath)
            ivGif.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, url, pic)
    }

}
