/*
 * Pairs the all-comments screen with its presenter. The View provides the product id, adapter,
 * list, header and refresh widgets that the presenter updates, and it also handles load-more and
 * pull-to-refresh. The Presenter keeps the paging position in page and hasNext.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface CommodityAllCommentContract {

    interface View : BaseView<Presenter> , BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
        val argId: Long
        val commentAdapter: CommodityAllCommentAdapter
        val commentRecyclerView: RecyclerView
        val commentHeaderTV: TextView
        val swipeRefreshLayout: SwipeRefreshLayout
    }

    interface Presenter : BasePresenter {

        var page: Int

        var hasNext: Boolean

        fun loadMoreComments()

        fun onlikeComment()
    }
}
