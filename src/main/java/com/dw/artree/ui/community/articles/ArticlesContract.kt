/*
 * Pairs the article list screen with its presenter. The view supplies the list, adapter and
 * refresh layout, and also acts as the pull-to-refresh and load-more listener. The presenter
 * offers refreshing, paging and liking of articles.
 */
package com.dw.artree.ui.community.articles

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ArticlesContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
        val recyclerView : RecyclerView
        val adapter : ArticlesAdapter
        val swipeRefreshLayout : SwipeRefreshLayout
        fun openDetailUI()
        fun openUserHomeUI()
    }

    interface Presenter : BasePresenter{
        var haoshi: Long
        fun refreshArticles()
        fun loadMoreArticles()
        fun like()
    }
}
