/*
 * Pairs a paged article-search presenter, which tracks the current page and whether more pages
 * exist, with a view that supplies the keyword. The view also owns the refresh layout and adapter
 * and handles refresh and load-more events.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface SearchArticleContract {
    interface Presenter : BasePresenter {

        fun loadSearchArticle()

        var page: Int

        var hasNext : Boolean
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val swipeRefreshLayout: SwipeRefreshLayout

        val adapter: RecommendAdapter

        var keyword: String
    }
}
