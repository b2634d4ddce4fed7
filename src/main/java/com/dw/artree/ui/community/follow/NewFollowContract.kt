/*
 * Declares how the new-follow feed's presenter and view cooperate: the presenter keeps the paging
 * state, the loaded follow list and the recommended artists, while the view owns the adapter,
 * pull-to-refresh and list widgets and exposes navigation methods.
 */
package com.dw.artree.ui.community.follow

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Follow
import com.dw.artree.model.RecommendArtists

interface NewFollowContract {

    interface Presenter : BasePresenter {

        var hasNext: Boolean
        var page: Int

        var follow: MutableList<Follow>?
        var recommendArtists: RecommendArtists?
    }

    /**
     * By implementing both listener interfaces, the view itself receives the pull-to-refresh and
     * load-more callbacks.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val adapter: NewFollowAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
        val recyclerView: RecyclerView

        fun openUserHomeUI()

        fun openPhotoViewUI()

        fun openShareUI()

        fun openArticlesDetailUI()

        fun openExhibitonUI()

        fun openTopicsDetailUI()
    }
}
