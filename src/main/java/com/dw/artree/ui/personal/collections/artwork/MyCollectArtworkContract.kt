/*
 * Defines how the collected-artwork screen and its presenter work together. The View exposes its
 * refresh layout, list and adapter so the presenter can drive them directly, and it also serves as
 * the refresh and load-more listener. The Presenter offers list loading plus follow, delete and
 * like actions on the selected row.
 */
package com.dw.artree.ui.personal.collections.artwork

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface MyCollectArtworkContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val recyclerView: RecyclerView
        val adapter: MyCollectArtworkAdapter
        //打开详情页面
        fun openDetailUI()

        //打开用户主页
        fun openUserHomeUI()

        //打开分享页面
        fun openShareUI()

    }

    interface Presenter : BasePresenter {
        //刷新评论
        fun refreshReviews()

        //分页加载评论
        fun loadMoreReviews()

        fun follow()

        fun delete()

        fun like()

    }
}
