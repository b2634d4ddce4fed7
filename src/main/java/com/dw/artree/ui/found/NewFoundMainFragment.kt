/*
 * Hosts a three-tab pager and drives the device-location flow for the found screen. On creation it
 * builds and configures a location client, registers with EventBus, then checks location
 * permission, which either starts the client or asks for permission. A location fix, or a city
 * picked elsewhere and delivered as a sticky event, updates the shared CitiesManager state and
 * calls repostRefreshData. That method matches the city name against the loaded cities and posts
 * sticky events for other screens. The permission-result callback chooses which follow-up event to
 * post from the request code and from eventObject.
 */
package com.dw.artree.ui.found

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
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
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.model.CheckRestartLocation
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.model.FirstlocationActionModel
import com.dw.artree.model.LoadDefaultCityLanmarkModel
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.model.ReSelectCity
import com.dw.artree.model.ReStartLocation
import com.dw.artree.model.ReStartLocationModel
import com.dw.artree.ui.found.search.SearchFragment
import com.dw.parse.manager.CitiesManager
import com.dw.utils.CommUtils
import com.dw.utils.KeyConstants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class NewFoundMainFragment : BaseFragment(), NewFoundMainContract.View {
    /**
     * Chooses the sticky event posted after a location-permission grant: FirstLocationModel posts
     * FirstlocationActionModel, CheckRestartLocation posts ReStartLocationModel, and any other
     * value posts ReStartLocation.
     */
    var eventObject: Any? = null
    override val presenter: NewFoundMainContract.Presenter = NewFoundMainPresenter(this)
    override lateinit var root: View
    /**
     * These lazy lookups read the lateinit root, so touching any of them before onCreateView
     * assigns root throws.
     */
    override val viewPager by lazy { root.findViewById<ViewPager>(R.id.viewPager) }
    val tvLandmark by lazy { root.findViewById<TextView>(R.id.tv_landmark) }
    val tvTickets by lazy { root.findViewById<TextView>(R.id.tv_tickets) }
    val tvBooking by lazy { root.findViewById<TextView>(R.id.tv_booking) }
    val imgSearch by lazy { root.findViewById<ImageView>(R.id.img_search) }
    val tvCity by lazy { root.findViewById<TextView>(R.id.tv_city) }
    val imgLocation by lazy { root.findViewById<ImageView>(R.id.img_location) }

    private val backIV by lazy { root.findViewById<ImageView>(R.id.iv_back) }

    var fragmentAdapter: NewFoundMainPagerAdapter? = null
    /**
     * Late-initialised in onCreateView, which is why onDestroy checks isInitialized before using
     * it.
     */
    lateinit var locationClient: LocationClient
    var regionsData: PinyinCityModel? = null
    /**
     * Holds the located or chosen city name, and repostRefreshData matches against it by
     * substring.
     */
    var cityName = ""

    /**
     * While true, repostRefreshData posts nothing.
     */
    var isNotifyRefreshingData = false

    /**
     * A null city is stored as "" in cityName. myLocation is written only once, while still null,
     * so it keeps the first fix. currentLocation is overwritten on every fix.
     */
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            cityName = location.city ?: ""
            tvCity.text=location.city
            CitiesManager.instance().bdLocation = location
            if (CitiesManager.instance().myLocation == null)
                CitiesManager.instance().myLocation = LatLng(location.latitude, location.longitude)
            CitiesManager.instance().currentLocation = LatLng(location.latitude, location.longitude)
            repostRefreshData()

        }
    }


    // Matches the located city name against the loaded cities and broadcasts the selection
    override fun repostRefreshData() {
        // If CitiesManager has no city list yet, nothing is posted. find returns the first city,
        // in list order, whose name is contained in cityName. For example, "Hangzhou City" matches
        // a list entry named "Hangzhou".
        CitiesManager.instance().cities?.let {
            if (!isNotifyRefreshingData) {
                val cityModel = it.find { cityName.contains(it.name) }
                cityModel?.let {
                    CitiesManager.instance().currentCityModel = cityModel
                    // Posted sticky, so subscribers that register later still receive the latest
                    // selection.
                    EventBus.getDefault().postSticky(ReSelectCity(cityModel.id, cityName,0))
                    // The landmark refresh needs a stored fix. After a manual city pick with no
                    // fix yet, only ReSelectCity is posted.
                    CitiesManager.instance().bdLocation?.let {
                        EventBus.getDefault().postSticky(Events.LandmarkRefreshDataevent(it))
                    }
                }
            }
        }
    }


    override fun onCreateView(): View {
        root = activity!!.inflate(R.layout.fragment_new_found_main_layout)
        // Registration comes after root is inflated because a pending sticky PinyinCityModel is
        // delivered at registration, and setSelectCity writes to tvCity.
        EventBus.getDefault().register(this)
        locationClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.isOpenGps = true
        option.setCoorType("bd09ll")
        option.setScanSpan(0)
        option.setIgnoreKillProcess(false)
        option.isNeedAddress = true
        option.setIsNeedLocationPoiList(true)
        // The client is configured and the listener attached before checkLocationPermission runs,
        // because that check may call start() at once when permission is already granted.
        locationClient.locOption = option
        locationClient.registerLocationListener(locationListener)

        presenter.laodCites()

        initView()
        // Set before the permission check so that a grant in onRequestPermissionsResult posts
        // FirstlocationActionModel.
        eventObject = FirstLocationModel()
        checkLocationPermission()

        return root
    }

    /**
     * Runs on the main thread, so it may update views. removeStickyEvent consumes the event so it
     * is not delivered again on a later registration. The !! on name throws if the model has no
     * name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun setSelectCity(regionsData: PinyinCityModel) {
        EventBus.getDefault().removeStickyEvent(regionsData)
        tvCity.text = regionsData.name
        this.regionsData = regionsData
        cityName = this.regionsData?.name!!
        setView()
        repostRefreshData()
    }

    fun setView() {
        tvCity.text = regionsData?.name
    }

    fun initView() {
        // Bolds tab 1 to match the setCurrentItem(1) call at the end of this method.
        setTabStyle(1)
        tvLandmark.setOnClickListener { changeTab(0) }
        tvBooking.setOnClickListener { changeTab(2) }
        tvTickets.setOnClickListener { changeTab(1) }
        // The tap does nothing until a current city with an id exists.
        imgSearch.setOnClickListener { CitiesManager.instance().currentCityModel?.id?.let { SearchFragment.start(this, it) } }
        tvCity.setOnClickListener { CitySelectorActivity.start(context!!, regionsData?.name) }
        imgLocation.setOnClickListener { CitySelectorActivity.start(context!!, regionsData?.name) }


        fragmentAdapter = NewFoundMainPagerAdapter(childFragmentManager)
        viewPager.adapter = fragmentAdapter
        // Only onPageSelected is used, which keeps the bold tab in step with swipes as well as
        // with taps.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                setTabStyle(p0)
            }
        })
        viewPager.setCurrentItem(1, true)
    }

    override fun onResume() {
        super.onResume()
        // Skipped when there is no adapter. Each of the three pages that is detached gets onResume
        // forwarded to it, and getItem returning null would throw. The city label is then
        // refreshed from the shared current city, so changes made elsewhere show up here.
        fragmentAdapter?.let {
            if (it.getItem(0)!!.isDetached) {
                fragmentAdapter?.getItem(0)?.onResume()
            }

            if (it.getItem(1)!!.isDetached) {
                fragmentAdapter?.getItem(1)?.onResume()
            }

            if (it.getItem(2)!!.isDetached) {
                fragmentAdapter?.getItem(2)?.onResume()
            }
            if (CitiesManager.instance().currentCityModel != null) {
                tvCity.text = CitiesManager.instance().currentCityModel?.name
            }
        }
    }

    fun changeTab(tabNumber: Int) {
        viewPager.setCurrentItem(tabNumber, true)
        setTabStyle(tabNumber)
    }

    /**
     * All three tabs are reset first, so exactly one is bold for 0, 1 or 2, and none is bold for
     * any other value.
     */
    fun setTabStyle(selectTab: Int) {
        tvLandmark.typeface = Typeface.DEFAULT
        tvTickets.typeface = Typeface.DEFAULT
        tvBooking.typeface = Typeface.DEFAULT
        when (selectTab) {
            0 -> tvLandmark.typeface = Typeface.DEFAULT_BOLD
            1 -> tvTickets.typeface = Typeface.DEFAULT_BOLD
            2 -> tvBooking.typeface = Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Request codes that onRequestPermissionsResult compares against, so they must stay distinct.
     */
    var READ_CONTACTS_REQUEST = 10
    var READ_FIND_LOCATION_REQUEST = 11
    var READ_FIND_CALL_PHONE_REQUEST = 100

    /**
     * Only READ_EXTERNAL_STORAGE is checked, though both storage permissions are requested. When
     * it is already granted, the flow moves straight on to the location check.
     */
    fun checkStoragePermission() {
        //权限还没有授予，需要在这里写申请权限的代码
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), READ_CONTACTS_REQUEST)
        } else {
            checkLocationPermission()
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Whatever the storage answer is, the flow continues to the location check.
        if (requestCode == READ_CONTACTS_REQUEST) {
            if (grantResults.size == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            checkLocationPermission()
        } else if (requestCode == READ_FIND_LOCATION_REQUEST) {
            // The size check matches the two permissions requested, and only the first, fine
            // location, decides the branch. An empty result, as from a cancelled dialog, posts
            // nothing. A grant does not start the client here; it only posts the event chosen by
            // eventObject.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when (eventObject) {
                    is FirstLocationModel -> {

                        EventBus.getDefault().postSticky(FirstlocationActionModel())
                    }
                    is CheckRestartLocation -> {
                        EventBus.getDefault().postSticky(ReStartLocationModel())
                    }
                    else -> EventBus.getDefault().postSticky(ReStartLocation())
                }

            } else if (grantResults.size == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
                ToastUtils.showShort("建议开启定位，获取准确地标信息")
            }
        } else if (requestCode == READ_FIND_CALL_PHONE_REQUEST) {

            // The phone dialog opens only when the first result is a grant.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                callPhone()

            } else if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                ToastUtils.showShort("建议开启拨打电话权限")
            }
        }
    }


    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,maxSdkVersion = 40)
    fun checkIsRequstPermission() {
        // Only fine location is checked. When it is missing, the default-city landmark event is
        // posted and a short toast is shown instead of starting the client.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationClient.start()
        } else {

            EventBus.getDefault().postSticky(LoadDefaultCityLanmarkModel())
            ToastUtils.showShort("建议开启定位，获取准确地标信息")
        }
    }

    fun checkLocationPermission() {

        //权限还没有授予，需要在这里写申请权限的代码
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions is used, so the result comes back to this
            // fragment's onRequestPermissionsResult under READ_FIND_LOCATION_REQUEST.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), READ_FIND_LOCATION_REQUEST)
        } else {

            locationClient.start()
        }
    }

    fun checkCallPhonePermission() {

        // Same pattern as the location check: request the permission if it is missing, otherwise
        // go straight to callPhone.
        if (ContextCompat.checkSelfPermission(this.activity!!,
                        Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    arrayOf(Manifest.permission.CALL_PHONE),
                    READ_FIND_CALL_PHONE_REQUEST)
        } else {

            callPhone()
        }
    }

    fun callPhone() {
        // Only confirming the dialog dials the service number; cancel does nothing.
        DialogUtils.showServicePhone(activity!!, KeyConstants.SERVICE_PHONE, object : ConfirmCancelListener {
            override fun confirm() {
                CommUtils.callPhoneToPanel(this@NewFoundMainFragment.activity, KeyConstants.SERVICE_PHONE)
            }

            override fun cancel() {
            }

        })
    }

    override fun onDestroy() {
        // The listener is detached before the client stops, so no fix arrives and touches views
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        if (this::locationClient.isInitialized) {
            locationClient.unRegisterLocationListener(locationListener)
            locationClient.stop()
        }
        super.onDestroy()
    }
}
