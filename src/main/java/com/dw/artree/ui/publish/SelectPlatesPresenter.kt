/*
 * Fetches the mixed home plates when the presenter starts, keeps the result in platesList and
 * hands any non-empty list to the view's adapter.
 */
package com.dw.artree.ui.publish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.HomePlates

class SelectPlatesPresenter(val view: SelectPlatesContract.View) : SelectPlatesContract.Presenter {

    override var platesList: List<HomePlates>? = null

    override fun start() {
        loadPlates()
    }

    override fun loadPlates() {
        // The request is enqueued, so the view's platesAdapter is read only when a successful
        // response arrives, not during start.
        Domains.recommendDomain.getHomePlatesMix().enqueue(object : AbsCallback<List<HomePlates>>() {
            override fun onBusinessSuccess(model: Model<List<HomePlates>>) {
                // The payload is taken as given; element types are never verified here.
                platesList = model.data
                // A null or empty result still overwrites platesList but leaves the adapter
                // showing its earlier rows.
                if (!platesList.isNullOrEmpty()) {
                    view.platesAdapter.setNewData(platesList)
                }
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

}
