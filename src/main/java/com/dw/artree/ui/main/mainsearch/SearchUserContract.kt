/*
 * Declares the contract between the user search screen and its presenter. The presenter keeps page
 * and hasNext, loads results and follows a user by id, while the view supplies the keyword, a
 * SearchUserAdapter and the refresh layout, and handles refresh and load-more events.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface SearchUserContract {
    interface Presenter : BasePresenter {
        var page: Int
        var hasNext: Boolean

        fun loadSearchUser()

        fun follow(id: Long)
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        var keyword: String
        val adapter: SearchUserAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
    }
}
