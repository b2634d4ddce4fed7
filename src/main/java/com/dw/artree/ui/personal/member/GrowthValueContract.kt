/*
 * Pairs the growth value view with its presenter. The view handles swipe refresh and load-more
 * itself and exposes its adapter and refresh layout, while the presenter holds the page and
 * hasNext state for loading records.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface GrowthValueContract{

    /**
     * Because the view extends both listener interfaces, it receives the pull-to-refresh and
     * scroll-to-end callbacks directly.
     */
    interface View: BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

        val growthValueAdapter: GrowthValueAdapter

        val swipe_layout: SwipeRefreshLayout

    }

    interface Presenter: BasePresenter{

        fun loadGrowthValue()

        var page: Int
        var hasNext: Boolean
    }

}
