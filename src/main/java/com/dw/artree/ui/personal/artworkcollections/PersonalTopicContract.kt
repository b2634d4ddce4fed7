/*
 * Defines how a paged topic-list screen and its presenter talk: the presenter holds the user id
 * and paging fields and loads or likes topics, while the view exposes its widgets and navigation
 * actions.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

class PersonalTopicContract {

    interface Presenter : BasePresenter {

        val userId: Long

        var hasNext: Boolean

        var page: Int

        fun loadList()

        fun like()
    }

    /**
     * The view also receives the adapter's load-more callback and the refresh layout's
     * pull-to-refresh callback.
     */
    interface View : BaseView<Presenter>,
            BaseQuickAdapter.RequestLoadMoreListener,
            SwipeRefreshLayout.OnRefreshListener {

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: PersonalTopicAdapter

        // Action

        fun openDetailUI()

        fun openTagListUI()

        fun openShareUI()
    }
}
