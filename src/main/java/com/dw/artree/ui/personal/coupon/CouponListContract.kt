/*
 * Links the coupon list view to its presenter: the view exposes the adapter, type filter and
 * refresh layout that the presenter writes into, and it also serves as the pull-to-refresh and
 * load-more listener.
 */
package com.dw.artree.ui.personal.coupon

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface CouponListContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val couponAdapter: CouponAdapter

        val coupon_type: String

        val swipe_layout: SwipeRefreshLayout

        fun sendCoupon(id: Long)

    }

    interface Presenter : BasePresenter {

        /**
         * The presenter checks page to decide whether results replace the list or are appended,
         * and it stops requesting once hasNext is false.
         */
        var page: Int

        var hasNext:Boolean

        fun loadCouponList()

        fun loadSelectCouponList(pageType:String,price:String)

        fun sendCoupon(id:Long)
    }
}
