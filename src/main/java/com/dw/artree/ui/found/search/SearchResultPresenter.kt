/*
 * Runs paged searches for exhibitions (reported as "activity") and landmarks, using the view's
 * `key` and `cityId`, and feeds the results into the view's two adapters. One `page` index is
 * shared by both searches. `hasActNext` and `hasLandNext` decide whether another request is sent.
 * A reply for page 0 replaces the adapter's data and posts a sticky `SearchTabEvent` saying
 * whether that category had any results; later pages append. The caller sets `page`, and resets
 * the flags for a new search, before calling.
 */
package com.dw.artree.ui.found.search

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import org.greenrobot.eventbus.EventBus

import com.dw.artree.model.Exhibition
import com.dw.artree.model.Landmark
class SearchResultPresenter(val view:SearchResultContract.View) :SearchResultContract.Presenter{

    override fun start() {
    }

    override fun searchActivity() {
        // Once a reply reports no further page, no more requests are sent and the list shows its
        // end state, until hasActNext = true is called again.
        if (hasActNext) {
            // `page` is not advanced here; the request uses whatever value the caller has set.
            Domains.commonDomain.searchExhibition(view.key,view.cityId, page).enqueue(object : AbsCallback<Pager<Exhibition>>() {
                override fun onBusinessSuccess(model: Model<Pager<Exhibition>>) {
                    val data = model.data
                    data?.let {
                        // The reply's `hasNext` decides whether the next call sends a request or
                        // shows the end of the list.
                        hasActNext = it.hasNext
                        view.searchExhAdapter.setTag(view.key)
                        val content = it.content
                        content?.let {
                            // For example, a page 0 reply with 10 items replaces the list and
                            // posts ("activity", true); a page 1 reply appends its items instead.
                            if (page == 0) {
                                view.searchExhAdapter.setNewData(it)
                                EventBus.getDefault().postSticky(Events.SearchTabEvent("activity",content.isNotEmpty()))
                            } else view.searchExhAdapter.addData(it)
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // This stops the pull-to-refresh indicator and clears the adapter's loading
                    // state for this request.
                    view.swipe_layout.isRefreshing = false
                    view.searchExhAdapter.loadMoreComplete()
                }
            })
        } else {
            view.searchExhAdapter.loadMoreEnd(false)
        }
    }

    override fun searchLandMark() {
        // This works like the exhibition search, but it is gated by `hasLandNext` and fills
        // `searchLandAdapter`.
        if (hasLandNext) {
            Domains.commonDomain.searchLandmark(view.key,view.cityId, page).enqueue(object : AbsCallback<Pager<Landmark>>() {
                override fun onBusinessSuccess(model: Model<Pager<Landmark>>) {
                    val data = model.data
                    if (data != null) {
                        hasLandNext = data.hasNext
                        view.searchLandAdapter.setTag(view.key)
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
     * Both searches read this one index, so the landmark and exhibition lists are always requested
     * at the same page.
     */
    override var page = 0
    override var hasActNext = true
    override var hasLandNext = true
}
