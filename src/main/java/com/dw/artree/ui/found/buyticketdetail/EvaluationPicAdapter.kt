/*
 * Shows evaluation pictures as square thumbnails, three to a row, loading a sized URL for still
 * images and a cover URL with a badge for GIFs.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.model.Pic
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class EvaluationPicAdapter(data: MutableList<Pic>) : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_evaluation_pic, data) {
    override fun convert(helper: BaseViewHolder, item: Pic) {
        helper.addOnClickListener(R.id.item_pic)
        val pic = helper.getView<ImageView>(R.id.iv_pic)
        val gif = helper.getView<ImageView>(R.id.v_gif)
        // The side length is the screen width less 55dp, split three ways; e.g. 1080 px at density
        // 3 gives (1080 - 165) / 3 = 305 px.
        val w = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext, 55)) / 3
        val params = RelativeLayout.LayoutParams(w, w)
        pic.layoutParams = params
        val url: String
        if (CommonUtils.isGif(item.filePath)) {
            //gif
            url = ImageUrlUtils.picLoadExtractCoverUrl(item.filePath)
            gif.visibility = View.VISIBLE
        } else {
            // Requests the image at the thumbnail size, e.g. 305x305.
            url = ImageUrlUtils.picLoadUrl("${w}x$w", item.filePath)
            gif.visibility = View.GONE
        }
        GlideUtils.loadUrlImage(mContext, url, pic)
    }
}
