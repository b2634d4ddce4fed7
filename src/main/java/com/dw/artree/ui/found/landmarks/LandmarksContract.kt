/*
 * Defines the view and presenter pair for the paged landmark list. The view exposes its refresh
 * layout, list, adapter and parent, and also serves as the refresh and load-more listener. The
 * presenter holds the paging state that the view resets before loading.
 */
package com.dw.artree.ui.found.landmarks

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.found.FoundMainFragment

/**
 * desc : 地标列表契约
 */
interface LandmarksContract {

    interface View : BaseView<Presenter>,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: LandmarksAdapter

        val parent: FoundMainFragment

        fun openDetailUI()

    }

    interface Presenter : BasePresenter {

        /**
         * The view sets page to 1 and hasNext to true on refresh, then calls loadMoreLandmarks.
         */
        var page: Int

        var hasNext: Boolean

        fun loadMoreLandmarks()

    }

}
