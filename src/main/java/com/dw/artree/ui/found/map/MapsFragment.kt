/*
 * Shows a Baidu map centred on the device's location or on a chosen city, with markers for nearby
 * landmarks and a detail card for one of them. onCreateView builds the views and sets up a
 * one-shot LocationClient. Each fix reaches locationListener, which sets the city, posts a sticky
 * ReSelectCity, centres the camera on the first fix and calls presenter.loadNearby(). City changes
 * can come from fragment arguments, the city popup or sticky EventBus events, and all of them end
 * in geoSearch, which geocodes the city name, moves the camera and reloads nearby landmarks. The
 * EventBus subscription lasts from onStart to onStop, and the location listener is registered from
 * onResume to onPause.
 */
package com.dw.artree.ui.found.map

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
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
import com.blankj.utilcode.util.Utils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.City
import com.dw.artree.model.FirstlocationActionModel
import com.dw.artree.model.Landmark
import com.dw.artree.model.LoadDefaultCityLanmarkModel
import com.dw.artree.model.ReSelectCity
import com.dw.artree.model.ReStartLocation
import com.dw.artree.model.ReStartLocationModel
import com.dw.artree.model.CheckRestartLocation
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.dw.artree.ui.found.search.SearchFragment
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.webview.WebRuleActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MapsFragment : BaseFragment(), MapsContract.View {
    override val presenter: MapsContract.Presenter by lazy { MapsPresenter(this) }
    /**
     * Assigned once in onCreateView, and before that any lazy view lookup throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    override val cityTV: TextView by lazy { root.findViewById<TextView>(R.id.city_tv) }
    override val searchET: EditText by lazy { root.findViewById<EditText>(R.id.search_et) }
    override val toggleTV: TextView by lazy { root.findViewById<TextView>(R.id.toggle_tv) }
    override val mapView: TextureMapView by lazy { root.findViewById<TextureMapView>(R.id.map_view) }
    override val ruleIV: ImageView by lazy { root.findViewById<ImageView>(R.id.rule_iv) }
    override val positionIV: ImageView by lazy { root.findViewById<ImageView>(R.id.position_iv) }
    override val landmarkRL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.landmark_rl) }
    override val picIV: ImageView by lazy { root.findViewById<ImageView>(R.id.pic_iv) }
    override val nameTV: TextView by lazy { root.findViewById<TextView>(R.id.name_tv) }
    override val distanceTV: TextView by lazy { root.findViewById<TextView>(R.id.distance_tv) }
    override val addressTV: TextView by lazy { root.findViewById<TextView>(R.id.address_tv) }
    override val hotTV: TextView by lazy { root.findViewById<TextView>(R.id.hot_tv) }
    override val baiduMap: BaiduMap by lazy { mapView.map }
    /**
     * -1 means no city has been matched. It is set by a location fix, the fragment arguments, the
     * city popup or a SelectCityEvent.
     */
    override var cityId: Long = -1
    override var cityName: String = ""
    /**
     * Only the first successful fix animates the camera to the device at zoom 16, so later fixes
     * leave the current view alone.
     */
    override var isFirstLoc = true
    override lateinit var locationClient: LocationClient
    /**
     * Current focus point of the map, either the device fix or a geocoded city centre;
     * onEventFirstLocation treats null as never located.
     */
    override var location: LatLng? = null
    /**
     * Device position only, used for landmark distances; showLandmark does nothing while it is
     * null.
     */
    override var myLocation: LatLng? = null
    val map_fragment: View by lazy { root.findViewById<FrameLayout>(R.id.map_fragment) }
    /**
     * Shown when the user confirms relocation, and dismissed by every callback to
     * locationListener, including a fix with no city.
     */
    private val tipDialog: QMUITipDialog by lazy { QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("定位中...").create() }
    /**
     * Because scanSpan is 0, each start() or restart() yields one callback here.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // A fix without a city leaves the map, the city and both positions unchanged.
            if (location.city == null) {
                tipDialog.dismiss()
                return
            }
            cityName = location.city
            // presenter.cities is read a few lines below, right after this request.
            presenter.loadCities()
            tipDialog.dismiss()
            if (mapView == null)
                return
            myLocation = LatLng(location.latitude, location.longitude)
            this@MapsFragment.location = LatLng(location.latitude, location.longitude)
            cityTV.text = location.city
            // When cities is null, no ReSelectCity is posted and cityId keeps its old value.
            presenter.cities?.let {
                // Takes the first city whose name matches and falls back to -1.
                cityId = it.firstOrNull { it.name == cityName }?.id ?: -1
                cityName = cityName
                // last matching index, 0 when none matches
                var position = 0
                it.forEachIndexed { index, city ->
                    if (city.name == cityName) position = index
                }
                // Sticky, so subscribers that register later still receive it. For cities [A, 北京市,
                // C] and cityName 北京市, this posts the id of 北京市 with position 1.
                EventBus.getDefault().postSticky(ReSelectCity(cityId, cityName,position))
            }
            baiduMap.apply {
                mapType = BaiduMap.MAP_TYPE_NORMAL
                isMyLocationEnabled = true
                setMyLocationData(MyLocationData.Builder()
                        .accuracy(location.radius)
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude)
                        .build())
                isTrafficEnabled = false//路况
                isBuildingsEnabled = false//3D 影响
                // FOLLOWING mode with direction enabled and a custom marker icon; the two ints are
                // the fill and stroke colours of the accuracy circle.
                setMyLocationConfiguration(
                        MyLocationConfiguration(
                                MyLocationConfiguration.LocationMode.FOLLOWING,
                                true,
                                BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_marker),
                                0xAAFFFF88.toInt(),
                                0xAA00FF00.toInt())
                )
                if (isFirstLoc) {
                    isFirstLoc = false
                    val ll = LatLng(location.latitude, location.longitude)
                    val builder = MapStatus.Builder()
                    builder.target(ll).zoom(16f)
                    animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
                }
            }
            // Runs after location and myLocation hold the new fix.
            presenter.loadNearby()
        }
    }

    @TargetApi(23)
    override fun onCreateView(): View {
        // The style path is set before the layout that holds the map view is inflated; custom
        // styling is switched on at the end of this method.
        MapView.setCustomMapStylePath(MainActivity.fileDirPath + "/map_config.json")
        root = activity!!.inflate(R.layout.fragment_found_map)

        //隐藏百度地图Logo
        mapView.also {
            // The view at child index 1 of the map view is the one hidden here.
            val child = it.getChildAt(1)
            child.visibility = View.GONE
            it.showZoomControls(false)
            it.showScaleControl(false)
        }

        // Uses the application context from Utils.getApp(), so the client holds no reference to
        // the activity.
        locationClient = LocationClient(Utils.getApp()).also {
            val option = LocationClientOption()
            option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//可选，设置定位模式，默认高精度.LocationMode.Hight_Accuracy：高精度;
            // LocationMode. Battery_Saving：低功耗;.LocationMode. Device_Sensors：仅使用设备;
            option.isOpenGps = true
            option.coorType = "bd09ll"//可选，设置返回经纬度坐标类型，默认gcj02.gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            // A span of 0 asks for a single location per start/restart rather than periodic
            // updates.
            option.scanSpan = 0//可选，设置发起定位请求的间隔，int类型，单位ms
            option.setIgnoreKillProcess(false)//可选，设置是否当stop服务时杀死SDK服务或，stop服务后是否Kill定位进程。true：SDK代码运行在service中，在service中进行定位，因此SDK的Service的生命周期较自身调用的Activity的生命周期长，Activity onDestory中通过 {@link #stop}取消定位请求，则SDK的service不会立刻被销毁，当SDK的service闲置10min（10min内SDK当前进程，以及启动相同AK的其他进程都未进行定位计算）后才会自动销毁。false：SDK代码运行在调用者的进程中，在调用者的进程中进行定位，因此SDK的service生命周期和调用者进程的生命周期一致，调用者的Activity进行finish销毁前，调用{@link #stop}方法终止定位请求，SDK的service会被销毁（无论SDK是否有其他进程在进行定位请求），当Activity退出前不调用{@link #stop}方法取消定位请求，则SDK内部的handler会不停的尝试继续进行定位计算，有可能造成内存泄漏，以及引发相关的crash的可能。这里的“kill”是指结束service进程，也包括结束调用者当前进程的操作。
            // Address data is needed for BDLocation.city, and the listener drops any fix whose
            // city is null.
            option.setIsNeedAddress(true)
            option.setIsNeedLocationPoiList(true)
            it.locOption = option
            it.registerLocationListener(locationListener)
        }

        // Requests the first fix straight away, and locationListener handles the rest.
        locationClient.restart()

        toggleTV.setOnClickListener { openListUI() }
        ruleIV.setOnClickListener { openRuleUI() }
        // Does not relocate by itself. It only posts a sticky CheckRestartLocation; the relocation
        // dialog opens here only when a ReStartLocationModel reaches onEventReStartLocation.
        positionIV.setOnClickListener{
            EventBus.getDefault().postSticky(CheckRestartLocation())
        }
        cityTV.setOnClickListener { openCitiesPopup() }
        searchET.setOnClickListener { openSearchUI() }

        // Must run before loadCitiesSuccess, because it may fill presenter.cities from the
        // arguments, and loadCitiesSuccess dereferences that list with !!.
        parseParam()
        loadCitiesSuccess()
        MapView.setMapCustomEnable(true)
        return root
    }

    override var citiesPopup: QMUIListPopup? = null
    /**
     * Requires arguments to be non-null. The "cetices" entry replaces the presenter's city list. A
     * non-empty cityName sets the label and cityId and geocodes the city at the index in
     * "position".
     */
    fun parseParam() {
        if (arguments!!.containsKey("cetices")) {
            presenter.cities = arguments!!.getSerializable("cetices") as List<City>
        }
        if (!TextUtils.isEmpty(arguments!!.getString("cityName"))) {
            cityTV.text = arguments!!.getString("cityName")
            cityId = arguments!!.getLong("cityId")
            geoSearch(arguments!!.getInt("position"))
        }
    }

    /**
     * Sticky events posted while the fragment was stopped are delivered as soon as it registers
     * here.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * With the listener unregistered, a fix that arrives while paused does not touch the hidden
     * UI.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
        locationClient.unRegisterLocationListener(locationListener)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        locationClient.registerLocationListener(locationListener)
    }

    /**
     * Stops locating, cancels any pending card-hiding runnable and destroys the map view before
     * the base class tears down.
     */
    override fun onDestroy() {
        locationClient.stop()
        handler.removeCallbacks(runnable)
        mapView.onDestroy()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectCityEvent(event: Events.SelectCityEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (cityId == event.cityId)
            return
        cityId = event.cityId
        // Despite its name, this holds the matching City, or null.
        val position = presenter.cities!!.firstOrNull { it?.id == cityId }
        cityTV.text = position?.name
        geoSearch(presenter.cities!!.indexOfFirst { it.id == cityId })
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, maxSdkVersion = 25)
    override fun startLocating() {
        locationClient.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventStartLocation(locaiton: ReStartLocation) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventReStartLocation(locaiton: ReStartLocationModel) {
        restartLocation()
        EventBus.getDefault().removeStickyEvent(locaiton)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFirstLocation(locaiton: FirstlocationActionModel) {
        if(location == null){
            startLocating()
            EventBus.getDefault().removeStickyEvent(locaiton)
        }
    }

    //加载默认个北京市的信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventLocadDefaultLandmark(model: LoadDefaultCityLanmarkModel) {
        // Geocodes the first city named 北京市 and removes the sticky event. When no city matches,
        // the event stays and is tried again on the next registration.
        for ((index, city) in presenter.cities!!.withIndex()) {
            if (city.name == "北京市") {
                geoSearch(index)
                EventBus.getDefault().removeStickyEvent(model)
                break
            }
        }

    }

    /**
     * Cancel only closes the dialog. Confirm shows the loading tip and restarts the client, and
     * the resulting single fix dismisses the tip in locationListener.
     */
    override fun restartLocation() {
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("定位")
                .setMessage("是否返回定位所在城市？")
                .addAction("取消") { dialog, index ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, index ->
                    tipDialog.show()
                    locationClient.restart()
                    dialog.dismiss()
                }
                .show()
    }

    override var landmark: Landmark? = null
    /**
     * Redraws every marker: the first landmark gets the big icon and becomes the current landmark,
     * and the rest get small icons. A tap clears the map and redraws all markers, making the one
     * whose lat/lng exactly equals the tapped position big and showing its card. For three
     * landmarks, tapping the second makes it big, the others small, and shows its card. Returning
     * true consumes the click.
     */
    override fun showlandmarkMarkers() {
        baiduMap.clear()
        presenter.landmarks.forEachIndexed { index, landmark ->
            addOverlay(landmark.lat, landmark.lng, landmark.name, index != 0)
            if (index == 0) {
                this.landmark = landmark
            }
        }
        baiduMap.setOnMarkerClickListener { marker ->
            baiduMap.clear()
            presenter.landmarks.forEach {
                if (it.lat == marker.position.latitude && it.lng == marker.position.longitude) {
                    addOverlay(it.lat, it.lng, it.name, false)
                    landmark = it
                    showLandmark()
                } else {
                    addOverlay(it.lat, it.lng, it.name, true)
                }
            }
            true
        }
    }

    /**
     * Both are replaced by setRun each time a card is shown, and onDestroy cancels the pending
     * runnable.
     */
    var handler = Handler()
    var runnable: Runnable? = null
    override fun showLandmark() {
        // The card is never shown before a device fix exists.
        if(myLocation == null) return
        landmark?.let {
            landmarkRL.visibility = View.VISIBLE

            if (null != it.picId)
                GlideUtils.loadImage(context, it.picId!!, picIV)
            else
                GlideUtils.loadImage(context,R.mipmap.gray_maps,picIV)
            nameTV.text = it.name
            addressTV.text = it.address
            if(myLocation!= null){
                val distance = DistanceUtil.getDistance(LatLng(myLocation!!.latitude, myLocation!!.longitude), LatLng(it.lat, it.lng)).toInt()
                // The distance is truncated to whole metres. For example, 850.7 becomes 850 and
                // shows 850米, while 2345 shows 2.3公里.
                val disText = when {
                    distance < 1000 -> "${distance}米"
                    else -> String.format("%.1f公里", distance / 1000f)
                }
                distanceTV.text = "距离$disText"
            }else{
                distanceTV.text = ""
            }

            if(myLocation!= null){
                val distance = DistanceUtil.getDistance(LatLng(myLocation!!.latitude, myLocation!!.longitude), LatLng(it.lat, it.lng)).toInt()
                val disText = when {
                    distance < 1000 -> "${distance}米"
                    else -> String.format("%.1f公里", distance / 1000f)
                }
                distanceTV.text = "距离$disText"
            }

            // The hot badge shows only when light is 50 or more: 49 hides it and 50 shows it.
            hotTV.visibility = when {
                it.light < 50 -> View.GONE
                else -> View.VISIBLE
            }

            // Tapping the picture opens the detail screen and hides the card.
            picIV.setOnClickListener {
                openLandmarkDetailUI()
                landmarkRL.visibility = View.GONE
            }
            setRun()
        }
    }

    /**
     * Each call cancels the previous hide, so the card disappears 10 seconds after the most recent
     * showLandmark.
     */
    fun setRun(){
        handler.removeCallbacks(runnable)
        runnable = Runnable {
            landmarkRL.visibility = View.GONE
        }
        handler = Handler()
        handler.postDelayed(runnable, 10000)
    }

    /**
     * Returns to the previous screen by popping the back stack, and posts a sticky IsShowMaps for
     * whichever subscriber registers next.
     */
    override fun openListUI() {
        fragmentManager!!.popBackStack()
        EventBus.getDefault().postSticky(Events.IsShowMaps())

    }

    override fun openRuleUI() {
        ActivityUtils.startActivity(WebRuleActivity::class.java)
    }

    override fun openSearchUI() {
        // cityId may still be -1 here if no city was matched.
        SearchFragment.start(this@MapsFragment, cityId)
    }

    override fun openLandmarkDetailUI() {
        // Reachable only from the picture click wired inside showLandmark, which runs only while
        // landmark is non-null.
        context!!.let {
            LandmarkDetailActivity.start(it, landmark!!.id)
        }
    }

    /**
     * If the label reads 北京市, cityId is resolved from the list. The popup is then rebuilt from the
     * city names, and picking an item updates the label, name and id, posts ReSelectCity, closes
     * the popup and geocodes that city.
     */
    override fun loadCitiesSuccess() {
        if (cityTV.text.toString() == "北京市") {
            cityId = presenter.cities!!.firstOrNull { it.name == "北京市" }?.id ?: -1
            cityTV.text = "北京市"
        }
        val list = presenter.cities!!.map { it.name }
        val adapter = ArrayAdapter<String>(context!!, R.layout.simple_list_item, list)
        citiesPopup = QMUIListPopup(context!!, QMUIPopup.DIRECTION_NONE, adapter)
        citiesPopup!!.apply {
            setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
            setPreferredDirection(QMUIPopup.DIRECTION_TOP)
            // The popup is 150dp wide and 400dp tall.
            create(QMUIDisplayHelper.dp2px(context!!, 150), QMUIDisplayHelper.dp2px(context!!, 400), AdapterView.OnItemClickListener { _, _, position, _ ->
                this@MapsFragment.cityTV.text = presenter.cities!![position]?.name
                this@MapsFragment.cityName = presenter.cities!![position]?.name!!
                this@MapsFragment.cityId = presenter.cities!![position]?.id!!
                // Recomputes the id by name, so when two cities share a name the id of the first
                // one wins.
                cityName?.let { cityId = presenter.cities!!.firstOrNull { it.name == cityName }?.id ?: -1 }

                EventBus.getDefault().postSticky(ReSelectCity(cityId, cityName,position))
                citiesPopup?.dismiss()
                geoSearch(position)
            })
        }
    }

    /**
     * A new GeoCoder is created on each call and destroyed on every path: not found, success or
     * empty list. City and address are both the city name, so the result is the city's centre.
     * position must be a valid index into presenter.cities whenever the list is non-empty.
     */
    private fun geoSearch(position: Int) {
        val search = GeoCoder.newInstance()
        search.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult) {
                if (result.location == null) {   // the place was not found
                    search.destroy()
                    return
                }
                location = result.location.let { LatLng(it.latitude, result.location.longitude) }
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(result.location).zoom(16f).build()))

                // The previous landmark card belongs to the old area, so it is cleared and hidden
                // before nearby landmarks reload.
                landmark = null
                landmarkRL.visibility = View.GONE
                presenter.loadNearby()
                search.destroy()
            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {}
        })

        val size = presenter.cities!!.size

        // With an empty list, no request is sent and the geocoder is released at once.
        if (size > 0) {
            search.geocode(GeoCodeOption().city(presenter.cities!![position].name)
                    .address(presenter.cities!![position].name))
        } else {
            search.destroy()
        }
    }

    override fun openCitiesPopup() {
        citiesPopup?.show(cityTV)
    }

    /**
     * Adds a marker (big or small icon) plus a black-on-white text label at the same point.
     * Exceptions are printed and swallowed, so one failed marker does not stop the loops in
     * showlandmarkMarkers.
     */
    private fun addOverlay(lat: Double, lng: Double, name: String, small: Boolean) {
        try {
            //添加Marker点
            val markerOption = MarkerOptions()
                    .position(LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(if (small) R.mipmap.ic_maps_landmark_small else R.mipmap.ic_maps_landmark_big))
                    .title(name)

            baiduMap.addOverlay(markerOption)
            // 设置显示内容
            val options = TextOptions().bgColor(0xFFFFFFFF.toInt())
                    .fontSize(32).fontColor(0xFF000000.toInt()).text(name)
                    .position(LatLng(lat, lng))

            // 在地图上显示文字
            if (mapView != null) {
                baiduMap.addOverlay(options)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
