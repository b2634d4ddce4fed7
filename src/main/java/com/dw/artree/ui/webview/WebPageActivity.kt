package com.dw.artree.ui.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.Prefs

/**
 * An H5 page of the app in a WebView under a title. The signed-in user's access token goes along
 * as request headers; app links (artree://) and mail/phone/sms links leave the page for the
 * screens that open them.
 */
open class WebPageActivity : AppCompatActivity() {

    lateinit var titleTV: TextView
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleTV = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 17f
            setPadding(0, 32, 0, 32)
            text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        }
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http://") || url.startsWith("https://")) return false
                // artree:// links reach OtherActivity through its intent filter
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    // no installed app handles this link; stay on the page
                }
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (intent.getStringExtra(EXTRA_TITLE).isNullOrEmpty()) titleTV.text = title
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleTV, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        intent.getStringExtra(EXTRA_URL)?.let { loadPage(it) }
    }

    /** Loads the page with the access token the screen was started with. */
    fun loadPage(url: String) {
        val token = intent.getStringExtra(EXTRA_TOKEN)
        if (token.isNullOrEmpty()) webView.loadUrl(url)
        else webView.loadUrl(url, mapOf("accessToken" to token, "Authorization" to "Bearer $token"))
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TOKEN = "accessToken"
        const val EXTRA_TITLE = "title"

        fun start(context: Context?, url: String?, accessToken: String? = Prefs.accessToken) {
            if (context == null || url.isNullOrEmpty()) return
            context.startActivity(intent(context, WebPageActivity::class.java, url, accessToken))
        }

        /** NEW_TASK: callers also pass the application context. */
        fun intent(context: Context, page: Class<out WebPageActivity>, url: String?, accessToken: String?): Intent =
                Intent(context, page).putExtra(EXTRA_URL, url).putExtra(EXTRA_TOKEN, accessToken)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
