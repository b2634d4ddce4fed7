/*
 * Loads the article feed one page at a time and pushes each page into the view's adapter. A
 * refresh resets the page counter to zero and replaces the list. A load-more asks for the next
 * page only while the last response reported more, and appends what it gets. The two paths share
 * the page and hasNext state, and each logs the time elapsed since start recorded haoshi. like
 * toggles the liked state of the adapter's selected item.
 */
package com.dw.artree.ui.community.articles

import android.util.Log

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Article

class ArticlesPresenter(private val view: ArticlesContract.View) : ArticlesContract.Presenter {
    private var hasNext: Boolean = false
    private var page = 0
    /** Bumped by each refresh, so a load-more answer sent before it is dropped. */
    private var generation = 0

    override var haoshi: Long = 0

    override fun start() {
        refreshArticles()
        haoshi = System.currentTimeMillis()
    }

    override fun refreshArticles() {
        view.swipeRefreshLayout.isRefreshing = true
        // Resetting to zero here means the next load-more asks for page 1 again after any refresh.
        page = 0
        generation++
        Domains.articleDomain.loadArticles(null, page).enqueue(object : AbsCallback<Pager<Article>>() {

            override fun onBusinessSuccess(model: Model<Pager<Article>>) {
                // Whichever request succeeded last sets hasNext, and that value alone decides
                // whether loadMoreArticles sends a request.
                hasNext = model.data!!.hasNext
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                Log.d("requestStart", "推荐列表刷新:" + (System.currentTimeMillis() - haoshi) + "ms")
            }
        })
    }

    override fun loadMoreArticles() {
        if (hasNext) {
            // The page after page is requested, and page advances only once it arrives, so the
            // first load-more after a refresh requests page 1.
            val requestGeneration = generation
            Domains.articleDomain.loadArticles(null, page + 1).enqueue(object : AbsCallback<Pager<Article>>() {

                override fun onBusinessSuccess(model: Model<Pager<Article>>) {
                    if (requestGeneration != generation) return
                    page++
                    hasNext = model.data!!.hasNext
                    view.adapter.addData(model.data!!.content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    Log.d("requestStart", "推荐列表:" + (System.currentTimeMillis() - haoshi) + "ms")
                }
            })
        } else {
            // With no further pages the adapter is told loading has ended, and no request is made.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun like() {
        // The request sends the inverse of the current isLike, so a liked item becomes unliked and
        // the reverse; the adapter hears of it only on business success.
        Domains.articleDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.isLike).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.likeComplete()
            }
        })
    }
}
