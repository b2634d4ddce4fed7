/*
 * Pairs the review list view with its presenter: the view exposes the adapter, RecyclerView and
 * swipe layout for the presenter to drive directly. It is also the pull-to-refresh and load-more
 * listener.
 */
package com.dw.artree.ui.community.artworkreviews

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ArtworkReviewsContract {

    interface View: BaseView<Presenter>,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
        val adapter: ArtworkReviewsAdapter
        val recyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout

        fun openDetailUI()
        fun openUserHomeUI()
        fun openShareUI()
    }

    interface Presenter: BasePresenter {
        /**
         * Start timestamp that the presenter subtracts in its timing log lines.
         */
        var haoshi:Long
        fun refreshReviews()
        fun loadMoreReviews()
        fun follow()
        fun delete()
        fun like()
    }
}
