/*
 * Loads landmarks one page at a time for a list view, searching around the parent's current
 * location within its chosen city and sort order. The page counter and the hasNext flag are state
 * shared across calls. start sets hasNext again and triggers a load. Each successful response
 * replaces the list on page 1 or appends to it otherwise, and then advances the page. Once the
 * server reports no further pages, a load request only closes the refresh and load-more
 * indicators.
 */
package com.dw.artree.ui.found.landmarks

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Landmark
import com.dw.artree.ui.found.FoundMainFragment

class LandmarksPresenter(val view: LandmarksContract.View) : LandmarksContract.Presenter {
    /**
     * The next page to request. It starts at 1, grows by one after each successful load, and start
     * does not reset it.
     */
    override var page = 1
    override var hasNext = true


    override fun start() {
        hasNext = true
        loadMoreLandmarks()
    }

    override fun loadMoreLandmarks() {
        if (hasNext) {
            // Without a known location, the search falls back to 0.0 for both coordinates.
            var lat = 0.0
            var lng = 0.0
            if (view.parent.myLocation != null) {
                lat = view.parent.myLocation!!.latitude
                lng = view.parent.myLocation!!.longitude
            }
            // The sort key is the first element of the pair at the parent's landmarkSort index in
            // FoundMainFragment.landmarkSorts.
            Domains.landmarkDomain.search(
                lat,
                lng,
                view.parent.cityId,
                FoundMainFragment.landmarkSorts[view.parent.landmarkSort].first,
                page
            ).enqueue(object : AbsCallback<Pager<Landmark>>() {
                override fun onBusinessSuccess(model: Model<Pager<Landmark>>) {
                    hasNext = model.data!!.hasNext
                    // Page 1 replaces the adapter data, so a fresh first load does not stack on
                    // old rows, while later pages append. For example, after pages 1 and 2 load,
                    // page is 3.
                    if (page == 1) {
                        view.adapter.setNewData(model.data!!.content)
                    } else {
                        view.adapter.addData(model.data!!.content)
                    }
                    page++
                }

                // page advances only in onBusinessSuccess, so a request that does not succeed asks
                // for the same page again next time.
                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }
            }
            )
        } else {
            view.adapter.loadMoreComplete()
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreEnd(false)
        }

    }


}
