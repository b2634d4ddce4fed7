/*
 * Defines the contract for a topic list screen with refresh and paging. The view exposes its id,
 * refresh layout, list and TopicsAdapter, and it opens the share, user, detail and photo screens.
 * The presenter handles like, follow, delete, refresh and load-more.
 */
package com.dw.artree.hottop

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.community.topics.TopicsAdapter

interface HotContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val argId: Long

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: TopicsAdapter

        fun openShareUI()

        fun openUserHomeUI()

        fun openDetailUI()

        fun openPhotoViewUI()

    }

    interface Presenter : BasePresenter {

        fun like()

        fun follow()

        fun delete()

        fun refreshTopics()

        fun loadMoreTopics()
    }
}
