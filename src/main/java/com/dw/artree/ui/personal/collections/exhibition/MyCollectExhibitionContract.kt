/*
 * Defines the contract between the collected-exhibitions screen and its presenter.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface MyCollectExhibitionContract {

    /**
     * The presenter keeps the paging state, page and hasNext, for loadCollect.
     */
    interface Presenter : BasePresenter {
        fun loadCollect()
        var page : Int
        var hasNext : Boolean
    }

    /**
     * The view itself acts as both the pull-to-refresh listener and the load-more listener.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val recyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout
        val type : String
        fun openDetailUI()
        val adapter : MyCollectExhibitionAdapter
    }
}
