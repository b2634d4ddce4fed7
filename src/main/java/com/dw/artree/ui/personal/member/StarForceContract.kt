/*
 * Links the star-force presenter and view. The presenter loads the record list page by page along
 * with the current value. The view exposes the list adapter and the swipe layout, and gets the
 * loaded total through loadStarForceSuccess. It also serves as the pull-to-refresh and load-more
 * listener.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.StarForceBean

interface StarForceContract {

    interface Presenter : BasePresenter {
        /**
         * The presenter keeps the paging state, so refresh and load-more on the view use the same
         * page and hasNext values.
         */
        var page: Int
        var hasNext: Boolean

        fun loadStarForceList()
        fun loadStarForceValue()
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val starForceAdapter: StarForceAdapter
        val swipe_layout: SwipeRefreshLayout

        fun loadStarForceSuccess(starForceBean: StarForceBean)
    }
}
