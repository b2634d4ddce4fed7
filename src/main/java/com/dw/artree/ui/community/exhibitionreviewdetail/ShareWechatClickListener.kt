/*
 * Renders llSaveView to an image and shares it to WeChat friends through ShareUtils.oneKeyShare,
 * then dismisses the share-platform dialog held in share.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import android.widget.LinearLayout
import cn.sharesdk.wechat.friends.Wechat
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.artree.model.ExhibitionReviewDetail
import kotlin.jvm.internal.Ref

class ShareWechatClickListener(private val llSaveView: LinearLayout, private val share : Ref.ObjectRef<*>,
                               private val fragment: ExhibitionReviewDetailFragment,
                               private val selectedExhibition: ExhibitionReviewDetail
)  : View.OnClickListener {
    override fun onClick(view: View) {
        CommonUtils.viewSaveToImage(llSaveView)
        // imagePath is read right after viewSaveToImage, so that call must already have set it;
        // when it is null the share is skipped.
        CommonUtils.imagePath?.run {
            ShareUtils.oneKeyShare(
                fragment.context!!,
                this,
                Wechat.NAME
            )
        }
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
