/*
 * Loads topic search results for the view's keyword one page at a time and feeds them into the
 * view's adapter. Page 0 replaces the list and later pages append. hasNext is taken from each
 * response. The refresh spinner and the load-more state are always cleared, whether a request is
 * made or not.
 */
package com.dw.artree.ui.main.mainsearch

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend

class SearchTopicPresenter(var view: SearchTopicContract.View) : SearchTopicContract.Presenter {

    /**
     * Read but never changed in this class, so the caller sets it before each load: 0 for a new
     * search, then the next page number.
     */
    override var page: Int = 0
    /**
     * Once a response reports no more pages this stays false until reset from outside, and every
     * later call stops without a request.
     */
    override var hasNext: Boolean = true

    override fun start() {

    }

    override fun loadSearchTopic() {
        if (hasNext) {
            Domains.mainSearchDomain
                    .loadSearchTopic(view.keyword, page)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.let {
                                val data = it
                                hasNext = data.hasNext
                                // The keyword is handed to the adapter before the rows change, so
                                // the new rows match the current search.
                                view.adapter.setTag(view.keyword)
                                if (page == 0) {
                                    view.adapter.setNewData((data.content) as List<MultiItemEntity>)
                                } else {
                                    view.adapter.addData(data.content)
                                }
                            }
                        }


                        // Stops the refresh spinner and ends the load-more footer after each
                        // request.
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                        }
                    })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            // Passing false keeps the "no more data" footer visible.
            view.adapter.loadMoreEnd(false)
        }
    }
}
