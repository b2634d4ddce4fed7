/*
 * Declares the coupon screen's presenter and view pair. The presenter exposes page and hasNext so
 * the view can reset paging on refresh. The view doubles as the swipe-refresh and load-more
 * listener and exposes its adapter, page size and refresh layout.
 */
package com.dw.artree.orders

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

public class CouponsContract {

    interface Presenter : BasePresenter {
        fun loadData(totalPrice:String)

        var page: Int

        var hasNext: Boolean
    }

    interface View : BaseView<Presenter>,
            SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener{

        var page:Int

        val couponAdapter: CouponAdapter

        val pageSize: Int

        val swipeRefreshLayout: SwipeRefreshLayout
    }
}
