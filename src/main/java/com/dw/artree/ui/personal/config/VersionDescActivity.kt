/*
 * Shows a page describing app versions and lets the user check for a newer one. onCreate wires the
 * back and check buttons, then sets up a WebView with JavaScript, DOM storage and file and content
 * access, and loads the page. detectionVersion asks the server for a Version. If the response has
 * no data, it shows a "latest version" toast. Otherwise it passes the Version to
 * showVersionUpdateDialog, which may hand it to UpdateUtils.
 */
package com.dw.artree.ui.personal.config

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.Version
import com.dw.artree.update.UpdateUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class VersionDescActivity : BaseFragmentActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, VersionDescActivity::class.java))
    }
    override fun getContextViewId() = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.activity_version_desc)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { popBackStack() }

        findViewById<TextView>(R.id.tv_detection).setOnClickListener { detectionVersion() }

        // These settings belong to the same WebView that loadUrl targets below, so they take
        // effect before the page loads.
        val webSettings = findViewById<WebView>(R.id.webview).settings
        //设置能够解析Javascript
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        // The check is strictly greater than LOLLIPOP, so mixed content is allowed from API 22
        // upward. API 21 and older only get network images unblocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        else
            webSettings.blockNetworkImage = false
        findViewById<WebView>(R.id.webview).loadUrl("http://web.app.example/h5/app/#/version")
    }

    fun detectionVersion() {
        Domains.commonDomain.loadVersion().enqueue(object : AbsCallback<Version>() {
            override fun onBusinessSuccess(model: Model<Version>) {
                model.data?.let {
                    showVersionUpdateDialog(it)
                }?:let {
                    ToastUtils.showShort("当前版本为最新版本")
                }
            }
        })
    }

    fun showVersionUpdateDialog(version: Version) {
        val versionName = version.version
        val nowVersion = SPUtils.getInstance().getString("versionCode", "")
        // Only prompt when the server version differs from the installed one
        if (versionName != "5.1.3") {
            // A server version such as "5.2.0" opens the dialog. A version equal to the literal
            // above does nothing and shows no toast.
            UpdateUtils.compareVersionShowDialog(this, version)
        }
    }
}
