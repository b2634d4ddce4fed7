/*
 * Pairs a list view with a presenter for recommended follows. The view exposes its refresh layout,
 * list and adapter and takes the refresh and load-more callbacks.
 */
package com.dw.artree.ui.community.follow.recommendfollow

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

/**
 * 其它列表-推荐关注
 */
interface HomeRecommendFollowContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val recommendFollowRV: RecyclerView
        val recommendFollowAdapter: RecommendFollowAdapter
    }

    interface Presenter : BasePresenter {
        /**
         * The page start asks for: set to 0 by the view on refresh, advanced by the presenter
         * when that page arrives.
         */
        var page: Int
        var hasNext: Boolean
    }
}
