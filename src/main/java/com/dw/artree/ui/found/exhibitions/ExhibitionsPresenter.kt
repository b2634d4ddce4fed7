package com.dw.artree.ui.found.exhibitions

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.FoundMainFragment

class ExhibitionsPresenter(val view: ExhibitionsContract.View) : ExhibitionsContract.Presenter {

    // -1 means nothing is loaded yet; the next request fetches page 0
    override var page: Int = -1
    override var hasNext: Boolean = true

    override fun start() {
        page = -1
        hasNext = true
        loadMoreExhibitions()
    }

    override fun loadMoreExhibitions() {
        if (page == -1) {
            view.swipeRefreshLayout.isRefreshing = true
        }
        if (hasNext) {
            val latitude: Double
            val longitude: Double
            // Without a known location the search is sent with 0.0 for both coordinates.
            if(view.parent.myLocation != null){
                latitude = view.parent.myLocation!!.latitude
                longitude = view.parent.myLocation!!.longitude
            }else{
                longitude = 0.0
                latitude = 0.0
            }
            val cityId: Long = view.parent.cityId
            // whichs[1] selects the exhibition sort; every other type uses the activity sort.
            val sort = FoundMainFragment.exhibitionSorts[if(view.type == FoundMainFragment.whichs[1]) view.parent.exhibitionSort else view.parent.activitySort].first

            // The page after page is requested, so -1 asks for 0 on a refresh; page advances only
            // once that page arrives, so a failed request is asked for again.
            val requestPage = page + 1
            Domains.exhibitionDomain.search(latitude, longitude, cityId, sort, view.type, requestPage)
                    .enqueue(object : AbsCallback<Pager<Exhibition>>() {
                        override fun onBusinessSuccess(result: Model<Pager<Exhibition>>) {
                            // A reply overtaken by a refresh or another load is dropped.
                            if (requestPage != page + 1) return
                            page = requestPage
                            hasNext = result.data!!.hasNext
                            // Page 0 replaces the adapter data so a refresh drops stale rows;
                            // later pages append.
                            if (page == 0) {
                                view.adapter.setNewData(result.data!!.content)
                            } else {
                                view.adapter.addData(result.data!!.content)
                            }
                        }

                        // Runs on success and on failure, so the spinner and load-more state are
                        // always cleared.
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                            // The empty footer is shown only while no items exist after the load.
                            if (view.adapter.data.isEmpty()) {
                                (view as ExhibitionsFragment).context?.let { view.adapter.setFooterView(it.inflate(R.layout.view_empty1 )) }
                            } else {
                                view.adapter.removeAllFooterView()
                            }
                        }

                    })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            // With no further pages, loadMoreEnd(false) keeps the "no more data" footer visible.
            view.adapter.loadMoreEnd(false)
        }
    }
}
