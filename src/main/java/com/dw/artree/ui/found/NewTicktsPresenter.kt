/*
 * Fetches categories and price sections from Domains.commonDomain as two independent asynchronous
 * requests, which start() fires together. Loaded categories are stored and then announced to the
 * view through showCategory. Price sections are stored with an extra entry added at the front.
 */
package com.dw.artree.ui.found

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.NameLabel

class NewTicktsPresenter(var view: NewTicketsContract.View) : NewTicketsContract.Presenter {


    /**
     * Set only inside the request callback, so reading it before that callback runs throws.
     */
    override lateinit var categoryList: List<LoadCategoryDataModel>

    override lateinit var priceList: List<NameLabel>

    override fun start() {
        loadCategory()
        loadPricesections()
    }

    override fun loadCategory() {
        Domains.commonDomain.getCategory().enqueue(object : AbsCallback<List<LoadCategoryDataModel>>() {
            override fun onBusinessSuccess(model: Model<List<LoadCategoryDataModel>>) {
                categoryList = model.data!!

                view.showCategory()
            }
        })
    }

    override fun loadPricesections() {

            Domains.commonDomain.getPricesections().enqueue(object : AbsCallback<List<NameLabel>>() {
                override fun onBusinessSuccess(model: Model<List<NameLabel>>) {
                    priceList = model.data!!
                    val tmp = priceList.toMutableList()
                    // Example: the server returns [X, Y], and priceList becomes an immutable
                    // [ALL/全部, X, Y].
                    tmp.add(0, NameLabel("ALL", "全部"))
                    priceList = tmp.toList()

                }
            })
    }

    override fun laodCites() {

    }
}
