/*
 * Pairs the works search view with its presenter. The view provides the SearchWorksAdapter, the
 * refresh layout and the current keyword, and it handles refresh and load-more. The presenter
 * tracks page and hasNext for loadSearchWorks.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface SearchWorksContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val adapter: SearchWorksAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
        var keyword: String
    }

    interface Presenter : BasePresenter {
        var page: Int

        fun loadSearchWorks()

        var hasNext: Boolean
    }

}
