/*
 * Renders llSaveView to an image via CommonUtils and shares its saved path to QQ through
 * ShareUtils.oneKeyShare, then closes the share-platform dialog.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import android.widget.LinearLayout
import cn.sharesdk.tencent.qq.QQ
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.artree.model.ExhibitionReviewDetail
import kotlin.jvm.internal.Ref

class ShareQqClickListener(private val llSaveView: LinearLayout, private val share : Ref.ObjectRef<*>,
                           private val fragment: ExhibitionReviewDetailFragment,
                           private val selectedExhibition: ExhibitionReviewDetail)  : View.OnClickListener {
    override fun onClick(view: View) {
        CommonUtils.viewSaveToImage(llSaveView)
        CommonUtils.imagePath?.run {
            ShareUtils.oneKeyShare(
                fragment.context!!,
                this,
                QQ.NAME
            )
        }
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
