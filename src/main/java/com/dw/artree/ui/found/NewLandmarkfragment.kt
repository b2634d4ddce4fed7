/*
 * Shows a paged, sortable list of landmarks and, on request, a popup map that groups those
 * landmarks into clusters and centres on the current city. The fragment is the View of
 * NewLandmarkContract. Its refresh and load-more callbacks reset or advance the presenter's
 * paging. landmarkSort and cityId carry the chosen sort and city through that contract. EventBus
 * links the fragment to location handling: it posts sticky FirstLocationModel requests and
 * receives sticky location and city events while registered, from onCreateView until
 * onDestroyView. Each time the map popup opens it rebuilds the map and rebinds the landmark card
 * views, and the card hides itself five seconds after it is shown.
 */
package com.dw.artree.ui.found

import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.baiduutils.ClusterManager
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.exhibition.Adapter.ScoreSortAdapter
import com.dw.artree.model.CheckRestartLocation
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.model.Landmark
import com.dw.artree.model.MyItem
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.landmarks.LandmarksAdapter
import com.dw.artree.ui.webview.WebRuleActivity
import com.dw.parse.manager.CitiesManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnMapLoadedCallback so that each map built in showMapWindow calls back onMapLoaded
 * once it has loaded.
 */
class NewLandmarkfragment : BaseFragment(),
    NewLandmarkContract.View, BaiduMap.OnMapLoadedCallback {

    /**
     * These card views belong to the map popup and are bound only inside showMapWindow, so code
     * that fills the card must not run before that popup has been opened at least once.
     */
    override lateinit var picIV: ImageView
    override lateinit var nameTV: TextView
    override lateinit var addressTV: TextView
    override lateinit var distanceTV: TextView
    override lateinit var hotTV: TextView
    override lateinit var positionIV: ImageView
    override lateinit var ruleIV: ImageView
    override lateinit var landmarkRL: RelativeLayout
    var animation: Animation? = null
    /**
     * Centre used for nearby searches. loadData sets it from a location event and geoSearch sets
     * it from a city geocode; it must be set by one of them before it is read.
     */
    override lateinit var location: LatLng
    var instance: NewLandmarkfragment? = null
    /**
     * A new map view is created on each showMapWindow call after the previous one is destroyed.
     * The lifecycle methods below forward pause, resume and destroy to whichever map is current.
     */
    var mapview: TextureMapView? = null
    var mClusterManager: ClusterManager<MyItem>? = null
    var popupView: View? = null
    var baiduMap: BaiduMap? = null
    var popupWindow: PopupWindow? = null
    /**
     * Map status at zoom level 12. It is rebuilt when the map window opens and applied again when
     * the map finishes loading.
     */
    internal lateinit var ms: MapStatus

    override fun onMapLoaded() {
        ms = MapStatus.Builder().zoom(12f).build()
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms))

    }

    /**
     * Landmark shown in the map card. A cluster-item tap sets it; a successful city geocode clears
     * it to null, which makes showLandmark return early.
     */
    override var landmark: Landmark? = null
        get() = field
        set(value) {
            field = value
        }
    override lateinit var root: View
    /**
     * Created when the fragment is constructed, with this fragment as its view, so it already
     * exists before onCreateView runs.
     */
    override val presenter: NewLandmarkContract.Presenter = NewLandMarkPresenter(this)
    /**
     * These lazy views are looked up from root on first use, so they must not be touched before
     * root is inflated in onCreateView.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    val imgLocation: ImageView by lazy { root.findViewById<ImageView>(R.id.img_map) }
    val tvSort: TextView by lazy { root.findViewById<TextView>(R.id.tv_sort) }
    val tvDistance: TextView by lazy { root.findViewById<TextView>(R.id.tv_distance) }
    val llScore: View by lazy { root.findViewById<LinearLayout>(R.id.ll_score) }
    val tvScore: TextView by lazy { root.findViewById<TextView>(R.id.tv_score) }
    val imgArrow: ImageView by lazy { root.findViewById<ImageView>(R.id.img_arrow) }
    val header: View by lazy { root.findViewById<LinearLayout>(R.id.header) }
    var cityName: String = ""
    /**
     * Kept for the fragment's whole life, so the highlighted selectedIndex survives closing and
     * reopening the score popup.
     */
    var scoreSortAdapter: ScoreSortAdapter = ScoreSortAdapter()
    var scoreExp: String = ""
    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    /**
     * Read once from the fragment arguments; if the fragment has no arguments, the first read
     * throws.
     */
    override val titleName: String by lazy { arguments!!.getString("TITLE_NAME") }
    override val adapter: LandmarksAdapter by lazy {
        LandmarksAdapter(emptyList(), null)
    }
    /**
     * Sort mode exposed through the contract: -1 for the default order, -2 for distance, and 0 to
     * 4 for the position of the chosen entry in landmarkSorts. For example, picking the fourth
     * label gives 3.
     */
    override var landmarkSort = -1
    /**
     * City whose landmarks are listed. It starts at -1, so the first current city seen in onResume
     * or onVisible always differs and triggers a refresh.
     */
    override var cityId = -1L

    companion object {
        /**
         * 评分-分类
         */
        val landmarkSorts= listOf<Pair<String,String>>(
            "SURROUNDINGS" to  "环境",
            "FACILITIES" to "设施",
            "SERVICE" to "服务",
            "TRAFFIC" to "交通",
            "EXPERIENCE" to "体验")
    }

    override fun onCreateView(): View? {
        root = context!!.inflate(R.layout.fragment_new_landmark_layout)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle(titleName).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // Registering delivers any sticky events already posted straight away, so loadData or
        // onEventRefresh may run here, before initView and the list setup below.
        EventBus.getDefault().register(this)
        instance = this
        // Starts with the default-sort label in bold, matching the initial landmarkSort of -1.
        setTxvStyle(0)
        initView()
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // The fragment itself receives pull-to-refresh, which restarts paging from the first
            // page in onRefresh.
            setOnRefreshListener(this@NewLandmarkfragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(recyclerView.context)
            adapter = this@NewLandmarkfragment.adapter.apply {
                // Reaching the end of the list calls onLoadMoreRequested, which fetches the
                // presenter's next page without resetting paging.
                setOnLoadMoreListener(this@NewLandmarkfragment, recyclerView)
                loadMoreView = CustomLoadMoreView()
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    val landmark = adapter.data[position] as Landmark
                    // The tapped row is stored on the adapter because openDetailUI reads it back
                    // from there.
                    selectedItem = landmark
                    when (view.id) {
                        R.id.container -> openDetailUI()
                    }
                }
            }
        }

        presenter.laodCites()

        return root
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loadData(location: Events.LandmarkRefreshDataevent) {
       // The event's coordinates replace the search centre before the list is reloaded from the
       // first page.
       this.location=LatLng(location.location.getLatitude(), location.location.getLongitude())
        tipDialog.dismiss()
        onRefresh()
    }

   /**
    * Because the request is posted as sticky, a subscriber that registers later still receives it.
    */
   override fun repostRefreshData() {
        val event = FirstLocationModel()
        EventBus.getDefault().postSticky(event)
    }
    fun initView() {

        // The map icon opens the map popup, anchored on the rl_frame view.
        imgLocation.setOnClickListener {
            val filterView = root.findViewById<View>(R.id.rl_frame)
            showMapWindow(filterView)
        }
        tvSort.setOnClickListener {
            setTxvStyle(0)
            landmarkSort = -1
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
        tvDistance.setOnClickListener {
            setTxvStyle(1)
            landmarkSort = -2
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
        // Opening the score popup turns the spinner on at once. The popup's dismiss listener turns
        // it off again if no category is picked.
        llScore.setOnClickListener { view ->
            shoCitywPopupWindow(header)
            swipeRefreshLayout.isRefreshing = true
        }
        tvScore.setOnClickListener { view ->
            shoCitywPopupWindow(header)
            swipeRefreshLayout.isRefreshing = true
        }
    }

    override fun onRefresh() {
        // Setting page to 0 and hasNext to true before loading makes the load start at the first
        // page. Calling loadMoreLandmarks on its own continues from whatever page the presenter
        // has reached.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadMoreLandmarks()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreLandmarks()
    }

    fun openDetailUI() {
        // Uses the row stored by the list's child-click handler; if no row has been tapped yet,
        // the null check throws.
        LandmarkDetailActivity.start(activity!!, adapter.selectedItem!!.id)
    }

    /**
     * Index 0 bolds the default-sort label, 1 the distance label and 2 the score label; any other
     * index leaves all three regular. Every call also restores the score label's default text.
     */
    fun setTxvStyle(index: Int) {
        tvScore.setTypeface(Typeface.DEFAULT)
        tvScore.setText("综合评分")
        tvDistance.setTypeface(Typeface.DEFAULT)
        tvSort.setTypeface(Typeface.DEFAULT)
        when (index) {
            0 -> tvSort.setTypeface(Typeface.DEFAULT_BOLD)
            1 -> tvDistance.setTypeface(Typeface.DEFAULT_BOLD)
            2 -> tvScore.setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * Builds a new popup on each call around the shared scoreSortAdapter, shows it below the given
     * view, and turns the arrow up until the popup is dismissed.
     */
    private fun shoCitywPopupWindow(view: View) {
        val popupView = LayoutInflater.from(activity).inflate(R.layout.score_dialog_layout, null)
        val screenH = ScreenUtils.getScreenHeight()//屏幕的高度
        val headerH = CommonUtils.dp2px(40)//头部高度
        val footerH = CommonUtils.dp2px(200) + CommonUtils.dp2px(5)//底部高度
        // The height is 200 dp plus 5 dp in pixels, for example 615 px at a density of 3. The last
        // argument makes the popup focusable, so it takes touches until it is dismissed.
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, footerH,  true)
        val listView = popupView.findViewById(R.id.listview) as RecyclerView
        val layoutManager = LinearLayoutManager(activity)
        listView.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The listener is set again on each opening and captures this call's popupWindow, so a
        // selection dismisses the popup that is currently shown.
        scoreSortAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            scoreExp = scoreSortAdapter.getItem(position) as String
            // The position indexes landmarkSorts, so it gives a score category from 0 to 4.
            landmarkSort = position
            when (view.id) {
                R.id.item_click -> {
                    when (scoreExp!!.contains("全部")) {
                        true -> tvScore.text = "城市"
                        false -> tvScore.text = scoreExp
                    }
                    scoreSortAdapter.selectedIndex = position
                    scoreSortAdapter.notifyDataSetChanged()
                    setTxvStyle(2)
                    imgArrow.setImageResource(R.mipmap.down_arrow)
                    // Dismissing runs the dismiss listener, which turns the spinner off. The next
                    // line turns it back on, so the indicator stays on during this reload.
                    popupWindow.dismiss()
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                }
            }
        })
        listView.adapter = scoreSortAdapter
        popupWindow.isTouchable = true
        // Tapping the frame around the list closes the popup and restores the down arrow.
        val parent = popupView.findViewById<View>(R.id.rl_frame)
        parent.setOnClickListener {
            popupWindow.dismiss()
            imgArrow.setImageResource(R.mipmap.down_arrow)
        }
        popupWindow.setTouchInterceptor { v, event -> false }
        // A background drawable lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        val titles=landmarkSorts.map {  it.second }
        // The entries are reloaded from the landmarkSorts labels each time the popup opens.
        scoreSortAdapter.setNewData(titles)
        popupWindow.setOnDismissListener {
            imgArrow.setImageResource(R.mipmap.down_arrow)
            swipeRefreshLayout.isRefreshing = false
        }
        scoreSortAdapter.notifyDataSetChanged()
        popupWindow.showAsDropDown(view)
        imgArrow.setImageResource(R.mipmap.arrow_up)
    }

    /**
     * Runs the delayed card-hide task posted by setRun, which swaps in a new Handler each time.
     */
    var handler = Handler()

    /**
     * Pending card-hide task, kept so that setRun can cancel it before posting another.
     */
    var runnable: Runnable?=null

    /**
     * Each call inflates a new popup and rebinds the card views to it. It then replaces the
     * previous map and ClusterManager with new ones. Finally it centres on the current city, or
     * asks for a location when no city is set.
     */
    fun showMapWindow(view: View) {
        popupView = View.inflate(activity, R.layout.dialog_map, null)
        val ll_map_container = popupView?.findViewById<LinearLayout>(R.id.ll_map_container)
        picIV = popupView!!.findViewById(R.id.pic_iv) as ImageView
        nameTV = popupView!!.findViewById(R.id.name_tv) as TextView
        addressTV = popupView!!.findViewById(R.id.address_tv) as TextView
        distanceTV = popupView!!.findViewById(R.id.distance_tv) as TextView
        hotTV = popupView!!.findViewById(R.id.hot_tv) as TextView
        landmarkRL = popupView!!.findViewById(R.id.landmark_rl) as RelativeLayout
        positionIV = popupView!!.findViewById(R.id.position_iv) as ImageView
        ruleIV = popupView!!.findViewById(R.id.rule_iv) as ImageView
        // The old map is destroyed before the new one replaces it, so only one map view is live at
        // a time.
        mapview?.onDestroy()
        mapview = TextureMapView(context, BaiduMapOptions())
        ll_map_container?.addView(mapview)
        baiduMap = mapview?.getMap()
        ms = MapStatus.Builder().zoom(12f).build()
        // onMapLoaded applies the same zoom again once the new map has loaded.
        baiduMap?.setOnMapLoadedCallback(this)
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms))
        mClusterManager = ClusterManager(activity, baiduMap)

        ruleIV.setOnClickListener { openRuleUI() }
        positionIV.setOnClickListener { EventBus.getDefault().postSticky(CheckRestartLocation()); }

        // Markers come from the landmarks the presenter already holds, before any nearby search
        // for this window has returned.
        showlandmarkMarkers()
        mapview!!.showZoomControls(false)
        mapview!!.showScaleControl(false)
        mClusterManager!!.setOnClusterClickListener { false }
        mClusterManager!!.setOnClusterItemClickListener { false }
        mClusterManager!!.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<MyItem> {
            override fun onClusterItemClick(marker: MyItem): Boolean {
                if (presenter.landmarks != null)
                    for (temp in (presenter.landmarks)!!) {
                        // A marker is matched to its landmark only when both latitude and
                        // longitude are exactly equal.
                        if (temp.lat == marker.position.latitude && temp.lng == marker.position.longitude) {
                            landmark = temp

                            showLandmark()
                        }
                    }
                return false
            }
        })
        val screenH = QMUIDisplayHelper.getScreenHeight(activity)
        val headerH = QMUIDisplayHelper.getStatusBarHeight(activity)
        val tabBarH = QMUIDisplayHelper.dp2px(activity, 60)
        val footerH = QMUIDisplayHelper.dp2px(activity, 49)
        // The height leaves room for the status bar, a 60 dp bar and a 49 dp footer. With a 1920
        // px screen, a 72 px status bar and a density of 3, it is 1920 - 72 - 180 - 147 = 1521 px.
        val h = screenH - headerH - tabBarH - footerH
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, h)//弹出popwindow
            .apply {
                setOnDismissListener {
                    // The field is cleared on dismissal, so no reference to a closed map window is
                    // kept.
                    popupWindow = null
                }
                setBackgroundDrawable(BitmapDrawable())
                isFocusable = true
                isOutsideTouchable = true
            }
        popupView?.findViewById<View>(R.id.img_close)?.setOnClickListener { popupWindow!!.dismiss() }

        // With no current city, a fresh location is requested through EventBus; otherwise the
        // city's name is geocoded to centre the map.
        val cityItem = CitiesManager.instance().currentCityModel
        if (cityItem == null) {
            repostRefreshData()
        } else {
            geoSearch(cityItem.name)
        }


        if (popupWindow!!.isShowing ) {
            popupWindow!!.dismiss()
        }

        // Placed at the top-left, moved down by the status bar and the 60 dp bar: 72 + 180 = 252
        // px in the example above.
        popupWindow?.showAtLocation(view, Gravity.TOP or Gravity.START, 0, tabBarH + headerH)
    }

    /**
     * Geocodes a city name. On success it centres the map on the city at zoom 12, marks that point
     * as the user's position, hides the card and asks the presenter for nearby landmarks. The
     * GeoCoder is destroyed after a result arrives, whether or not the result has a location.
     */
    private fun geoSearch(cityName: String?) {
        // 创建 geocoder 实例
        val geoCoder = GeoCoder.newInstance()

        // 设置查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult) {
                if (result.location == null) {   // the city was not found
                    geoCoder.destroy()
                    return
                }
                // The geocoded point becomes the search centre used by later nearby loads.
                location = LatLng(result.getLocation().latitude, result.getLocation().longitude)
                val ll = result.getLocation()

                val builder = MapStatus.Builder()
                builder.target(ll).zoom(12f)

                // Without a map, the my-location setup and the first nearby load are skipped, but
                // the card reset and the nearby load further down still run.
                if (baiduMap != null) {
                    baiduMap!!.setMapType(BaiduMap.MAP_TYPE_NORMAL)
                    baiduMap!!.setMyLocationEnabled(true)
                    // Only the latitude and longitude are set on the location data; accuracy and
                    // direction keep the builder's defaults.
                    baiduMap!!.setMyLocationData(MyLocationData.Builder()
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build())

                    baiduMap!!.setTrafficEnabled(false)
                    baiduMap!!.setBuildingsEnabled(false)
                    // FOLLOWING mode keeps the map centred on the my-location point set above.
                    baiduMap!!.setMyLocationConfiguration(
                        MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.FOLLOWING,
                            true, BitmapDescriptorFactory
                                .fromResource(R.mipmap.ic_maps_marker)
                            , 0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
                        )
                    )
                    presenter.loadNearby()

                }
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

                landmark = null
                // The previous landmark is cleared so that showLandmark cannot bring back a
                // landmark from another city.
                landmarkRL.setVisibility(View.GONE)
                presenter.loadNearby()

                geoCoder.destroy()


            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {

            }
        })
        // The geocode request is sent only once the city list has been loaded; with no cities
        // loaded the listener never fires and the geocoder is destroyed at once.
        if (CitiesManager.instance().getCities().size > 0) {
            geoCoder.geocode(GeoCodeOption().city(cityName).address(cityName))
        } else {
            geoCoder.destroy()
        }

    }

    /**
     * Map views need the fragment's pause and resume forwarded to them.
     */
    override fun onPause() {
        super.onPause()
        mapview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapview?.onResume()
        // Refreshes only when the current city differs from cityId. For example, switching from
        // city 5 to city 7 reloads once, and a later resume while still on city 7 does nothing.
        if (presenter != null && CitiesManager.instance().getCurrentCityModel() != null) {
            if (cityId != CitiesManager.instance().getCurrentCityModel()!!.ceCityId) {
                cityId = CitiesManager.instance().getCurrentCityModel()!!.ceCityId
                onRefresh()
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so no event reaches the
        // fragment after its views are gone.
        EventBus.getDefault().unregister(this)
        mapview?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Returns without changes when the presenter holds no landmarks. Otherwise it adds one cluster
     * item per landmark and hands map-status and marker-click events to the cluster manager.
     */
    override fun showlandmarkMarkers() {
        if (presenter.landmarks != null) {
            if (presenter.landmarks == null || presenter.landmarks!!.size <= 0) {
                return
            }
            val items = ArrayList<MyItem>()
            if (presenter.landmarks != null)
                for (landmark in presenter.landmarks!!) {
                    val latLng = LatLng(landmark.lat, landmark.lng)
                    items.add(MyItem(latLng, landmark.name, getActivity()))
                }

            if (items.size > 0) {

                mClusterManager?.addItems(items)
            }
            baiduMap?.setOnMapStatusChangeListener(mClusterManager as BaiduMap.OnMapStatusChangeListener?)
            baiduMap?.setOnMarkerClickListener(mClusterManager as BaiduMap.OnMarkerClickListener?)
        }
    }

    /**
     * Draws a landmark pin, small or big by the flag, plus a white-backed text label with the name
     * at the same point. Any exception while adding the overlays is printed and swallowed.
     */
    private fun addOverlay(lat: Double, lng: Double, name: String?, small: Boolean) {
        try {
            // add marker overlay
            val ooA = MarkerOptions()
                .position(LatLng(lat, lng))
                .icon(
                    BitmapDescriptorFactory
                        .fromResource(
                            if (small)
                                R.mipmap.ic_maps_landmark_small
                            else
                                R.mipmap.ic_maps_landmark_big
                        )
                )
                .title(name)

            baiduMap?.addOverlay(ooA)

            val options = TextOptions()
                .bgColor(0xFFFFFFFF.toInt())
                .fontSize(32)
                .fontColor(-0x1000000.toInt())
                .text(name)
                .position(LatLng(lat, lng))
            if (mapview != null) {
                baiduMap?.addOverlay(options)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun openLandmarkDetailUI() {
        // Uses the card's landmark, so it relies on a cluster-item tap having set it.
        LandmarkDetailActivity.start(context!!, landmark!!.id)
    }

    override fun openRuleUI() {
        // Opens the rule page when the rule icon in the map popup is tapped.
        ActivityUtils.startActivity(WebRuleActivity::class.java)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventRefresh(pinyin: PinyinCityModel) {
        EventBus.getDefault().removeStickyEvent(pinyin)
        cityId = pinyin.ceCityId
        onRefresh()
    }

    /**
     * Follows the same rule as onResume: reload only when the current city has changed from
     * cityId.
     */
    override fun onVisible() {
        super.onVisible()
        if (presenter != null && CitiesManager.instance().getCurrentCityModel() != null) {
            if (cityId != CitiesManager.instance().getCurrentCityModel()!!.ceCityId) {
                cityId = CitiesManager.instance().getCurrentCityModel()!!.ceCityId
                onRefresh()
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * On each location fix while a map exists, it shows the fix, with its accuracy and heading, as
     * the user's position and then requests nearby landmarks.
     */
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            if (baiduMap != null) {
                baiduMap!!.setMapType(BaiduMap.MAP_TYPE_NORMAL)
                baiduMap!!.setMyLocationEnabled(true)
                baiduMap!!.setMyLocationData(
                        MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(location.getDirection())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude())
                                .build()
                )
                baiduMap!!.setTrafficEnabled(false)
                baiduMap!!.setBuildingsEnabled(false)
                baiduMap!!.setMyLocationConfiguration(
                        MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.FOLLOWING,
                                true, BitmapDescriptorFactory
                                .fromResource(R.mipmap.ic_maps_marker)
                                , 0xAAFFFF88.toInt(), 0xAA00FF00.toInt()
                        )
                )

                presenter.loadNearby()
            }

        }
    }

    /**
     * Built on first use and then reused, so loadData dismisses the same dialog instance that
     * restartLocation showed.
     */
    private val tipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("定位中...")
                .create()
    }

    /**
     * Asks for confirmation before returning to the located city; cancel only closes the dialog.
     */
    override fun restartLocation() {
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("定位")
                .setMessage("是否返回定位所在城市？")

                .addAction("取消")
                { dialog, index -> dialog.dismiss() }
                .addAction("确定")
                { dialog, index ->
                    tipDialog.show()
                    // Posting the sticky FirstLocationModel requests a fresh location; the dialog
                    // shown here is dismissed when the location event reaches loadData.
                    repostRefreshData()
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Returns early when there is no stored user position or no selected landmark. Otherwise it
     * fills the card, shows it, and restarts the five-second hide timer.
     */
    override fun showLandmark() {
        if (CitiesManager.getCitiesManager()!!.getMyLocation() == null) {
            return
        }
        if (landmark == null) {
            return
        }
        landmarkRL.visibility = View.VISIBLE
        if (landmark!!.picId != null) {
            // Falls back to a local grey image when the landmark has no picture id.
            GlideUtils.loadImage(context, landmark!!.picId, picIV)
        } else {
            GlideUtils.loadImage(context, R.mipmap.gray_maps, picIV)
        }
        nameTV.text = landmark!!.name
        addressTV.text = landmark!!.address
        if (CitiesManager.getCitiesManager()!!.getMyLocation() != null) {
            val distance = DistanceUtil.getDistance(
                    LatLng(CitiesManager.getCitiesManager()!!.getMyLocation()!!.latitude,
                            CitiesManager.getCitiesManager()!!.getMyLocation()!!.longitude),
                    LatLng(landmark!!.lat, landmark!!.lng)).toInt()
            // Distances under 1000 m are shown in metres, for example 850 gives 850米. Larger
            // distances are shown in kilometres to one decimal, for example 2360 gives 2.4公里.
            val distanceStr = if (distance < 1000) {
                "" + distance + "米"
            } else {
                String.format("%.1f公里", distance / 1000f)
            }
            distanceTV.text = "距离" + distanceStr
        } else {
            distanceTV.text = ""
        }
        val distance = DistanceUtil.getDistance(LatLng(CitiesManager.getCitiesManager()!!.getMyLocation()!!.latitude,
                CitiesManager.getCitiesManager()!!.getMyLocation()!!.longitude),
                LatLng(landmark!!.lat, landmark!!.lng)).toInt()
        val distanceStr = if (distance < 1000) {
            "" + distance + "米"
        } else {
            String.format("%.1f公里", distance / 1000f)
        }
        distanceTV.text = "距离" + distanceStr
        // The hot badge shows only when light is at least 50: a value of 49 hides it and 50 shows
        // it.
        hotTV.visibility = if (landmark!!.light < 50) View.GONE else View.VISIBLE
        // Tapping the picture opens the detail page and hides the card.
        picIV.setOnClickListener {
            openLandmarkDetailUI()
            landmarkRL.visibility = View.GONE
        }
        setRun()
    }
    /**
     * Cancels any pending hide and posts a new one, so the card stays up for a full 5000 ms after
     * the latest showLandmark call.
     */
    fun setRun(){
        handler.removeCallbacks(runnable)
        runnable = Runnable {
            landmarkRL.setVisibility(View.GONE)
        }
        handler = Handler()
        handler.postDelayed(runnable, 5000)
    }
}
