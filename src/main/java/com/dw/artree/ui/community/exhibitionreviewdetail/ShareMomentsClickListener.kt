/*
 * Shares the review to WeChat Moments as an image: llSaveView is rendered to an image through
 * CommonUtils, and the saved path is handed to ShareUtils.oneKeyShare. The platform dialog held in
 * share is then dismissed.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import android.widget.LinearLayout
import cn.sharesdk.wechat.moments.WechatMoments
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.artree.model.ExhibitionReviewDetail
import kotlin.jvm.internal.Ref

class ShareMomentsClickListener(private val llSaveView: LinearLayout, private val share : Ref.ObjectRef<*>,
                                private val fragment: ExhibitionReviewDetailFragment,
                                private val selectedExhibition: ExhibitionReviewDetail) : View.OnClickListener {
    override fun onClick(view: View) {
        CommonUtils.viewSaveToImage(llSaveView)
        // If no image path was produced, nothing is shared, but the dialog is still closed.
        CommonUtils.imagePath?.run {
            ShareUtils.oneKeyShare(
                fragment.context!!,
                this,
                WechatMoments.NAME
            )
        }
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
