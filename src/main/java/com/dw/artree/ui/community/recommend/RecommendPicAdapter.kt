/*
 * Shows a grid of pictures in which each cell is a square one third of the screen width less 40dp.
 * GIF files are drawn from a cover-image URL with the video icon shown, and other files from a URL
 * sized to the cell. Every image is then loaded through GlideUtils.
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

class RecommendPicAdapter(item: List<Pic> = emptyList()) : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_recommend_pic, item) {

    override fun convert(helper: BaseViewHolder, pic: Pic) {
        // Registering the container as a child click target lets the adapter's item-child click
        // listener receive taps on the whole cell.
        helper.addOnClickListener(R.id.container)
        val container = helper.getView<LinearLayout>(R.id.container)
        val videoIcon = helper.getView<ImageView>(R.id.videoIcon)
        // For a 1080px-wide screen at density 3, 40dp is 120px, so size = (1080 - 120) / 3 = 320px
        // for both width and height.
        val size = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 40)) / 3
        val params = LinearLayout.LayoutParams(size, size)
        container.layoutParams = params
        val image = helper.getView<CustomRoundAngleImageView>(R.id.image)
        var url: String
        // The branch sets both the URL and the video icon's visibility, because recycled holders
        // keep the visibility their previous item had.
        if (CommonUtils.isGif(pic!!.filePath)) {
            url = ImageUrlUtils.picLoadExtractCoverUrl(pic!!.filePath)
            videoIcon.visibility = View.VISIBLE
        } else {
            // With the 320px example, the size argument becomes "320x320", so the server is asked
            // for an image matching the cell.
            url = ImageUrlUtils.picLoadUrl("${size}x$size", pic!!.filePath)
            videoIcon.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, url, image)
    }
}
