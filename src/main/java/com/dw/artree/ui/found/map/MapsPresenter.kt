/*
 * Fetches data for the map screen: landmarks near the view's location, and the list of cities.
 * Each list is stored in the presenter, and then the view is told to render it.
 */
package com.dw.artree.ui.found.map

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.City
import com.dw.artree.model.Landmark

class MapsPresenter(val view: MapsContract.View) : MapsContract.Presenter {
    override lateinit var landmarks: List<Landmark>
    override var cities: List<City>? = null

    override fun start() {

    }

    override fun loadNearby() {
        // Longitude is passed before latitude, with 10000 as the third argument, and view.location
        // must be non-null here.
        Domains.landmarkDomain.nearby(view.location!!.longitude, view.location!!.latitude, 10000).enqueue(object: AbsCallback<List<Landmark>>(){
            override fun onBusinessSuccess(model: Model<List<Landmark>>) {
                landmarks = model.data!!
                view.showlandmarkMarkers()
            }
        })
    }



    override fun loadCities() {
        Domains.commonDomain.getCities().enqueue(object: AbsCallback<List<City>>(){
            override fun onBusinessSuccess(model: Model<List<City>>) {
                // The list is stored before the view is notified, so the view can read it from the
                // presenter in that callback.
                cities = model.data!!
                view.loadCitiesSuccess()
            }
        })
    }


}
