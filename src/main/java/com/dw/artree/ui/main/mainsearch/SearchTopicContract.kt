/*
 * Declares the contract between the topic search screen and its presenter. The presenter holds the
 * paging state and loads results, while the view supplies the keyword, the result adapter and the
 * refresh layout, and acts as both the pull-to-refresh and the load-more listener.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface SearchTopicContract {
    interface Presenter : BasePresenter {

        /**
         * Reads page, hasNext and the view's keyword, then fills the view's adapter.
         */
        fun loadSearchTopic()

        var page: Int

        var hasNext: Boolean
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        var keyword: String

        val adapter: RecommendAdapter

        val swipeRefreshLayout: SwipeRefreshLayout
    }
}
