/*
 * Loads the paged order list for the view's current order state and fills the view's adapter,
 * replacing rows on page 0 and appending them on later pages. The shared hasNext flag records
 * whether the last response said more pages exist. Once it is false, further loadData calls skip
 * the request and only end the refresh and load-more state. Closing, deleting and fetching cancel
 * types are independent requests that report back through view callbacks.
 */
package com.dw.artree.order

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.model.OrderModel
import com.dw.artree.model.Type
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import android.view.View

class OrderPresenter(var view: OrderContract.View) : OrderContract.Presenter {

    override var page = 0
    override var hasNext = true

    override fun loadData() {
        // hasNext starts true, so the first call always sends a request; after that it mirrors the
        // latest response's hasNext.
        if (hasNext) {
            Domains.topicDomain.loadOrderList(view.orderState,view.page.toString(), view.pageSize.toString())
                .enqueue(object : AbsCallback<Pager<OrderModel>>() {
                    override fun onBusinessSuccess(model: Model<Pager<OrderModel>>) {
                        hasNext = model.data!!.hasNext
                        // The view's page decides the mode: page 0 (a refresh) replaces the whole
                        // list, while page 2, for example, appends to the rows already shown.
                        if(view.page == 0){
                            view.adapter.setNewData(model.data?.content?.toMutableList())
                        }else{
                            view.adapter.addData(model.data!!.content.toMutableList())
                        }

                    }

                    // Stops the pull-to-refresh spinner and the load-more footer, then shows the
                    // empty view only when the adapter holds no rows at all.
                    override fun onComplete() {

                        view.swipeRefreshLayout.isRefreshing = false
                        view.adapter.loadMoreComplete()
                        if (view.adapter.data.isEmpty()) {
                            view.adapter.emptyView.visibility = View.VISIBLE
                        } else {
                            view.adapter.emptyView.visibility = View.GONE
                        }
                    }
                })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            // Marks load-more as finished so the list stops asking for further pages.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun start() {


    }

    override fun closeOrder(orderId: String,type:String) {
        Domains.topicDomain.closeOrder(orderId,type).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("取消成功")
                // The view is told only after a business success, so a failed close leaves the
                // screen unchanged.
                view.closeOrderAction()

            }

            override fun onComplete() {

            }

        })
    }

    override fun delOrder(orderId: String) {
        Domains.topicDomain.delOrder(orderId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.delOrderSuccess()

            }

            override fun onComplete() {

            }

        })
    }

    override fun canceltypes() {
        Domains.topicDomain.canceltypes().enqueue(object : AbsCallback<List<Type>>() {
            override fun onBusinessSuccess(model: Model<List<Type>>) {
                // A null payload is skipped, so canceltypesSuccess only ever gets a list.
                if(model.data != null){
                    view.canceltypesSuccess(model.data!!)
                }
            }

            override fun onComplete() {

            }

        })
    }
}
