package com.dw.artree.ui.webview

import android.os.Bundle
import com.dw.artree.HttpConstant

/** The rules of landmarks (opened from the map and the landmark screen). */
class WebRuleActivity : WebPageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(EXTRA_TITLE, "规则说明").putExtra(EXTRA_URL, HttpConstant.H5_HOST + "landmarkRule")
        super.onCreate(savedInstanceState)
    }
}
