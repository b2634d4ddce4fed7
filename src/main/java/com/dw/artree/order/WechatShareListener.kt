/*
 * Click handler for the WeChat friends button of a share dialog. It dismisses the dialog, then
 * sends the title, text, image url, bitmap and link to a WeChat chat through the share helper.
 */
package com.dw.artree.order

import android.graphics.Bitmap
import android.view.View

import cn.sharesdk.wechat.friends.Wechat

import com.dw.artree.DialogUtils
import com.dw.artree.ShareUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext

import kotlin.jvm.internal.Ref

/**
 * The Refs are read only when clicked, so their values at that moment are used; title and imgUrl
 * must hold non-null strings, and the bitmap may be null.
 */
class WechatShareListener(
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
                bitmap.element as Bitmap?, shareUrl, Wechat.NAME)
    }
}
