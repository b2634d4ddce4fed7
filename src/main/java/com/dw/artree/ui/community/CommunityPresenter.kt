/*
 * Drives the community screen by starting two requests when started. Only onBusinessSuccess is
 * overridden here, so any other outcome is left to AbsCallback. Carousel items go straight to the
 * view. Modules are first cached in the modules field, and only then is the view told they are
 * ready.
 */
package com.dw.artree.ui.community

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Modules

class CommunityPresenter(private val view: CommunityContract.View) :
    CommunityContract.Presenter {

    override var modules: List<Modules>? = null

    override fun start() {
        // Both requests are enqueued without waiting, so their callbacks may arrive in either
        // order.
        loadCarouseItems()
        loadModules()
    }

    override fun loadCarouseItems() {
        Domains.commonDomain.loadCarouselItems("INDEX").enqueue(object : AbsCallback<List<CarouseItem>>() {
            override fun onBusinessSuccess(model: Model<List<CarouseItem>>) {
                // Throws if a successful response has null data.
                view.loadCarouseItemsComplete(model.data!!)
            }
        })
    }

    override fun loadModules() {
        Domains.commonDomain.getModules().enqueue(object : AbsCallback<List<Modules>>() {
            override fun onBusinessSuccess(model: Model<List<Modules>>) {
                // Assigned before notifying the view so that getModulesComplete can read it; it
                // stays null if the response data was null.
                modules = model.data
                view.getModulesComplete()
            }
        })
    }
}
