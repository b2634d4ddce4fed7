package com.dw.artree.ui.webview

import android.content.Context
import com.dw.artree.Prefs

/** A web page under a title the caller gives. */
class DWWebActivity : WebPageActivity() {
    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(intent(context, DWWebActivity::class.java, url, Prefs.accessToken)
                    .putExtra(EXTRA_TITLE, title))
        }
    }
}
