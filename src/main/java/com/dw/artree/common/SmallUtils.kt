/*
 * Sizes list-item image containers from the screen width and picks a preview URL for an image.
 * GIFs show their extracted cover with an optional GIF marker view made visible. Other images use
 * the filtered URL and hide that marker.
 */
package com.dw.artree.common

import android.content.Context
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dw.artree.common.CommonUtils.isGif
import com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx
import com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenWidth

object SmallUtils {

    //设置item图片比例
    fun setImageLayoutParams(context: Context, flag: String, rlImage: RelativeLayout) {
        rlImage.visibility = VISIBLE
        var width: Double
        var height: Double
        // Worked example on a 1080 px wide screen: "0" gives 720 by 540, "1" gives 540 by 720, and
        // any other flag gives the width minus 32 dp by 180 dp. Sizes are truncated by toInt.
        when (flag) {
            "0" -> {
                width = getScreenWidth(context).toDouble() * 2 / 3
                height = width * 3 / 4  //3/4高度
            }
            "1" -> {
                width = getScreenWidth(context).toDouble() / 2
                height = width * 4 / 3  //4/3高度
            }
            else -> {
                width = getScreenWidth(context).toDouble() - dpToPx(32)
                height = dpToPx(180).toDouble() //设置高度为180
            }
        }
        val layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        rlImage.layoutParams = layoutParams
    }

    /**
     * gifView may be null, in which case only the image URL choice applies. The final load uses
     * the Context overload, which does nothing for a null context.
     */
    fun glideImageView(context: Context, filters: String, filePath: String?, imageView: ImageView, gifView: ImageView?) {
        val showUrl: String
        if (isGif(filePath)) {
            showUrl = ImageUrlUtils.picLoadExtractCoverUrl(filePath)
            gifView?.visibility = VISIBLE
        } else {
            showUrl = ImageUrlUtils.picLoadUrl(filters, filePath)
            gifView?.visibility = GONE
        }
        GlideUtils.loadUrlImage(context, showUrl, imageView)
    }
}
