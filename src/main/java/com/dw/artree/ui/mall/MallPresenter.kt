/*
 * Loads the mall screen's three sections (banner, title types and home content) through three
 * requests that start() enqueues one after another without waiting for any of them. Each callback
 * treats a response code of "0" as success and reports a true or false flag to the view for its
 * section. Banner data goes straight to the view, while title types and home content are kept in
 * mallTitleType and mallHome for the view to read once it is notified. Nothing here orders the
 * callbacks, and only the home request stops the refresh spinner.
 */
package com.dw.artree.ui.mall

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.MallBanner
import com.dw.artree.model.MallHome
import com.dw.artree.model.MallTitleType

class MallPresenter(private val view: MallContract.View) : MallContract.Presenter {

    override var mallHome: List<MallHome>? = null


    override var mallTitleType: List<MallTitleType>? = null


    override fun start() {
        loadMallBanner()
        loadMallTitleType()
        loadMallHome()
    }

    override fun loadMallBanner() {
        Domains.mallDomain.loadMallBanner("ESHOP").enqueue(object : AbsCallback() {
            override fun onBusinessSuccess(model: Model) {
                if (model.code == "0") {
                    view.setLoadBanner(true)
                    // The banner list is passed on without being stored, and the !! throws if code
                    // "0" comes with null data.
                    view.loadMallBannerComplete(model.data!! as List<MallBanner>)
                } else {
                    view.setLoadBanner(false)
                }
            }
        })
    }

    override fun loadMallTitleType() {
        Domains.mallDomain.loadMallTitleType().enqueue(object : AbsCallback() {
            override fun onBusinessSuccess(model: Model) {
                if (model.code == "0") {
                    view.setLoadTitle(true)
                    // Stored before loadMallTitleTypeComplete is called, so the view can read
                    // mallTitleType inside that call; the nullable cast keeps null data as null.
                    mallTitleType = model.data as List<MallTitleType>?

                    view.loadMallTitleTypeComplete()
                } else {
                    view.setLoadTitle(false)
                }

            }
        })
    }

    override fun loadMallHome() {

        Domains.mallDomain.loadMallHome().enqueue(object : AbsCallback() {
            override fun onBusinessSuccess(model: Model) {
                if (model.code == "0") {
                    view.setLoadHome(true)
                    // Assigned before loadMallHomeDetail, so the view sees the new list when it is
                    // notified.
                    mallHome = model.data!! as List<MallHome>
                    view.loadMallHomeDetail()
                } else {
                    view.setLoadHome(false)
                }
            }

            // Only this request clears isRefreshing, so a pull-to-refresh ends when the home
            // request finishes, whatever the banner and title requests do.
            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

}
