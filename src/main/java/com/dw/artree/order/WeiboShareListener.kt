/*
 * Click handler for the Weibo button of a share dialog. It dismisses the dialog, then posts to
 * Weibo through the share helper, using its own Weibo text in place of the shared content.
 */
package com.dw.artree.order

import android.graphics.Bitmap
import android.view.View

import cn.sharesdk.sina.weibo.SinaWeibo

import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext

import kotlin.jvm.internal.Ref

/**
 * The Refs are read only when clicked, so they use their values at that moment; title and imgUrl
 * must hold non-null strings by then, and the bitmap may be null.
 */
class WeiboShareListener(
    private val share: Ref.ObjectRef<*>,
    private val title: Ref.ObjectRef<*>,
    private val weiboContent: String,
    private val imgUrl: Ref.ObjectRef<*>,
    private val bitmap: Ref.ObjectRef<*>,
    private val shareUrl: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        ShareUtils.shareToPlatformOnkeyShare(ArtreeApplicationContext.context,
                title.element as String, weiboContent, imgUrl.element as String,
                bitmap.element as Bitmap?, shareUrl, SinaWeibo.NAME)
    }
}
