/*
 * Defines the contract between the map screen and its presenter. The view exposes its map,
 * location client, search box and the widgets of a landmark card. It also holds mutable state such
 * as the chosen city, the user's location and the selected landmark. The presenter keeps the
 * fetched nearby landmarks and cities, and it tells the view through showlandmarkMarkers and
 * loadCitiesSuccess once each list arrives.
 */
package com.dw.artree.ui.found.map

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.City
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.widget.popup.QMUIListPopup

interface MapsContract {

    interface View : BaseView<MapsContract.Presenter> {

        val mapView: TextureMapView

        val searchET: EditText

        /**
         * This point is the centre of the nearby search in MapsPresenter, so it must be set before
         * loadNearby runs.
         */
        var location: LatLng?

        val baiduMap: BaiduMap

        val ruleIV: ImageView

        val positionIV: ImageView

        val landmarkRL: RelativeLayout

        val picIV: ImageView

        val nameTV: TextView

        val addressTV: TextView

        val hotTV: TextView

        val distanceTV: TextView

        val cityTV: TextView

        val toggleTV: TextView


        var cityId: Long

        var cityName: String

        var myLocation: LatLng?

        var landmark: Landmark?

        var isFirstLoc: Boolean

        var citiesPopup: QMUIListPopup?

        var locationClient: LocationClient

        fun openSearchUI()

        fun openRuleUI()

        fun openListUI()

        fun openLandmarkDetailUI()

        fun showLandmark()

        fun showlandmarkMarkers()

        fun openCitiesPopup()

        fun loadCitiesSuccess()

        fun startLocating()

        fun restartLocation()
    }

    interface Presenter : BasePresenter {

        /**
         * MapsPresenter declares this lateinit, so reading it before loadNearby succeeds throws.
         */
        var landmarks: List<Landmark>

        /**
         * Stays null until loadCities succeeds.
         */
        var cities: List<City>?

        fun loadNearby()

        fun loadCities()
    }
}
