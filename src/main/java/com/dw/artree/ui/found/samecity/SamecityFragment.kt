/*
 * Drives the same-city discovery screen: a city label, a search entry and a ViewPager of child
 * pages. onCreateView sets up a one-shot location client, asks the presenter to load cities and
 * checks location permission, starting the client once it is granted. Location fixes and sticky
 * EventBus events both set cityName and then call repostRefreshData. That method matches cityName
 * against the CitiesManager city list, stores the match as the current city and posts sticky
 * refresh events. The CitiesManager singleton is the state shared across these paths, and
 * permission results become more sticky events, chosen by the type of eventObject.
 */
package com.dw.artree.ui.found.samecity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.model.CheckRestartLocation
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.model.FirstlocationActionModel
import com.dw.artree.model.LoadDefaultCityLanmarkModel
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.model.ReSelectCity
import com.dw.artree.model.ReStartLocation
import com.dw.artree.model.ReStartLocationModel
import com.dw.artree.ui.found.CitySelectorActivity
import com.dw.artree.ui.found.NewFoundMainContract
import com.dw.artree.ui.found.NewFoundMainPagerAdapter
import com.dw.artree.ui.found.NewFoundMainPresenter
import com.dw.artree.ui.found.search.SearchActivity
import com.dw.parse.manager.CitiesManager
import com.dw.utils.CommUtils
import com.dw.utils.KeyConstants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SamecityFragment : BaseFragment(), NewFoundMainContract.View {

    /**
     * repostRefreshData skips all of its work while this is true.
     */
    var isNotifyRefreshingData = false
    /**
     * Records what started the location flow; onRequestPermissionsResult checks its type to pick
     * the sticky event it posts after a grant. onCreateView sets it to FirstLocationModel, and
     * onEventFirstLocation replaces it.
     */
    var eventObject: Any? = null
    var mListener: onCityIdListenre? = null
    /**
     * Stays null until onCreateView builds it, which is why the start calls check for null first.
     */
    var locationClient: LocationClient? = null
    var fragmentAdapter: NewFoundMainPagerAdapter? = null
    var regionsData: PinyinCityModel? = null
    override lateinit var root: View
    override val presenter: NewFoundMainContract.Presenter =
        NewFoundMainPresenter(this)
    override val viewPager: ViewPager by lazy {
        root.findViewById<ViewPager>(R.id.viewPager)
    }
    val tvCity: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_city)
    }
    val cityLayout: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.city_layout)
    }
    val searchLayout: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.search_layout)
    }

    /**
     * Holds either the city string from the latest location fix or the name of a picked city;
     * repostRefreshData matches against it by substring.
     */
    var cityName = ""

    /**
     * find returns the first city whose name is contained in cityName, so a location string of
     * "Hangzhou City" matches an entry named "Hangzhou". Nothing happens if the city list has not
     * loaded yet or if no entry matches.
     */
    override fun repostRefreshData() {
        if (CitiesManager.instance().cities != null) {
            if (!isNotifyRefreshingData) {
                val regionsData = CitiesManager.instance().cities!!.find {
                    cityName.contains(it.name)
                }
                if (regionsData != null) {
                    CitiesManager.instance().currentCityModel = regionsData
                    // This fragment also subscribes to ReSelectCity, so notifyListRefData receives
                    // this event and updates regionsData and the label.
                    EventBus.getDefault()
                        .postSticky(ReSelectCity(regionsData.id, cityName, 0))
                    // The landmark refresh is posted only once a location fix has been stored.
                    CitiesManager.instance().bdLocation?.let {
                        EventBus.getDefault().postSticky(Events.LandmarkRefreshDataevent(it))
                    }
                    // Any successful match detaches the listener, including one made from a picked
                    // city. Later location fixes then no longer overwrite cityName. This line
                    // assumes onCreateView has created the client.
                    locationClient!!.unRegisterLocationListener(locationListener)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Unregisters from EventBus and stops location; the safe calls skip a client that was never
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
    }

    override fun onCreateView(): View {
        // root must be set first because the lazy views read it when first accessed, and initView
        // touches them.
        root = activity!!.inflate(R.layout.fragment_same_city_layout)
        locationClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        // High accuracy with GPS gives bd09ll coordinates. A scan span of 0 asks for a single fix
        // per start, and address data is requested so that location.city is filled in.
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式
        option.isOpenGps = true
        option.coorType = "bd09ll"
        option.setScanSpan(0)
        option.setIgnoreKillProcess(false)
        option.setIsNeedAddress(true)
        option.setIsNeedLocationPoiList(true)
        locationClient!!.locOption = option
        // The listener is registered before any start call, so the first fix from
        // checkLocationPermission reaches it.
        locationClient!!.registerLocationListener(locationListener)
        presenter.laodCites()
        initView()
        // A grant from the first permission prompt then posts FirstlocationActionModel.
        eventObject = FirstLocationModel()
        checkLocationPermission()
        // Registration comes last; EventBus then delivers any sticky events it already holds
        // straight to the subscribers below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return root
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun setSelectCity(regionsData: PinyinCityModel) {
        // Removing the sticky event stops it being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(regionsData)
        tvCity.text = regionsData.name
        this.regionsData = regionsData
        cityName = regionsData.name
        setView()
        repostRefreshData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun notifyListRefData(city: ReSelectCity) {
        EventBus.getDefault().removeStickyEvent(city)
        this.regionsData = CitiesManager.instance().currentCityModel
        tvCity.setText(city.name)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventFirstLocation(firstLocationModel: FirstlocationActionModel) {
        eventObject = firstLocationModel
        EventBus.getDefault().removeStickyEvent(firstLocationModel)
        if (CitiesManager.instance().currentCityModel == null && locationClient != null) {
            locationClient!!.start()
        }
    }

    fun setView() {
        tvCity.text = regionsData?.name
    }

    fun initView() {
        searchLayout.setOnClickListener {
            SearchActivity.start(context!!,"same_city")
        }
        cityLayout.setOnClickListener {
            // Passes the current city name, or null if no city has been set.
            CitySelectorActivity.start(context!!, regionsData?.name)
        }
        // childFragmentManager is used because the pages are nested inside this fragment.
        fragmentAdapter = NewFoundMainPagerAdapter(childFragmentManager)
        viewPager.adapter = fragmentAdapter
    }

    override fun onResume() {
        super.onResume()
        // A non-null adapter means onCreateView has run, so tvCity can be touched. The label is
        // refreshed from the shared current city on each resume.
        if (fragmentAdapter != null && CitiesManager.instance().currentCityModel != null) {
            tvCity.setText(CitiesManager.instance().currentCityModel?.name)
        }
    }

    /**
     * Request codes that onRequestPermissionsResult branches on.
     */
    var READ_CONTACTS_REQUEST = 10
    var READ_FIND_LOCATION_REQUEST = 11             //发现定位权限CODE
    var READ_FIND_CALL_PHONE_REQUEST = 100             //拨打电话权限CODE


    fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                READ_CONTACTS_REQUEST
            )
        } else {
            checkLocationPermission()
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Whatever the storage result, the flow moves on to the location check.
        if (requestCode == READ_CONTACTS_REQUEST) {
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            //*******************定位*******************
            checkLocationPermission()
        } else if (requestCode == READ_FIND_LOCATION_REQUEST) {
            // A grant is judged by the first of exactly two results (fine location).
            // FirstLocationModel leads to FirstlocationActionModel, which this fragment's
            // subscriber turns into locationClient.start(). CheckRestartLocation leads to
            // ReStartLocationModel, and any other type leads to ReStartLocation.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (eventObject is FirstLocationModel) {
                    EventBus.getDefault().postSticky(FirstlocationActionModel())
                } else if (eventObject is CheckRestartLocation) {
                    EventBus.getDefault().postSticky(ReStartLocationModel())
                } else {
                    EventBus.getDefault().postSticky(ReStartLocation())
                }
            } else if (grantResults.size == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // On denial, default-city landmarks are requested and a short toast suggests
                // turning location on.
                EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
                ToastUtils.showShort("建议开启定位，获取准确地标信息")
            }
        } else if (requestCode == READ_FIND_CALL_PHONE_REQUEST) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone()
            } else if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("建议开启拨打电话权限")
            }
        }
    }

    /**
     * Starts location if fine location is already granted; otherwise it falls back to default-city
     * landmarks, just as a denial does.
     */
    @NeedsPermission(maxSdkVersion = 40, value = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION])
    fun checkIsRequstPermission() {
        if (ContextCompat.checkSelfPermission(activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (locationClient != null) {
                locationClient!!.start()
            }
        } else {
            EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
            ToastUtils.showShort("建议开启定位，获取准确地标信息")
        }
    }


    /**
     * 检测定位权限
     */
    fun checkLocationPermission() {
        // Only fine location is checked, but both location permissions are requested. The
        // fragment's own requestPermissions sends the result back to this fragment's
        // onRequestPermissionsResult with code 11.
        if (ContextCompat.checkSelfPermission(activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                READ_FIND_LOCATION_REQUEST
            )
        } else {
            if (locationClient != null) {
                locationClient!!.start()
            }
        }
    }

    /**
     * 检测拨打电话权限
     */
    fun checkCallPhonePermission() {
        // When permission is already held, it goes straight to the service-phone dialog.
        if (ContextCompat.checkSelfPermission(activity!!,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity!!, arrayOf(
                    Manifest.permission.CALL_PHONE
                ),
                READ_FIND_CALL_PHONE_REQUEST
            )
        } else {
            //打电话
            callPhone()
        }
    }

    fun callPhone() {
        // Dials the service number only when the dialog is confirmed; cancel does nothing.
        DialogUtils.showServicePhone(activity!!,
            KeyConstants.SERVICE_PHONE,
            object : ConfirmCancelListener {
                override fun confirm() {
                    CommUtils.callPhoneToPanel(activity, KeyConstants.SERVICE_PHONE)
                }

                override fun cancel() {}
            })

    }

    fun setCityIdListener(listener: onCityIdListenre) {
        mListener = listener
    }

    interface onCityIdListenre {
        fun onCityId(id: Long)
    }

    /**
     * Fixes with no city are ignored. myLocation is set only on the first fix (while it is null),
     * whereas currentLocation is overwritten on every fix before the city is matched.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            location.city?.let {
                cityName = it
                tvCity.setText(cityName)
                CitiesManager.instance().bdLocation = location
                if (CitiesManager.instance().myLocation == null) {
                    CitiesManager.instance().myLocation =
                        LatLng(
                            location.latitude,
                            location.longitude
                        )
                }
                CitiesManager.instance().currentLocation =
                    LatLng(
                        location.latitude,
                        location.longitude
                    )

                repostRefreshData()
            }
        }
    }
}
