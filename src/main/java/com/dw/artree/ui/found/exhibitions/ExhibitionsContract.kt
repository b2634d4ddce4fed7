/*
 * Declares the view and presenter halves of an exhibitions list screen: the view exposes its
 * refresh layout, recycler, adapter and FoundMainFragment parent, and the presenter holds the
 * paging state.
 */
package com.dw.artree.ui.found.exhibitions

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.found.FoundMainFragment

interface ExhibitionsContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        fun openExhibitionsUI()
        fun openDetailUI()
        val parent: FoundMainFragment
        val type: String
        val swipeRefreshLayout: SwipeRefreshLayout
        val recyclerView: RecyclerView
        val adapter: ExhibitionsAdapter
    }

    /**
     * hasNext and page are mutable so a refresh can reset them before calling loadMoreExhibitions.
     */
    interface Presenter : BasePresenter {
        fun loadMoreExhibitions()
        var hasNext: Boolean
        var page: Int
    }

}
