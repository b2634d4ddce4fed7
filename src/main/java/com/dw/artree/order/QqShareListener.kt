/*
 * Click handler for the QQ button of a share dialog. It dismisses the dialog, then shares the
 * title, text, image url, bitmap and link to QQ through the share helper.
 */
package com.dw.artree.order

import android.graphics.Bitmap
import android.view.View

import cn.sharesdk.tencent.qq.QQ

import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext

import kotlin.jvm.internal.Ref

/**
 * The Ref boxes are read only when clicked, so they share whatever values they hold at that
 * moment; title and imgUrl must then hold non-null strings, while the bitmap may be null.
 */
class QqShareListener (
    private val share: Ref.ObjectRef<*>,
    private val title: Ref.ObjectRef<*>,
    private val content: String,
    private val imgUrl: Ref.ObjectRef<*>,
    private val bitmap: Ref.ObjectRef<*>,
    private val shareUrl: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        ShareUtils.shareToPlatformOnkeyShare(ArtreeApplicationContext.context,
                title.element as String, content, imgUrl.element as String,
                bitmap.element as Bitmap?, shareUrl, QQ.NAME)
    }
}
