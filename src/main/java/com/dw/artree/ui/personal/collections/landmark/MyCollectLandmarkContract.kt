/*
 * Pairs the presenter and view for the paged list of collected landmarks. The view is itself the
 * pull-to-refresh and load-more listener, and it exposes the list widgets and adapter. The
 * presenter keeps the page and hasNext paging state that loadCollectLandmarks works from.
 */
package com.dw.artree.ui.personal.collections.landmark

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.found.FoundMainFragment

interface MyCollectLandmarkContract{

    interface Presenter : BasePresenter{

        /**
         * Page number of the next request.
         */
        var page: Int

        /**
         * Whether more pages remain to load.
         */
        var hasNext: Boolean

        fun loadCollectLandmarks()
    }

    interface View : BaseView<Presenter> ,SwipeRefreshLayout.OnRefreshListener , BaseQuickAdapter.RequestLoadMoreListener{

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: MyCollectLandmarkAdapter

        val parent: FoundMainFragment

        fun openDetailUI()
    }
}
