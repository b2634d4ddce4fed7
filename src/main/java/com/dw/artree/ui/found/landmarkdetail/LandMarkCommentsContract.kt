/*
 * Defines the contract between the landmark comments fragment and its presenter. The view exposes
 * its list, refresh layout, adapter, header and landmark id, and also serves as the refresh and
 * load-more listener. The presenter holds the paging state in page and hasNext, which the view
 * resets on refresh.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.common.ExhibitionCommenstAdapter

interface LandMarkCommentsContract {

    interface Presenter : BasePresenter {
        /**
         * The fragment sets this to -1, together with hasNext = true, right before a refresh calls
         * loadMoreComments.
         */
        var page: Int
        var hasNext: Boolean

        fun loadMoreComments()
        fun onlikeComment()
        fun onDeleteComment()
    }

    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
        val commentRecyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout
        val argId: Long
        val commentAdapter: ExhibitionCommenstAdapter
        val commentHeaderTV: TextView
    }
}
