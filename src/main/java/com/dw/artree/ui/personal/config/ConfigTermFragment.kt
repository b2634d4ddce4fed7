/*
 * Shows a web page in a WebView under a top bar whose title comes from the caller. Callers build
 * it through webInfo, which stores the title and URL in the arguments bundle. Lazy properties read
 * them back and fall back to an empty string when either is absent. The lifecycle overrides pass
 * pause and resume on to the WebView, then clear its cache and destroy it when the view is torn
 * down.
 */
package com.dw.artree.ui.personal.config

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar

class ConfigTermFragment : BaseFragment() {
    companion object {
        /**
         * Packs both values into arguments so they come back when the fragment is recreated by the
         * framework.
         */
        fun webInfo(title: String, url: String): ConfigTermFragment {
            val f = ConfigTermFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("url", url)
            f.arguments = bundle
            return f
        }
    }

    /**
     * Lazy, so arguments is read on first use in onCreateView, after webInfo has set it.
     */
    private val title by lazy {
        arguments?.getString("title") ?: ""
    }

    private val url by lazy {
        arguments?.getString("url") ?: ""
    }


    override fun onCreateView(): View {
        val context = context!!
        val view = inflate(context, R.layout.fragment_personal_config_term)

        view.findViewById<QMUITopBar>(R.id.topbar)
            .addLeftBackImageButton()
            .setOnClickListener { popBackStack() }
        view.findViewById<QMUITopBar>(R.id.topbar).setTitle(title)


        view.findViewById<WebView>(R.id.wv_terms_use).loadUrl(url)
        view.findViewById<WebView>(R.id.wv_terms_use).settings.run {
            // LOAD_NO_CACHE makes loads go to the network instead of reading cached copies.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            //设置自适应屏幕，两者合用
            useWideViewPort = true //将图片调整到适合webView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            domStorageEnabled = true

            defaultTextEncodingName = "UTF-8"//设置编码格式

            allowContentAccess = true
            allowFileAccess = true
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        view.findViewById<WebView>(R.id.wv_terms_use).setWebViewClient(
            WebViewClient())
        return view
    }


    /**
     * Pauses the WebView's extra processing, such as animations, while the fragment is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        if (view!!.findViewById<WebView>(R.id.wv_terms_use) != null) {
            view!!.findViewById<WebView>(R.id.wv_terms_use).onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (view!!.findViewById<WebView>(R.id.wv_terms_use) != null) {
            view!!.findViewById<WebView>(R.id.wv_terms_use).onResume()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (view!!.findViewById<WebView>(R.id.wv_terms_use) != null) {
            // Passing true also removes the disk cache files, not only the in-memory cache.
            view!!.findViewById<WebView>(R.id.wv_terms_use).clearCache(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view!!.findViewById<WebView>(R.id.wv_terms_use).destroy()
            } else {
                view!!.findViewById<WebView>(R.id.wv_terms_use).destroy()
            }
        }
    }

}
