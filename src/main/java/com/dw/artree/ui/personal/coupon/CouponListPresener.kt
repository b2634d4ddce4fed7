/*
 * Loads coupons into the view's adapter. loadCouponList pages through coupons of the view's type,
 * replacing the list at page 0 and appending afterward. loadSelectCouponList fetches usable and
 * unusable coupons for a price and shows one of the two groups. sendCoupon posts a send request
 * and hands the returned rule id back to the view. All results arrive asynchronously through
 * AbsCallback, and an empty adapter gets an empty-state view.
 */
package com.dw.artree.ui.personal.coupon

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CouponBean
import com.dw.artree.model.RuleId
import com.dw.artree.model.SelectCouponBean
import com.dw.utils.tinker.util.ArtreeApplicationContext

class CouponListPresener(var view: CouponListContract.View) : CouponListContract.Presenter {

    /**
     * Nothing in this class changes page, so whoever calls loadCouponList sets it; hasNext is
     * updated from each response.
     */
    override var page: Int = 0
    override var hasNext = true

    override fun start() {
    }


    override fun loadCouponList() {

        // After a response reports no next page, later calls make no request and only stop the
        // spinner and end load-more.
        if (hasNext) {
            Domains.couponDomain.getCoupons(view.coupon_type, page).enqueue(object : AbsCallback<Pager<CouponBean>>() {
                override fun onBusinessSuccess(model: Model<Pager<CouponBean>>) {
                    hasNext = model.data!!.hasNext
                    // Page 0 replaces the list so that a refresh drops old items; page 2, for
                    // example, appends to what is already shown.
                    if (page == 0) {
                        view.couponAdapter.setNewData(model.data!!.content)
                    } else {
                        view.couponAdapter.addData(model.data!!.content)
                    }
                }

                // This runs after the request, so the spinner and the load-more state are reset,
                // and the empty view is attached only when the adapter holds no items.
                override fun onComplete() {
                    view.swipe_layout.isRefreshing = false
                    view.couponAdapter.loadMoreComplete()
                    if (view.couponAdapter.data.isEmpty()){
                        val emptyView = ArtreeApplicationContext.context.inflate(R.layout.view_coupon_empty_layout)
                        view.couponAdapter.setEmptyView(emptyView)
                    }
                }
            })
        } else {
            hasNext = false
            view.swipe_layout.isRefreshing = false
            view.couponAdapter.apply {
                loadMoreComplete()
                // Passing true hides the load-more footer instead of showing an end message.
                loadMoreEnd(true)
            }
        }
    }

    override fun loadSelectCouponList(pageType: String, price: String) {
        Domains.couponDomain.getSelectCoupons(price).enqueue(object : AbsCallback<SelectCouponBean>(){
            override fun onBusinessSuccess(model: Model<SelectCouponBean>) {
                // A pageType other than the two constants leaves the adapter unchanged, though the
                // empty view may still be set.
                when(pageType){
                    SelectListFragment.COUPON_SELECT_USABLE -> {
                        view.couponAdapter.setNewData(model.data!!.usables)
                    }
                    SelectListFragment.COUPON_SELECT_EXPIRED -> {
                        view.couponAdapter.setNewData(model.data!!.unusables)
                    }
                }
            }

            override fun onComplete() {
                if (view.couponAdapter.data.isEmpty()){
                    val emptyView = ArtreeApplicationContext.context.inflate(R.layout.view_coupon_empty_layout)
                    view.couponAdapter.setEmptyView(emptyView)
                }
            }
        })
    }

    override fun sendCoupon(id: Long) {
        Domains.couponDomain.postSendCoupon(id).enqueue(object : AbsCallback<RuleId>() {
            override fun onBusinessSuccess(model: Model<RuleId>) {
                // view.sendCoupon is called with ruleId only when data is non-null; a failure or
                // empty response does nothing here.
                model.data?.let {
                    view.sendCoupon(model.data!!.ruleId)
                }
            }

            override fun onComplete() {
            }
        })
    }
}
