/*
 * Loads landmarks for the screen's view through asynchronous callbacks: a paged search fills the
 * list adapter, a nearby query fills landmarks, and a city fetch fills the shared CitiesManager
 * cache. loadMoreLandmarks keeps page and hasNext across calls. Page 0 replaces the adapter's data
 * and later pages append to it. Once hasNext turns false, further calls only stop the loading
 * indicators. landmarks is set before showlandmarkMarkers is called, so the view can read it
 * there.
 */
package com.dw.artree.ui.found

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.IndexPinyinData
import com.dw.artree.model.Landmark
import com.dw.parse.manager.CitiesManager

class NewLandMarkPresenter(var view: NewLandmarkContract.View):NewLandmarkContract.Presenter  {
    override var landmarks: List<Landmark>?= null
    override var hasNext: Boolean=true
    override var page: Int = 0

    /**
     * Resets hasNext but leaves page as it is, so a caller that wants the first page again must
     * set page to 0 before calling.
     */
    override fun start() {
        hasNext=true
        loadMoreLandmarks()
    }

    override fun loadNearby() {
        Domains.landmarkDomain.nearby(view.location.longitude, view.location.latitude,10000L)
                .enqueue(object : AbsCallback<List<Landmark>>() {
                    override fun onBusinessSuccess(model: Model<List<Landmark>>) {
                        landmarks=model.data!!
                        view.showlandmarkMarkers()
                    }
                })

    }

    override fun loadMoreLandmarks() {
        if (hasNext) {

            // Without a known current location the search falls back to 0.0/0.0
            val lat=if (CitiesManager.citiesManager!!.currentLocation==null)0.0 else CitiesManager.citiesManager!!.currentLocation!!.latitude
            val lon=if (CitiesManager.citiesManager!!.currentLocation==null)0.0 else CitiesManager.citiesManager!!.currentLocation!!.longitude


            // A landmarkSort of -1 sends "AUTO" and -2 sends "DISTANCE". Any other value indexes
            // FoundMainFragment.landmarkSorts and uses that pair's first element, so landmarkSort
            // 0 sends landmarkSorts[0].first.
            val sort=if(view.landmarkSort==-1)"AUTO" else if (view.landmarkSort==-2) "DISTANCE" else FoundMainFragment.landmarkSorts.get(view.landmarkSort).first
            Domains.landmarkDomain.search(lat, lon,view.cityId, sort , page)
                    .enqueue(object : AbsCallback<Pager<Landmark>>() {

                        override fun onBusinessSuccess(model: Model<Pager<Landmark>>) {
                            hasNext = model.data!!.hasNext
                            // The first call sees page 0 and calls setNewData. page then becomes
                            // 1, so the next call appends with addData.
                            if (page == 0){
                                view.adapter.setNewData(model.data!!.content)
                            } else {
                                view.adapter.addData(model.data!!.content)
                            }
                            // page advances only inside the business-success callback, so a
                            // request that never reaches it leaves the same page to be requested
                            // again.
                            page++
                        }

                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                        }
                    })
        } else {
            view.adapter.loadMoreComplete()
            view.swipeRefreshLayout.isRefreshing= false
            // Passing false to loadMoreEnd keeps the end-of-list footer shown instead of hiding
            // it.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun laodCites() {
        // Only fetches when the cached city list is null or empty, so repeated calls after a
        // successful load make no request.
        if (CitiesManager.instance().cities==null || CitiesManager.instance().cities.size<=0){
            Domains.commonDomain.getPinyinCities().enqueue(object : AbsCallback<IndexPinyinData>(){
                override fun onBusinessSuccess(model: Model<IndexPinyinData>) {
                    // A response with null data stores nothing and does not ask the view to
                    // refresh.
                    if (model.data!=null){
                    CitiesManager.instance().setCities(model.data!!)
                    view.repostRefreshData()
                    }
                }
            })
        }


    }

}
