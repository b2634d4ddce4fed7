/*
 * Shares a title, text, link and image to one named ShareSDK platform. Sharing goes either
 * straight through Platform.share or through the OnekeyShare helper, which shows its own UI. Each
 * method builds its parameters from scratch and keeps no shared state. A non-empty image URL wins
 * and the bitmap is ignored; otherwise the bitmap, possibly null, is passed. The OnekeyShare
 * variants cut the title to 100 characters, and one of them also strips HTML from the text, caps
 * it at 200 characters and triggers CommonInterface.shareTask.
 */
package com.dw.artree

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.common.CommonInterface

import java.util.HashMap

class ShareUtils {
    companion object {
        /**
         * Shares directly with no chooser. Only errors and cancellation give the user a toast; a
         * completed share is silent.
         */
        fun shareToPlatform(context: Context, title: String, text: String, imageUrl: String?, bitmap: Bitmap?, openUrl: String, platformName: String) {
            val sp = Platform.ShareParams()
            sp.title = title
            sp.url = openUrl
            if (!TextUtils.isEmpty(imageUrl)) {
                sp.imageUrl = imageUrl
            } else {
                sp.imageData = bitmap
            }
            sp.text = text
            // 设置分享事件回调
            val pf = ShareSDK.getPlatform(platformName)
            pf.platformActionListener = object : PlatformActionListener {
                override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {

                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                    ToastUtils.showShort("分享出错")
                }

                override fun onCancel(platform: Platform?, i: Int) {
                    ToastUtils.showShort("您已取消分享")
                }
            }
            //执行图文分享
            pf.share(sp)
        }

        /**
         * Image-only share: just the image path and target platform are set before OnekeyShare
         * shows its UI.
         */
        fun oneKeyShare(context: Context, imageUrl: String, platformName: String) {
            // 快速分享
            val oks = OnekeyShare()
            oks.setImagePath(imageUrl)

            //设置平台
            oks.setPlatform(platformName)
            // 弹出分享列表
            oks.show(context)
        }

        fun shareToPlatformOnkeyShare(context: Context, title: String, text: String, imageUrl: String?, bitmap: Bitmap?, openUrl: String, platformName: String) {
            val oks = OnekeyShare()
            oks.disableSSOWhenAuthorize()

            try {
                // Keeps the first 100 characters, so a 150-character title becomes characters 0 to
                // 99; the catch falls back to the full title.
                if (title.length > 100) {
                    val titleS = title.substring(0, 100)
                    oks.setTitle(titleS)
                } else {
                    oks.setTitle(title)
                }
            } catch (e: Exception) {
                oks.setTitle(title)
            }



            // HTML tags are removed before the 200-character cap, so the cap applies to the
            // stripped text.
            val htmlTag = CommonUtils.delHTMLTag(text)
            if (htmlTag.length > 200) {
                val textS = htmlTag.substring(0, 200)
                oks.setText(textS)
            } else {
                oks.setText(htmlTag)
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                oks.setImageUrl(imageUrl)
            } else {
                oks.setImageData(bitmap)
            }

            oks.setUrl(openUrl)
            oks.setPlatform(platformName)
            // The open URL also serves as the title link.
            oks.setTitleUrl(openUrl)
            // Every callback is empty, so share results are not reported from here.
            oks.setCallback(object : PlatformActionListener {
                override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {

                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

                }

                override fun onCancel(platform: Platform?, i: Int) {

                }
            })
            oks.show(context)

            // Runs right after show() returns, not from a callback, so it does not wait for or
            // depend on the share's outcome.
            CommonInterface.shareTask()
        }

        /**
         * Works like shareToPlatformOnkeyShare, but passes the text as given with no HTML
         * stripping or length cap. It also skips disableSSOWhenAuthorize and does not call
         * CommonInterface.shareTask.
         */
        fun shareToPlatformOnkeyShareTxt(context: Context, title: String, text: String, imageUrl: String?, bitmap: Bitmap?, openUrl: String, platformName: String) {
            val oks = OnekeyShare()


            if (title.length > 100) {
                val titleS = title.substring(0, 100)
                oks.setTitle(titleS)
            } else {
                oks.setTitle(title)
            }

            oks.setText(text)
            if (!TextUtils.isEmpty(imageUrl)) {
                oks.setImageUrl(imageUrl)
            } else {
                oks.setImageData(bitmap)
            }

            oks.setUrl(openUrl)
            oks.setPlatform(platformName)
            oks.setTitleUrl(openUrl)
            oks.setCallback(object : PlatformActionListener {
                override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {

                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

                }

                override fun onCancel(platform: Platform?, i: Int) {

                }
            })
            oks.show(context)
        }
    }
}
