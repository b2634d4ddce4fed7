/*
 * Builds the tab entries for the collection screen from two requests run one after the other. The
 * first adds the literary planes from the server. The second turns the activity and landmark
 * counts into extra entries appended after them. The view is told to show its tabs only when the
 * second request finishes, so the shared literaryPlane list is complete by then.
 */
package com.dw.artree.ui.personal.collections

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.model.OtherStatistics

class MyCollectPresenter(var view: MyCollectContract.View) : MyCollectContract.Presenter {
    override var literaryPlane: MutableList<LiteraryPlane> = ArrayList()
    override fun start() {
        loadTabData()
    }

    override fun loadTabData() {
        Domains.userDomain.loadLiteraryPlane().enqueue(object : AbsCallback<List<LiteraryPlane>>() {
            override fun onBusinessSuccess(model: Model<List<LiteraryPlane>>) {
                val plane = model.data
                if (plane != null)
                    literaryPlane.addAll(plane.toMutableList())
            }

            // The count request is chained here, so its entries always come after the server's
            // planes.
            override fun onComplete() {
                loadNoLiteraryPlane()
            }
        })
    }

    fun loadNoLiteraryPlane() {
        Domains.userDomain.loadNoLiteraryPlane().enqueue(object : AbsCallback<OtherStatistics>() {
            override fun onBusinessSuccess(model: Model<OtherStatistics>) {
                val plane = model.data
                if (plane != null) {
                    // Each extra entry carries its count, no second value and a fixed tab label.
                    val activePlane = LiteraryPlane(plane.exhibitionCount, null, "活动")
                    val landmarkPlane = LiteraryPlane(plane.landmarkCount, null, "地标")
                    val literaryPlanes = ArrayList<LiteraryPlane>()
                    // Zero counts add no tab; for example, exhibitionCount 0 and landmarkCount 3
                    // yields only the landmark entry.
                    if (plane.exhibitionCount != 0.toLong()) {
                        literaryPlanes.add(activePlane)
                    }
                    if (plane.landmarkCount != 0.toLong()) {
                        literaryPlanes.add(landmarkPlane)
                    }
                    literaryPlane.addAll(literaryPlanes)
                }
            }

            override fun onComplete() {
                super.onComplete()
                view.showTabLayout()
            }
        })
    }


}
