/*
 * Declares the MVP pair for a paged list of tag dynamics. The View supplies its RecyclerView,
 * SwipeRefreshLayout and RecommendAdapter and answers swipe refresh and load-more events, while
 * the Presenter fetches pages and holds the paging state.
 */
package com.dw.artree.ui.personal

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface TagListContract {
    interface Presenter : BasePresenter {
        /**
         * Holds only the items of the latest response, not the accumulated list.
         */
        var homeRecommend: List<HomeRecommend>?
        var hasNext: Boolean
        var page:Int
        fun getTagDynamics(tagId: Long,plateId: Long, page: Int)
    }

    interface View : BaseView<Presenter>,
            SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {
        val recyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout
        val recommendAdapter: RecommendAdapter
    }
}
