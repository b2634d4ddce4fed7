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
        Domains.recommendDomain.homePlatesMix.enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {
                // Unchecked cast of the untyped payload; element types are never verified here.
                platesList = model.data as List<HomePlates>?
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
