/*
 * Pairs a coupon list view with its presenter. The view exposes its list widgets, its state filter
 * and its paging values. The presenter's loadData fetches one page at a time while hasNext is
 * true.
 */
package com.dw.artree.ui.mall.coupon

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.mall.mall.CouponAdapter

interface MyCouponContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {

        val myCouponState: String

        /**
         * The presenter reads and advances this page value, and page 0 means the next result
         * replaces the list.
         */
        var page: Int

        val recyclerView: RecyclerView

        val adapter: CouponAdapter

        val swipeRefreshLayout: SwipeRefreshLayout

        val pageSize: Int

        val noPageLayout: LinearLayout

        val noPageTV: TextView
    }


    interface Presenter : BasePresenter {

        var hasNext: Boolean

        var page: Int

        fun loadData()
    }
}
