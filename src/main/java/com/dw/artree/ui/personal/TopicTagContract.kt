/*
 * Declares the MVP pair for a topic list. The Presenter performs list loading and per-item
 * actions, while the View exposes its TopicsAdapter, RecyclerView and SwipeRefreshLayout and opens
 * the related screens.
 */
package com.dw.artree.ui.personal

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.topics.TopicsAdapter

interface TopicTagContract {
    interface Presenter : BasePresenter {
        fun delete()
        fun refreshTopics()
        fun loadMoreTopics()
        /**
         * Follow and like take no arguments. TopicTagPresenter reads the target from the adapter's
         * selected item.
         */
        fun follow()
        fun like()
        fun loadCategories()
    }

    interface View : BaseView<Presenter>,
            SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val adapter: TopicsAdapter
        val recyclerView: RecyclerView
        fun openDetailUI()
        fun openUserHomeUI()
        fun openPhotoViewUI()
        fun openShareUI()
    }
}
