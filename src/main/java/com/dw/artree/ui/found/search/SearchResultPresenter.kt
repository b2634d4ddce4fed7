package com.dw.artree.ui.found.search

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import org.greenrobot.eventbus.EventBus

import com.dw.artree.model.Exhibition
import com.dw.artree.model.Landmark
/**
 * Pages through exhibition and landmark search results. Both searches share one page counter but
 * keep separate has-next flags.
 */
class SearchResultPresenter(val view:SearchResultContract.View) :SearchResultContract.Presenter{

    override fun start() {
    }

    override fun searchActivity() {
        // Once a reply reports no further page, no more requests are sent and the list shows its
        // end state, until setHasActNext(true) is called again.
        if (getHasActNext()) {
            Domains.commonDomain.searchExhibition(view.key,view.cityId, getPage()).enqueue(object : AbsCallback<Pager<Exhibition>>() {
                override fun onBusinessSuccess(model: Model<Pager<Exhibition>>) {
                    val data = model.data
                    data?.let {
                        setHasActNext(it.hasNext)
                        view.searchExhAdapter.tag=view.key
                        val content = it.content
                        content?.let {
                            // Page 0 replaces the list and posts a sticky tab event saying whether
                            // the tab has results. Later pages append. A null content leaves the
                            // adapter unchanged.
                            if (page == 0) {
                                view.searchExhAdapter.setNewData(it)
                                EventBus.getDefault().postSticky(Events.SearchTabEvent("activity",content.isNotEmpty()))
                            } else view.searchExhAdapter.addData(it)
                        }
                    }
                }

                // Runs on success and on failure, so the refresh spinner and the load-more state
                // are always cleared.
                override fun onComplete() {
                    super.onComplete()
                    view.swipe_layout.isRefreshing = false
                    view.searchExhAdapter.loadMoreComplete()
                }
            })
        } else {
            view.searchExhAdapter.loadMoreEnd(false)
        }
    }

    override fun searchLandMark() {
        if (getHasLandNext()) {
            Domains.commonDomain.searchLandmark(view.key,view.cityId, getPage()).enqueue(object : AbsCallback<Pager<Landmark>>() {
                override fun onBusinessSuccess(model: Model<Pager<Landmark>>) {
                    val data = model.data
                    if (data != null) {
                        setHasLandNext(data.hasNext)
                        view.searchLandAdapter.tag=view.key
                        val content = data.content
                        content?.let {
                            if (page == 0) {
                                view.searchLandAdapter.setNewData(it)
                                EventBus.getDefault().postSticky(Events.SearchTabEvent("landmark",content.isNotEmpty()))
                            } else view.searchLandAdapter.addData(it)
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    view.swipe_layout.isRefreshing = false
                    view.searchLandAdapter.loadMoreComplete()
                }
            })
        } else {
            view.searchLandAdapter.loadMoreEnd(false)
        }
    }

    /**
     * The caller must reset page to 0 and both flags to true when a new search starts.
     */
    private var page = 0
    private var hasActNext = true
    private var hasLandNext = true

    override fun getPage(): Int {
        return page
    }

    override fun setPage(page: Int) {
        this.page = page
    }

    override fun getHasActNext(): Boolean {
        return hasActNext
    }

    override fun setHasActNext(hasActNext: Boolean) {
        this.hasActNext = hasActNext
    }

    override fun getHasLandNext(): Boolean {
        return hasLandNext
    }

    override fun setHasLandNext(hasLandNext: Boolean) {
        this.hasLandNext = hasLandNext
    }
}
