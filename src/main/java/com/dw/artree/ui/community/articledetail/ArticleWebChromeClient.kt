/*
 * Chrome client for the article web view that ignores load progress and hands page titles to the
 * default handling.
 */
package com.dw.artree.ui.community.articledetail

import android.webkit.WebChromeClient
import android.webkit.WebView

class ArticleWebChromeClient : WebChromeClient() {
  override fun onProgressChanged(view: WebView?, newProgress: Int) {}
  override fun onReceivedTitle(view: WebView?, title: String?) {
    super.onReceivedTitle(view, title)
  }
}
