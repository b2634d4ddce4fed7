/*
 * Handles the Weibo share button by rendering a layout to an image file and passing the saved
 * image path to the one-key share helper.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import android.widget.LinearLayout

import cn.sharesdk.sina.weibo.SinaWeibo

import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.artree.model.ExhibitionReviewDetail

import kotlin.jvm.internal.Ref

internal class ShareActivityClickListener(private val ll_save_view: LinearLayout, private val share: Ref.ObjectRef<*>, private val fragment: ExhibitionReviewDetailFragment, private val selectedExhibition: ExhibitionReviewDetail) : View.OnClickListener {
    override fun onClick(v: View) {
        // Render the layout to an image file, then share that image to Weibo.
        CommonUtils.viewSaveToImage(ll_save_view)
        // The path is read from shared state on CommonUtils, which the call above sets; when it is
        // null, sharing is skipped but the dialog still closes.
        CommonUtils.imagePath?.let {
            ShareUtils.oneKeyShare(
                fragment.context!!,
                it,
                SinaWeibo.NAME
            )
        }
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
