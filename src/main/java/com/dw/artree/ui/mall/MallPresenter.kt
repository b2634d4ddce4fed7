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

    override var mallHome: MutableList<MallHome>? = null


    override var mallTitleType: MutableList<MallTitleType>? = null


    override fun start() {
        loadMallBanner()
        loadMallTitleType()
        loadMallHome()
    }

    override fun loadMallBanner() {
        Domains.mallDomain.loadMallBanner("ESHOP").enqueue(object : AbsCallback<List<MallBanner>>() {
            override fun onBusinessSuccess(model: Model<List<MallBanner>>) {
                if (model.code == "0") {
                    view.isLoadBanner = true
                    // The banner list is passed on without being stored, and the !! throws if code
                    // "0" comes with null data.
                    view.loadMallBannerComplete(model.data!! as MutableList<MallBanner>)
                } else {
                    view.isLoadBanner = false
                }
            }
        })
    }

    override fun loadMallTitleType() {
        Domains.mallDomain.loadMallTitleType().enqueue(object : AbsCallback<List<MallTitleType>>() {
            override fun onBusinessSuccess(model: Model<List<MallTitleType>>) {
                if (model.code == "0") {
                    view.isLoadTitle = true
                    // Stored before loadMallTitleTypeComplete is called, so the view can read
                    // mallTitleType inside that call; the nullable cast keeps null data as null.
                    mallTitleType = model.data as MutableList<MallTitleType>?

                    view.loadMallTitleTypeComplete()
                } else {
                    view.isLoadTitle = false
                }

            }
        })
    }

    override fun loadMallHome() {

        Domains.mallDomain.loadMallHome().enqueue(object : AbsCallback<List<MallHome>>() {
            override fun onBusinessSuccess(model: Model<List<MallHome>>) {
                if (model.code == "0") {
                    view.isLoadHome = true
                    // Assigned before loadMallHomeDetail, so the view sees the new list when it is
                    // notified.
                    mallHome = model.data!! as MutableList<MallHome>
                    view.loadMallHomeDetail()
                } else {
                    view.isLoadHome = false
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
