/*
 * Loads the user's designations and switches the active one. After a successful switch it reloads
 * the whole list, so the view receives the updated statuses.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.DesignationBean

class DesignationPresenter(
        val view: DesignationContract.View
): DesignationContract.Presenter {
    /**
     * Does nothing, so the view must call loadDesignation itself.
     */
    override fun start() {

    }

    override fun loadDesignation() {
        (Domains.memberDoMain.loadDesignations()).enqueue(object : AbsCallback<DesignationBean>() {
            override fun onBusinessSuccess(model: Model<DesignationBean>) {
                // A success with no data is ignored and the view is left as it was.
                model.data?.let { view.loadDesignationSuccess(it) }
            }
        })
    }

    override fun toUseDesignation(id: Long) {
        (Domains.memberDoMain.loadUsedDesignations(id)).enqueue(object : AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Fetching the list again, rather than changing it locally, keeps every status as
                // the server reports it.
                loadDesignation()
            }
        })
    }
}
