/*
 * Pairs the month-list view with its presenter. The presenter offers loadStarForceList and keeps
 * page and hasNext as mutable paging state. The view receives results in loadStarForceSuccess and
 * handles refresh and load-more requests.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.StarForceBean

interface StarForceListContract {

    interface Presenter : BasePresenter {
        fun loadStarForceList()
        var page: Int
        var hasNext: Boolean
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        fun loadStarForceSuccess(bean: StarForceBean)

        val listAdapter: StarForceListAdapter

        val swipe_layout: SwipeRefreshLayout
    }
}
