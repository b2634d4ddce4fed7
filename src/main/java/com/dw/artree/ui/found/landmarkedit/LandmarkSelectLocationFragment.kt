/*
 * Lets the user pick a location for an art landmark from nearby Baidu POIs, then hands the chosen
 * POI to LandmarkEditFragment through a sticky EventBus event. The flow starts when onCreateView
 * calls loadCities: once the server's city list arrives, it starts a one-shot Baidu location
 * request and builds the city popup. A location fix, a city pick or a keyword search each set
 * selectedLatLng, selectedCityName or searchKey, and each ends in poiSearch. poiSearch pages
 * through results using the shared page and hasNext fields, which every new query resets to -1 and
 * true.
 */
package com.dw.artree.ui.found.landmarkedit

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.City
import com.optimus.edittextfield.EditTextField
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import org.greenrobot.eventbus.EventBus

/**
 * Also serves as the adapter's load-more listener, so each scroll to the end of the list fetches
 * the next POI page.
 */
class LandmarkSelectLocationFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    lateinit var root: View
    lateinit var locationClient: LocationClient
    var citiesPopup: QMUIListPopup? = null

    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val selectCityTV by lazy { root.findViewById<TextView>(R.id.select_city_tv) }
    val searchKeyET by lazy { root.findViewById<EditTextField>(R.id.search_key_et) }
    val searchIV by lazy { root.findViewById<ImageView>(R.id.search_iv) }
    val currentLocationTV by lazy { root.findViewById<TextView>(R.id.current_location_tv) }
    val currentAddressTV by lazy { root.findViewById<TextView>(R.id.current_address_tv) }
    val locateIV by lazy { root.findViewById<ImageView>(R.id.locate_iv) }
    val locateTV by lazy { root.findViewById<TextView>(R.id.locate_tv) }
    val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Holds the POI rows; page 0 replaces its data, and later pages are appended.
     */
    val adapter by lazy { LocationAdapter() }
    /**
     * Centre of the nearby search: the GPS fix at first, then the geocoded point of a chosen city.
     */
    var selectedLatLng: LatLng? = null
    /**
     * Keyword sent to the nearby search; locateComplete overwrites it with a fixed default.
     */
    var searchKey: String = ""
    var selectedCityName: String = ""
    var allCities = mutableListOf<City>()
    /**
     * Index of the last requested page; poiSearch pre-increments it, so -1 means the next request
     * fetches page 0.
     */
    var page = -1
    /**
     * False once the last result reported no further page; poiSearch then ends load-more instead
     * of querying.
     */
    var hasNext = true
    /**
     * Loading dialog, shown when locating starts and dismissed only in locateComplete.
     */
    val tipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("定位中...")
                .create()
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_found_landmark_select_location)

        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle("选择艺术地标位置")

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.setOnLoadMoreListener(this, recyclerView)
        // Only R.id.container is registered as a clickable child in convert, so only that view
        // reaches this branch.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            adapter.selectedItem = baseQuickAdapter.data[i] as PoiInfo
            when (view.id) {
            //点击具体选择项
                R.id.container -> {
                    EventBus.getDefault().postSticky(Events.SelectLocationEvent(adapter.selectedItem!!))
                    LandmarkEditFragment.start(activity as BaseFragmentActivity)
                }
            }
        }
        recyclerView.adapter = adapter

        //初始化定位
        locationClient = LocationClient(Utils.getApp())
        // Asks for one high-accuracy fix in bd09ll coordinates, with address and POI list, since
        // the scan span is 0.
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.setOpenGps(true)
        option.setCoorType("bd09ll")
        option.setScanSpan(0)
        option.setIgnoreKillProcess(false)
        option.setIsNeedAddress(true)
        option.setIsNeedLocationPoiList(true)
        locationClient.locOption = option
        locationClient.registerLocationListener(locationListener)
        locateIV.setOnClickListener { restartLocating() }
        locateTV.setOnClickListener {  restartLocating() }
        selectCityTV.setOnClickListener {
            citiesPopup?.show(selectCityTV)
        }
        searchIV.setOnClickListener { search() }

        // Locating starts only after the city list loads, so a failed city request leaves both the
        // popup and the location fix unset.
        loadCities()

        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregistering before stopping keeps a late fix from reaching views of a destroyed
        // fragment.
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
    }

    override fun onLoadMoreRequested() {
        poiSearch()
    }

    fun loadCities() {
        Domains.commonDomain.getCities().enqueue(object : AbsCallback<List<City>>() {
            override fun onBusinessSuccess(model: Model<List<City>>) {
                allCities.addAll(model.data!!)

                //开始定位
                startLocating()

                //城市列表弹窗
                val arrayAdapter = ArrayAdapter<String>(context, R.layout.simple_list_item, allCities.map { it.name })
                citiesPopup = QMUIListPopup(context, QMUIPopup.DIRECTION_NONE, arrayAdapter)
                citiesPopup?.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                citiesPopup?.setPreferredDirection(QMUIPopup.DIRECTION_TOP)
                citiesPopup?.create(QMUIDisplayHelper.dp2px(context, 150),
                        QMUIDisplayHelper.dp2px(context, 400),
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            selectCityTV.text = allCities[position].name
                            citiesPopup?.dismiss()
                            selectedCityName = allCities[position].name

                            // Choosing a city re-centres the search on that city while keeping the
                            // current searchKey.
                            geoSearch()
                        })
            }
        })
    }

    /**
     * 百度定位回调
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            locateComplete(location)
        }
    }

    /**
     * Called once from loadCities; later fixes go through restartLocating, which also resets
     * paging.
     */
    fun startLocating() {
        tipDialog.show()
        locationClient.start()
    }

    /**
     * Resets paging before the new fix, because locateComplete itself does not touch page or
     * hasNext.
     */
    fun restartLocating() {
        tipDialog.show()

        hasNext = true
        page = -1
        locationClient.restart()
    }

    /**
     * Fills the header from the fix, then searches around it with the default keyword, discarding
     * any typed keyword.
     */
    fun locateComplete(location: BDLocation) {
        tipDialog.dismiss()

        selectCityTV.text = location.city
        currentLocationTV.text = location.locationDescribe
        currentAddressTV.text = location.address.address
        // location.city can be null, so an empty name is stored to keep the field non-null.
        selectedCityName = location.city ?: ""
        selectedLatLng = LatLng(location.latitude, location.longitude)
        searchKey = "艺术"

        poiSearch()
    }

    /**
     * An empty field is ignored, so the previous results stay on screen.
     */
    fun search() {
        if (searchKeyET.text.isEmpty()) return

        hasNext = true
        page = -1
        searchKey = searchKeyET.text.toString()
        geoSearch()
    }

    /**
     * 百度地图地理位置搜索
     */
    fun geoSearch() {
        // Creates a new GeoCoder for each query and destroys it in the result callback.
        val geoCoder = GeoCoder.newInstance()
        geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            //地理编码查询结果回调函数
            override fun onGetGeoCodeResult(result: GeoCodeResult) {
                if (result.location == null) { geoCoder.destroy(); return }   // the place was not found
                // Either way the GeoCoder is destroyed before returning, and a miss leaves the old
                // centre and list unchanged.
                selectedLatLng = LatLng(result.location.latitude, result.location.longitude)
                geoCoder.destroy()

                // Paging is reset again here, because a city pick reaches geoSearch without
                // passing through search().
                hasNext = true
                page = -1
                poiSearch()
            }

            //反地理编码查询结果回调函数
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
            }

        })
        // Geocodes the city name alone, so a keyword search is centred on the city and not on the
        // keyword itself.
        geoCoder.geocode(GeoCodeOption().city(selectedCityName).address(selectedCityName))
    }

    /**
     * 百度地图POI周边搜索
     */
    fun poiSearch() {
        // Tells the adapter that no more pages exist, without querying Baidu.
        if (!hasNext) {
            adapter.loadMoreEnd(false)
            return
        }

        val poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            //POI（周边搜索
            override fun onGetPoiResult(result: PoiResult) {
                poiSearch.destroy()
                // Example: currentPageNum 0 with totalPageNum 3 gives true; page 2 of 3 gives
                // false.
                hasNext = result.currentPageNum + 1 < result.totalPageNum
                // Page 0 starts a new query and replaces the list, while pages after it are
                // appended; a null allPoi becomes an empty list.
                if (page == 0) adapter.setNewData(result.allPoi ?: listOf())
                else adapter.addData(result.allPoi ?: listOf())

                adapter.loadMoreComplete()
            }

            //Poi 室内搜索
            override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
            }

            //Poi 详情检索
            override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {
            }

        })
        val poiNearbySearchOption = PoiNearbySearchOption()
                .keyword(searchKey)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(selectedLatLng)
                .radius(50000)
        // Pre-increment: the first call after a reset sends page 0, and each load-more sends the
        // next page, sorted nearest first within radius 50000.
        poiSearch.searchNearby(poiNearbySearchOption.pageNum(++page))
    }


    /**
     * Rows show each POI's name and address; the fragment's child-click handler consumes the row
     * tap.
     */
    class LocationAdapter(poiInfos: MutableList<PoiInfo> = mutableListOf())
        : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_found_select_location, poiInfos) {

        override fun convert(helper: BaseViewHolder, poiInfo: PoiInfo) {
            // Registers the row container for the adapter's item-child click callback set in
            // onCreateView.
            helper.addOnClickListener(R.id.container)

            val locationTV = helper.getView<TextView>(R.id.location_tv)
            locationTV.text = poiInfo.name

            val addressTV = helper.getView<TextView>(R.id.address_tv)
            addressTV.text = poiInfo.address
        }

        /**
         * Set by the fragment on each row tap just before the selection event is posted.
         */
        var selectedItem: PoiInfo? = null
    }

}
