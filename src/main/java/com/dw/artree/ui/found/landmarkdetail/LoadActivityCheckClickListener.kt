package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.ExhibitionCheck

/**
 * Asks exhibitionDomain.loadByChecking with "ACTIVITY" before adding an activity; the request runs
 * asynchronously through enqueue, and only the business-success callback is handled here.
 */
internal class LoadActivityCheckClickListener(private val fragment: NewLandmarkDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        Domains.exhibitionDomain.loadByChecking("ACTIVITY").enqueue(object : AbsCallback<ExhibitionCheck>() {
            override fun onBusinessSuccess(model: Model<ExhibitionCheck>) {
                // Null data opens the add-activity UI; any returned item instead shows a
                // CheckingDialogBuilder with its name placed in the message.
                if (model.data == null) {
                    fragment.openAddActivityUI()
                } else {
                    val msg = "你添加的活动【" + model.data!!.name + "】"
                    fragment.CheckingDialogBuilder(fragment, msg).show()
                }
            }

        })
    }
}
