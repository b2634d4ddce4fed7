/*
 * Defines the contract for a result list screen whose View also handles pull-to-refresh and
 * load-more, and holds the three result adapters plus the cityId and key being searched.
 */
package com.dw.artree.ui.found.search

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface SearchResultContract{
    interface View : BaseView<SearchResultContract.Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipe_layout: SwipeRefreshLayout
        val searchAdapter: SearchResultAdapter
        val searchLandAdapter: SearchLandMarkAdapter
        val searchExhAdapter: SearchExhibitionAdapter

        var cityId: Long?
        var key: String
    }

    interface Presenter : BasePresenter {
        fun searchLandMark()
        fun searchActivity()
        /**
         * Each category has its own flag for whether more pages exist, while both share one page
         * number.
         */
        var hasLandNext: Boolean
        var hasActNext: Boolean
        var page: Int
    }
}
