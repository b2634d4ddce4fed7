/*
 * Pairs the video search screen with its presenter. The view exposes the keyword, a
 * RecommendAdapter and the refresh layout, and it receives refresh and load-more callbacks. The
 * presenter keeps the page index and the hasNext flag.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface SearchVideoContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        var keyword: String
        val adapter: RecommendAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
    }

    interface Presenter : BasePresenter {
        /**
         * Loads the page held in page for the view's keyword, unless hasNext is false.
         */
        fun loadSearchTopic()

        var hasNext: Boolean

        var page: Int

    }

}
