/*
 * Declares the contract for the collected-plates screen. The view supplies its refresh layout,
 * RecommendAdapter, plate id and title, and handles refresh and load-more. The presenter holds
 * page, hasNext and the loaded HomeRecommend list, and fetches them through loadMyCollection.
 */
package com.dw.artree.ui.personal.collections.topics

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface MyCollectPlatesContract {
    interface View: BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val myCollectionAdapter: RecommendAdapter
        val plateId: Long
        val titleName: String
    }

    interface Presenter: BasePresenter {
        var page: Int
        var hasNext: Boolean
        var homeRecommend: MutableList<HomeRecommend>
        fun loadMyCollection()
    }
}
