/*
 * Defines the view–presenter pair for a plate's published-posts list. The view exposes its
 * adapter, refresh layout, title and plate id, and handles refresh and load-more. The presenter
 * loads pages and keeps the page number, hasNext and the loaded items.
 */
package com.dw.artree.ui.personal.mypublish

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface MyPublishPlatesLiteraryContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val myPublishAdapter: RecommendAdapter

        val swipeRefreshLayout: SwipeRefreshLayout

        val titleName: String

        val plateId: Long
    }

    interface Presenter : BasePresenter {

        fun loadMyPublish()

        var page: Int
        var hasNext: Boolean
        var homeRecommend: List<HomeRecommend>

    }
}
