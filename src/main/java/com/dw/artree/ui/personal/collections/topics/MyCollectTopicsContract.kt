/*
 * Defines the two sides of the collected-topics list: the view exposes its refresh layout, list
 * and adapter and handles refresh and load-more callbacks, while the presenter holds the paging
 * state and performs the like and list-loading requests.
 */
package com.dw.artree.ui.personal.collections.topics

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface MyCollectTopicsContract {

    interface View : BaseView<Presenter>,
            BaseQuickAdapter.RequestLoadMoreListener,
            SwipeRefreshLayout.OnRefreshListener {
        val swipeRefreshLayout: SwipeRefreshLayout

        fun openShareUI()

        fun openTagListUI()

        fun openDetailUI()

        val recyclerView: RecyclerView

        val adapter: MyCollectTopicAdapter
    }

    interface Presenter : BasePresenter {

        var page: Int

        var hasNext: Boolean

        fun like()

        fun loadCollectList()
    }
}
