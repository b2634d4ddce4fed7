/*
 * Loads an existing landmark into the view and checks whether the current name is already taken.
 * Both happen asynchronously through landmarkDomain calls, and only successful business replies
 * update the view.
 */
package com.dw.artree.ui.found.landmarkedit

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.BooleanResult
import com.dw.artree.model.Landmark

class LandmarkEditPresenter(val view: LandmarkEditContract.View) : LandmarkEditContract.Presenter {
    override fun start() {
        if (view.id != -1L) {
            loadById()
        }
    }

    override fun loadById() {
        Domains.landmarkDomain.loadById(view.id)
            .enqueue(object : AbsCallback<Landmark>() {
                override fun onBusinessSuccess(model: Model<Landmark>) {
                    // landmark is assigned before showUIData so the view renders the freshly
                    // loaded values.
                    view.landmark = model.data!!
                    view.showUIData()
                }
            })
    }

    override fun checkName() {
        // An empty name skips the request, so nothing is flagged until a name has been entered.
        if (view.landmark.name.isEmpty()) {
            return
        }
        Domains.landmarkDomain.checkName(view.landmark.name)
            .enqueue(object : AbsCallback<BooleanResult>() {
                override fun onBusinessSuccess(model: Model<BooleanResult>) {
                    // Only a name reported as existing triggers showInvalidName; a free name
                    // leaves the view unchanged.
                    if (model.data!!.exists) {
                        view.showInvalidName()
                    }
                }
            })
    }
}
