/*
 * Handles the reply to adding a new landmark. The submit dialog is dismissed when the call
 * completes, and on success the audit screen opens with the landmark's name.
 */
package com.dw.artree.ui.found.landmarkedit

import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.Landmark

class CommitAddCallback(private val landmark: Landmark, private val fragment: LandmarkCertFragment) : AbsCallback<Unit>() {

    override fun onComplete() {
        fragment.submitTipDialog.dismiss()
    }

    override fun onBusinessSuccess(model: Model<Unit>) {
        LandmarkAuditFragment.start(fragment.context as BaseFragmentActivity, landmark.name)
    }

}
