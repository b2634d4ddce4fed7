/*
 * Declares how the personal topics screen and its presenter work together. The presenter exposes
 * its paging state (page, hasNext), which the view resets on refresh. The view exposes its list
 * widgets and adapter, and it receives the refresh and load-more callbacks itself.
 */
package com.dw.artree.ui.personal.topics

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface TopicsContract {
    interface Presenter : BasePresenter {
        var page: Int
        var hasNext: Boolean
        val userId: Long
        fun like()
        fun loadList()
    }

    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val recyclerView: RecyclerView
        val adapter: TopicsAdapter

        fun openDetailUI()
        fun openTagListUI()
        fun openShareUI()
    }
}
