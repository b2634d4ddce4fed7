/*
 * Pairs a presenter that loads, refreshes, pages and acts on reviews with a view that owns the
 * list adapter, refresh layout and navigation entry points. The view also receives pull-to-refresh
 * and load-more events through the listener interfaces it extends.
 */
package com.dw.artree.ui.community.exhibitionreviews

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ExhibitionReviewsContract {
    interface Presenter :
        BasePresenter {
        fun loadDataByUserId(userId: Long)
        fun refreshReviews()
        /**
         * The user id is nullable because refreshReviews fetches without one, while
         * loadDataByUserId always supplies it.
         */
        fun loadMoreReviews(userId: Long?)
        fun delete()
        fun like()
        fun follow()
        /**
         * Read by the presenter's request logs to compute elapsed milliseconds.
         */
        var haoshi: Long
    }

    interface View : BaseView<Presenter>,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

        var adapter: ExhibitionReviewsAdapter

        fun openDetailUI()

        fun openExhibitonUI()

        fun openUserHomeUI()

        fun openPhotoViewUI()

        fun openShareUI()

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView
    }
}
