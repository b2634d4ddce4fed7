/*
 * Loads the full address list in one request, with hasNext acting as a one-shot guard. After a
 * success it turns false, so later load-more calls only close the loading footer. The view sets it
 * back to true to force a real reload.
 */
package com.dw.artree.shopping.shoppingcart

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Addresse
import com.dw.utils.tinker.util.ArtreeApplicationContext

class ShopAddressPresenter(val view: ShopAddressContract.View) : ShopAddressContract.Presenter {

    override var hasNext = true

    override fun loadAddressData() {
        if (hasNext) {
            Domains.shopAddressDomain.laodAddress().enqueue(object : AbsCallback<List<Addresse>>() {
                override fun onBusinessSuccess(model: Model<List<Addresse>>) {
                    hasNext = false
                    // Replaces the adapter's whole list with the response data cast to a list of
                    // Addresse.
                    view.shopAddressAdapter.setNewData(model.data as MutableList<Addresse>?)
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.shopAddressAdapter.loadMoreComplete()
                    // Passing true hides the end-of-list footer. The empty view is attached only
                    // when the adapter holds no rows.
                    view.shopAddressAdapter.loadMoreEnd(true)
                    if (view.shopAddressAdapter.data.isEmpty()) {
                        view.shopAddressAdapter.setEmptyView(ArtreeApplicationContext.context.inflate(R.layout.view_shop_address_empty))
                    }
                }
            })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.shopAddressAdapter.loadMoreComplete()
            // Passing false leaves the end-of-list footer visible, unlike the network path.
            view.shopAddressAdapter.loadMoreEnd(false)
        }
    }


    override fun start() {
    }
}
