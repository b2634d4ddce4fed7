/*
 * Declares the two sides of the landmark screen. The view exposes its widgets, adapter, location,
 * city id and sort choice, so the presenter can read its inputs and push results back. The
 * presenter exposes its paging state and the last landmark list it loaded. The view also
 * implements the pull-to-refresh and load-more listener interfaces, so it receives those events
 * directly.
 */
package com.dw.artree.ui.found

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Landmark
import com.dw.artree.ui.found.landmarks.LandmarksAdapter

interface NewLandmarkContract{
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val adapter: LandmarksAdapter
        val recyclerView: RecyclerView
        var location:LatLng
        var landmark:Landmark?
        var cityId:Long
        /**
         * The presenter reads -1 and -2 as special sort modes and any other value as an index into
         * FoundMainFragment.landmarkSorts.
         */
        var landmarkSort:Int
        var landmarkRL:RelativeLayout
        var picIV:ImageView
        var nameTV: TextView
        var distanceTV: TextView
        var addressTV: TextView
        var hotTV: TextView
        var positionIV:ImageView
        var ruleIV:ImageView
        val swipeRefreshLayout: SwipeRefreshLayout
        val titleName:String

        fun openRuleUI()
        fun showLandmark()
        fun showlandmarkMarkers()

        fun openLandmarkDetailUI()
        fun restartLocation()
        fun repostRefreshData()
    }
    interface Presenter : BasePresenter {
        var landmarks:List<Landmark>?
        var hasNext: Boolean
        /**
         * Holds the number of the next page to request, starting at 0.
         */
        var page: Int

        fun loadMoreLandmarks()
        fun loadNearby()
        fun laodCites()
    }
}
