/*
 * Binds each Pic into a square grid cell, a third of the screen width after a 100 dp margin, and
 * loads its image through Glide. GIF paths load a cover-frame URL and show the GIF badge; other
 * paths request an image sized to the cell. Container taps are registered as child clicks for the
 * host to handle.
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

class DialogPicAdapter(item: List<Pic> = emptyList()) : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_recommend_pic, item) {
    override fun convert(holder: BaseViewHolder, item: Pic) = holder.run {
        addOnClickListener(R.id.container)
        val container = getView<LinearLayout>(R.id.container)
        val ivGif = getView<ImageView>(R.id.iv_icon_gif)
        // Example: a 1080 px screen at 3x density gives (1080 - 300) / 3 = 260, so every cell is
        // 260x260; integer division drops any remainder.
        val width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 100)) / 3
        val params = LinearLayout.LayoutParams(width, width)
        container.layoutParams = params
        val pic = getView<CustomRoundAngleImageView>(R.id.pic)
        val url: String
        // Both branches set the badge visibility because holders are recycled, and a stale GIF
        // badge would otherwise stay on.
        if (CommonUtils.isGif(item.filePath)) {
            url = ImageUrlUtils.picLoadExtractCoverUrl(item.filePath)
            ivGif.visibility = View.VISIBLE
        } else {
            url = ImageUrlUtils.picLoadUrl("${width.toString()}x${width}", item.filePath)
            ivGif.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, url, pic)
    }

}
