/*
 * Loads top articles for the view's id one page at a time and pushes them into the view's adapter.
 * It tracks the current page and whether the last response reported more pages.
 */
package com.dw.artree.hottop

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Article

class ArticlePresenter(private val view: ArticleContract.View) : ArticleContract.Presenter {

    /**
     * Zero-based page index, reset by refreshArticles and advanced after each successful load-more.
     */
    private var page: Int = 0
    /**
     * Starts false and is set only from a server response, so load-more does nothing until a
     * refresh has succeeded.
     */
    private var hasNext: Boolean = false

    override fun start() {
        refreshArticles()
    }

    override fun refreshArticles() {
        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        Domains.articleDomain.loadTopArticles(view.argId, page).enqueue(object : AbsCallback<Pager<Article>>() {

            override fun onBusinessSuccess(model: Model<Pager<Article>>) {

                hasNext = (model.data as Pager<Article>).hasNext

                // Replaces the adapter contents, so stale rows from earlier pages are dropped on
                // refresh.
                view.adapter.setNewData((model.data as Pager<Article>).content)
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    override fun loadMoreArticles() {
        // When the last response reported no next page, no request is sent and the adapter is told
        // that loading has ended.
        if (hasNext) {
            // Requests the next index, so after a refresh of page 0 the first load-more asks for
            // page 1.
            val nextPage = page + 1
            Domains.articleDomain.loadTopArticles(view.argId, nextPage).enqueue(object : AbsCallback<Pager<Article>>() {
                override fun onBusinessSuccess(model: Model<Pager<Article>>) {
                    page = nextPage
                    hasNext = (model.data as Pager<Article>).hasNext
                    view.adapter.addData((model.data as Pager<Article>).content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                }
            })
        } else {
            view.adapter.loadMoreEnd(false)
        }
    }

}
