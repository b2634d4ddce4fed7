/*
 * Loads one page of works for the view's keyword and pushes it into the view's adapter, keeping
 * track of whether more pages exist. Page 0 replaces the adapter data and later pages are
 * appended. After every request, onComplete stops the refresh and load-more indicators, marks the
 * end of the list, and shows an empty view when there is no data.
 */
package com.dw.artree.ui.main.mainsearch

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.SearchWorks

class SearchWorksPresenter(var view: SearchWorksContract.View) : SearchWorksContract.Presenter {
    override fun start() {
    }

    override var page = 0

    override var hasNext = true

    override fun loadSearchWorks() {
        // Once hasNext is false, no request is sent. The indicators are stopped and the list is
        // marked as ended straight away.
        if (hasNext) {
            Domains.mainSearchDomain.loadSearchWorks(view.keyword, page).enqueue(object : AbsCallback<Pager<SearchWorks>>() {
                override fun onBusinessSuccess(model: Model<Pager<SearchWorks>>) {
                    view.adapter.setTag(view.keyword)
                    // A response with no data counts as having no further pages.
                    hasNext = model.data?.hasNext ?: false
                    if (page == 0) {
                        view.adapter.setNewData(model.data?.content?.toMutableList())
                    } else {
                        view.adapter.addData(model.data!!.content.toMutableList())
                    }
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                    // Called with false only when no pages remain, so the end-of-list footer stays visible.
                    if (!hasNext) view.adapter.loadMoreEnd(false)

                    // Casts the view to SearchWorksFragment. The context check skips the empty
                    // view once the fragment is detached.
                    if ((view as SearchWorksFragment).context != null && view.adapter.data.isEmpty()) {
                        view.adapter.setEmptyView(inflate((view as SearchWorksFragment).context!!, R.layout.view_empty_commodity_list))
                    }
                }
            })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            view.adapter.loadMoreEnd(false)
        }
    }

}
