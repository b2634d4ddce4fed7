/*
 * Shows the refund rules in a WebView. onCreate sets the layout and a top bar whose back button
 * finishes, then asks the shop orders domain for the rules and loads the returned URL once the
 * call succeeds.
 */
package com.dw.artree.orders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.RefundModel
import com.qmuiteam.qmui.widget.QMUITopBar

/** The refund rules: the page whose address the shop gives (v1/eshop/homemodules/refund_url). */
class RefundRulesAct : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_refund_rules_layout)
        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("退款须知")
        Domains.shopOrdersDomain.loadRefundRules().enqueue(object : AbsCallback<RefundModel>() {
            override fun onBusinessSuccess(model: Model<RefundModel>) {
                val url = model.data?.refundURL
                // Missing data or an empty URL leaves the WebView blank.
                if (!url.isNullOrEmpty()) findViewById<WebView>(R.id.web_view).loadUrl(url)
            }
        })
    }

    companion object {
        /**
         * Takes no extras.
         */
        fun startRefundRulesAct(context: Context) {
            context.startActivity(Intent(context, RefundRulesAct::class.java))
        }
    }
}
