/*
 * Loads logistics records and order detail for one order id through the shop orders domain and
 * pushes the results into the view. The logistics request replaces the adapter's rows and passes
 * the first record to displayLogitics. Its completion handler ends load-more and shows an
 * empty-state footer, or removes all footers, depending on what the adapter then holds. The order
 * detail request only forwards non-null data.
 */
package com.dw.artree.orders

import android.view.View
import android.widget.TextView

import com.dw.artree.Domains
import com.dw.artree.inflate
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.LogisticsModel
import com.dw.artree.model.ShoppingCartModel
import com.dw.utils.tinker.util.ArtreeApplicationContext

class LogisticsInfoPresenter(val view: LogisticsInfoContract.View)
    : LogisticsInfoContract.Presenter {

    override fun loadOrderDetail(orderId: String) {
        Domains.shopOrdersDomain.loadOrderDetail(orderId).enqueue(object : AbsCallback<ShoppingCartModel>() {
            override fun onBusinessSuccess(model: Model<ShoppingCartModel>) {
                // Null data is ignored, so the view keeps whatever detail it already shows.
                if (model.data != null) {
                    view.displayOrderDetail(model.data!!)
                }

            }

            override fun onComplete() {

            }

        })
    }

    override fun loadData(orderId: String) {
        Domains.shopOrdersDomain.loadLogisticsInfoList(orderId).enqueue(object : AbsCallback<List<LogisticsModel>>() {
            override fun onBusinessSuccess(model: Model<List<LogisticsModel>>) {
                // When data is null the adapter keeps its previous rows. The footer decision in
                // onComplete then works from those old rows.
                model.data?.let {
                    view.logisticsInfoAdapter.setNewData(it.toMutableList())
                    if (it.isNotEmpty()) {
                        // Index 0 is the record sent to the header display. This is also the row
                        // the adapter styles as first.
                        val logisticsModel = it.toMutableList()[0]
                        view.displayLogitics(logisticsModel)
                    }
                }
            }


            override fun onComplete() {
                view.logisticsInfoAdapter.loadMoreComplete()

                // This check reads the adapter's current data, not the response. An empty or null
                // first response therefore shows the footer, while a later non-empty one removes
                // it.
                if (view.logisticsInfoAdapter.data.isEmpty()) {
                    // A fresh empty view is inflated from the application context on every empty
                    // completion and replaces the footer.
                    val emptyView: View = inflate(ArtreeApplicationContext.context, R.layout.view_order_empty_layout)
                    val orderEmptyTitleTv: TextView = emptyView.findViewById(R.id.tv_content)
                    orderEmptyTitleTv.text = "暂无物流信息"
                    view.logisticsInfoAdapter.setFooterView(emptyView)
                } else {
                    view.logisticsInfoAdapter.removeAllFooterView()
                }
            }
        })

    }

    override fun start() {

    }


}
