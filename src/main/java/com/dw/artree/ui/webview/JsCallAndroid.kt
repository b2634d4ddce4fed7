package com.dw.artree.ui.webview

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.common.CommonUtils

/**
 * The object an H5 page calls ("andObj"): links it opens go through the app's link router
 * (CommonUtils.Url). It also offers what can be done with a picture of the page.
 */
class JsCallAndroid(val activity: Activity, val webView: WebView) {

    /** Hears whether a QR code was found in a picture of the page. */
    interface ScanListener {
        fun onScanSuccess(url: String, bitmap: Bitmap, result: String)
        fun onScanFailed(url: String, bitmap: Bitmap)
    }

    var scanListener: ScanListener? = null
        private set

    fun setScanListener(listener: ScanListener) {
        scanListener = listener
    }

    /** Opens an app link (artree://...), a web address or a mail/phone/sms link. */
    @JavascriptInterface
    fun Url(url: String) {
        activity.runOnUiThread { CommonUtils.Url(activity, url) }
    }

    /** The choices for a picture (url) of the page: save it, and open the QR code found in it, if any. */
    fun onAddScan(url: String, bitmap: Bitmap, result: String? = null) {
        val items = if (result == null) arrayOf("保存图片") else arrayOf("保存图片", "识别图中二维码")
        AlertDialog.Builder(activity).setItems(items) { dialog, which ->
            dialog.dismiss()
            if (which == 0) {
                val saved = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, url.substringAfterLast('/'), url)
                ToastUtils.showShort(if (saved != null) "图片已保存" else "保存失败")
            } else {
                Url(result!!)
            }
        }.show()
    }
}
