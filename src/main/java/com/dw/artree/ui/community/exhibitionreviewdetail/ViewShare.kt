/*
 * Sharing a rendered view (the exhibition card of the review share sheet) as a picture.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dw.artree.ShareUtils

/** The view as it is drawn now. */
private fun View.picture(): Bitmap {
    val w = if (width > 0) width else 1
    val h = if (height > 0) height else 1
    return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
}

private fun View.sharePicture(platform: String) =
        ShareUtils.shareToPlatform(context, "", "", null, picture(), "", platform)

/** To a WeChat chat; the page name and id are kept for a link to the shared item. */
fun View.shareWXSession(withLink: Boolean, page: String, id: Long) = sharePicture(Wechat.NAME)

fun View.shareWXTimeline(withLink: Boolean, page: String, id: Long) = sharePicture(WechatMoments.NAME)

fun View.shareQQ(withLink: Boolean) = sharePicture(QQ.NAME)

fun View.shareSina(withLink: Boolean) = sharePicture(SinaWeibo.NAME)
