/*
 * Defines what the top-article list screen and its presenter need from each other. The view
 * exposes the id, refresh layout, list and adapter that the presenter drives, and it receives the
 * refresh and load-more callbacks that it passes on to the presenter.
 */
package com.dw.artree.hottop

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.articles.ArticlesAdapter

interface ArticleContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val argId: Long

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: ArticlesAdapter

        fun openUserHomeUI()

        fun openDetailUI()

    }

    interface Presenter : BasePresenter {
        fun refreshArticles()
        fun loadMoreArticles()
    }
}
