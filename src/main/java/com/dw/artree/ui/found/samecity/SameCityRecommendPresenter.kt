/*
 * Loads a banner list and a same-city recommendation for the view and hands the results back to
 * it. start fires both requests independently, so either may finish first. The banner list is kept
 * in sameCityBanner and the view is notified to read it. The recommendation is kept and also
 * turned into five adapter rows. The refresh spinner is cleared only by the recommendation
 * request's callback.
 */
package com.dw.artree.ui.found.samecity

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.MallBanner
import com.dw.artree.model.SameCityRecommend

class SameCityRecommendPresenter(private val view: SameCityRecommendContract.View) :
    SameCityRecommendContract.Presenter{
    /**
     * Null until the banner request succeeds; read it only after loadSameCityBannerComplete is
     * called.
     */
    override var sameCityBanner: MutableList<MallBanner>? = null
    override var sameCityRecommend: SameCityRecommend? = null

    override fun start() {
        loadSameCityBanner()
        loadSameCityRecommend()
    }

    override fun loadSameCityBanner() {
        Domains.mallDomain
            .loadMallBanner("CITY")
            .enqueue(object :AbsCallback<List<MallBanner>>(){
                override fun onBusinessSuccess(model: Model<List<MallBanner>>) {
                    // A successful response with null data throws here, so neither the field nor
                    // the view is updated.
                    sameCityBanner = model.data!!.toMutableList()
                    view.loadSameCityBannerComplete()
                }
            })
    }

    override fun loadSameCityRecommend() {
        // City and coordinates are read from the view on each call, so a refresh picks up their
        // current values.
        Domains.showDomain.loadSameCityRecommend(view.cityId, view.lat, view.lng)
            .enqueue(object :AbsCallback<SameCityRecommend>(){
                override fun onBusinessSuccess(model: Model<SameCityRecommend>) {
                    sameCityRecommend = model.data!!
                    // One copy of the recommendation per adapter section type (1..5)
                    val data = ArrayList<SameCityRecommend>()
                    // Each row carries all five lists plus a type from 1 to 5, letting the adapter
                    // pick what to render per row; five rows are always produced.
                    data.add(SameCityRecommend(sameCityRecommend!!.companions,sameCityRecommend!!.freeExhibitions,sameCityRecommend!!.hotExhibitions,sameCityRecommend!!.landmarks,sameCityRecommend!!.newExhibitions,1))
                    data.add(SameCityRecommend(sameCityRecommend!!.companions,sameCityRecommend!!.freeExhibitions,sameCityRecommend!!.hotExhibitions,sameCityRecommend!!.landmarks,sameCityRecommend!!.newExhibitions,2))
                    data.add(SameCityRecommend(sameCityRecommend!!.companions,sameCityRecommend!!.freeExhibitions,sameCityRecommend!!.hotExhibitions,sameCityRecommend!!.landmarks,sameCityRecommend!!.newExhibitions,3))
                    data.add(SameCityRecommend(sameCityRecommend!!.companions,sameCityRecommend!!.freeExhibitions,sameCityRecommend!!.hotExhibitions,sameCityRecommend!!.landmarks,sameCityRecommend!!.newExhibitions,4))
                    data.add(SameCityRecommend(sameCityRecommend!!.companions,sameCityRecommend!!.freeExhibitions,sameCityRecommend!!.hotExhibitions,sameCityRecommend!!.landmarks,sameCityRecommend!!.newExhibitions,5))
                    // Replaces the adapter's contents instead of appending to them.
                    view.sameCityRecommendAdapter.setNewData(data)
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
    }
}
