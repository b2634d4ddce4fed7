/*
 * Loads one coupon list page by page for the view's state and fills the view's adapter. Each
 * loadData call requests view.page with view.pageSize. A successful response stores the pager's
 * hasNext and advances the page. Completion stops the refresh spinner and load-more state. Once
 * hasNext is false, no request is sent and the view shows an end message chosen by its state.
 */
package com.dw.artree.ui.mall.coupon

import android.view.View
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.MyCouponModel
import com.dw.artree.inflate
import com.dw.utils.tinker.util.ArtreeApplicationContext

class MyCouponPresenter(var view: MyCouponContract.View) : MyCouponContract.Presenter {

    override fun start() {

    }

    override var hasNext = true

    /**
     * loadData never reads this value, and paging uses view.page instead.
     */
    override var page = 0

    override fun loadData() {
        if (hasNext) {
            val requestedPage = view.page
            Domains.mallDomain.loadCouponList(view.myCouponState, view.page.toString(),
                    view.pageSize.toString()).enqueue(object : AbsCallback<Pager<MyCouponModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<MyCouponModel>>) {
                    if (requestedPage != view.page) return
                    hasNext = (model.data as Pager<*>?)!!.hasNext

                    // At page 0 the adapter's data is replaced, and any later page is appended.
                    // For example, the first success moves page from 0 to 1, so the next call
                    // appends.
                    if (view.page == 0) {
                        view.page++
                        view.adapter.setNewData(model.data?.content?.toMutableList())
                    } else {
                        view.page++
                        view.adapter.addData(model.data!!.content.toMutableList())
                    }
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()

                    // After each response, the empty layout is shown if the adapter still has no
                    // rows.
                    if (view.adapter.data.isEmpty()) {
                        view.adapter.emptyView = inflate(ArtreeApplicationContext.context,
                                R.layout.view_coupon_empty_layout)
                    }
                }
            })
        } else {
            when (view.myCouponState) {
                "ENABLE" -> view.noPageTV.text = "没有更多了"
                "USED" -> view.noPageTV.text = "以上是近期已使用的优惠券"
                "EXPIRED" -> view.noPageTV.text = "以上是近期已失效的优惠券"
            }
            view.noPageLayout.visibility = View.VISIBLE
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            // Passing false to loadMoreEnd ends paging and keeps the end footer visible.
            view.adapter.loadMoreEnd(false)
        }
    }
}
