package com.dw.artree.ui.webview

import android.content.Context
import android.os.Bundle
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Ceremony

/** A bulletin (notice): loads it by id, shows its title and its page, or its content when it has no page. */
class BulletinsDetailsActivity : WebPageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Domains.recommendDomain.loadCeremonyDetails(intent.getStringExtra(EXTRA_ID) ?: "")
                .enqueue(object : AbsCallback<Ceremony>() {
                    override fun onBusinessSuccess(model: Model<Ceremony>) {
                        val bulletin = model.data ?: return
                        titleTV.text = bulletin.title
                        intent.putExtra(EXTRA_TITLE, bulletin.title) // kept over the title the page reports
                        if (!bulletin.pageUrl.isNullOrEmpty()) loadPage(bulletin.pageUrl)
                        else webView.loadDataWithBaseURL(null, bulletin.content ?: "", "text/html", "UTF-8", null)
                    }
                })
    }

    companion object {
        const val EXTRA_ID = "id"

        fun start(context: Context?, id: String) {
            if (context == null) return
            context.startActivity(intent(context, BulletinsDetailsActivity::class.java, null, Prefs.accessToken)
                    .putExtra(EXTRA_ID, id))
        }
    }
}
