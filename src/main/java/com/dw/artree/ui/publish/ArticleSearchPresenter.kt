/*
 * Sends search and recommendation requests and puts the results into the view's adapter. `search`
 * sends the current text and page. A page of 0 replaces the list and later pages append to it.
 * Recommendations always replace the list. When a request completes, both the refresh spinner and
 * the load-more indicator are reset, so neither is left spinning.
 */
package com.dw.artree.ui.publish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Exhibition

class ArticleSearchPresenter(val view: ArticleSearchContact.View) : ArticleSearchContact.Presenter {
    override lateinit var searchs: List<Exhibition>

    override var hasNext: Boolean = true

    override fun search() {
        if (hasNext) {
            // The query text and page are read when this call is made, not when the response
            // arrives.
            val page = view.page
            Domains.articleDomain.articleSearch(view.searchEt.text.toString(), page)
                    .enqueue(object : AbsCallback<List<Exhibition>>() {
                        override fun onBusinessSuccess(model: Model<List<Exhibition>>) {
                            if (page == 0) {
                                // The list is cleared before the null check, so a page-0 response
                                // with no data leaves it empty.
                                view.articleSearchAdapter.data.clear()
                                view.articleSearchAdapter.notifyDataSetChanged()
                            }
                            // An unchecked cast of the response body. A null body skips the
                            // update.
                            val datas = model.data as MutableList<Exhibition>?
                            if (datas != null) {
                                if (page == 0) {
                                    view.articleSearchAdapter.setNewData(datas)
                                } else {
                                    view.articleSearchAdapter.addData(datas)
                                }
                            }
                        }

                        // Stops both indicators, which either a pull-to-refresh or a load-more may
                        // have started.
                        override fun onComplete() {
                            super.onComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                            view.articleSearchAdapter.loadMoreComplete()
                        }
                    })
        } else {
            // Tells the adapter that no more pages exist, without sending a request.
            view.articleSearchAdapter.loadMoreEnd(false)
        }
    }

    override fun searchRecommendArticle() {
        Domains.articleDomain.articleRecommend()
                .enqueue(object : AbsCallback<List<Exhibition>>() {
                    override fun onBusinessSuccess(model: Model<List<Exhibition>>) {
                        if (view.page == 0) {
                            view.articleSearchAdapter.data.clear()
                            view.articleSearchAdapter.notifyDataSetChanged()
                        }
                        val datas = model.data as MutableList<Exhibition>?
                        if (datas != null) {
                            // Replaces the list whatever the page, so recommendations never
                            // append.
                            view.articleSearchAdapter.setNewData(datas)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.swipeRefreshLayout.isRefreshing = false
                        view.articleSearchAdapter.loadMoreComplete()
                    }
                })
    }

    override fun start() {

    }

}
