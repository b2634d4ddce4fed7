/*
 * Runs the discovery screen. It shows a three-page pager of landmark, exhibition and activity
 * lists, with a sort control placed as a fourth custom tab, plus a city picker, search, a map
 * toggle and a floating add pane. City state (cityId, cityName, cityPosition) can come from the
 * start() arguments, a Baidu location fix, the city popup or a sticky ReSelectCity event, and each
 * of these paths copies cityId into the AddPane. Child lists are driven through EventBus: a
 * RefreshEvent after a sort or city change, a sticky SelectCityEvent, and a sticky LoadStart
 * posted 3 s after a fix. onCreateView builds the location client before registering with
 * EventBus, and onDestroy unregisters and stops the client.
 */
package com.dw.artree.ui.found

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.Utils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.CheckLocationModel
import com.dw.artree.model.City
import com.dw.artree.model.FirstlocationActionModel
import com.dw.artree.model.LoadStart
import com.dw.artree.model.ReSelectCity
import com.dw.artree.ui.found.exhibitions.ExhibitionsFragment
import com.dw.artree.ui.found.landmarks.LandmarksFragment
import com.dw.artree.ui.found.map.MapsFragment
import com.dw.artree.ui.found.search.SearchFragment
import com.dw.artree.ui.personal.CertRealNameFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * 发现：艺术地标、展览、活动
 */
@RuntimePermissions
class FoundMainFragment : BaseFragment() {

    companion object {
        /**
         * Index order matches pager page order (0 landmark, 1 exhibition, 2 activity);
         * onPageSelected, the pager adapter, the sort click handler and setTextToSortTV all rely
         * on it.
         */
        val whichs = listOf("LANDMARK", "EXHIBITION", "ACTIVITY")

        //艺术地标排序
        val landmarkSorts = listOf("AUTO" to "智能排序",
                "DISTANCE" to "距离最近",
                "SURROUNDINGS" to "环境",
                "SERVICE" to "服务",
                "EXPERIENCE" to "体验",
                "TRAFFIC" to "交通",
                "FACILITIES" to "设施"
        )
        //宝展馆和活动排序
        val exhibitionSorts = listOf("AUTO" to "智能排序",
                "DISTANCE" to "距离最近",
                "WORTHY" to "值得去"
        )
        /**
         * Bundle keys written by start() and read back in onCreateView.
         */
        val ARG_MY_LOCATION = "mylocation"
        var ARG_LOCATION = "location"
        val ARG_CITY_ID = "cityId"
        val ARG_CITIES = "allCities"

        /**
         * The cities array is stored as a Serializable and read back with filterIsInstance, so any
         * non-City entries are silently dropped.
         */
        fun start(context: BaseFragmentActivity, mylocation: LatLng, location: LatLng, cityId: Long, cities: Array<City>) {
            val frag = FoundMainFragment()
            val args = Bundle()
            args.putParcelable(ARG_MY_LOCATION, mylocation)
            args.putParcelable(ARG_LOCATION, location)
            args.putLong(ARG_CITY_ID, cityId)
            args.putSerializable(ARG_CITIES, cities)
            frag.arguments = args
            context.startFragment(frag)
        }
    }

    /**
     * Assigned first thing in onCreateView; every lazy view below resolves against it, so touching
     * one earlier throws.
     */
    lateinit var root: View
    lateinit var citiesPopup: QMUIListPopup
    lateinit var locationClient: LocationClient

    /**
     * Checked together in startLocating; locating starts only when all five are granted.
     */
    private val PERMISSION_STARTLOCATING = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)

    var cityName: String = ""
    /**
     * Reset to (0,0) whenever a city is picked from the popup.
     */
    var myLocation = LatLng(0.0, 0.0)
    var location = LatLng(0.0, 0.0)
    /**
     * Stays -1 when a name lookup against cities finds no match.
     */
    var cityId = -1L
    var cities: List<City> = emptyList()
    /**
     * Forwarded to MapsFragment as "position"; set by the city popup or by ReSelectCity.
     */
    var cityPosition = 0
    /**
     * Toggled by openListUI to choose between pushing MapsFragment and popping the child back
     * stack.
     */
    var isShowMaps = false
    var which = whichs[0]
    lateinit var sortTV: TextView
    lateinit var landmarkSortPopup: QMUIListPopup
    lateinit var exhibitionSortPopup: QMUIListPopup
    lateinit var activitySortPopup: QMUIListPopup
    /**
     * Indexes into landmarkSorts; exhibitionSort and activitySort both index exhibitionSorts,
     * because the activity popup lists the same labels.
     */
    var landmarkSort = 0
    var exhibitionSort = 0
    var activitySort = 0
    val pager: QMUIViewPager by lazy { root.findViewById<QMUIViewPager>(R.id.content_pager) }
    /**
     * Built on childFragmentManager, so the list pages are children of this fragment.
     */
    val adapter: ListFragmentPagerAdapter by lazy { ListFragmentPagerAdapter(childFragmentManager) }
    val tabs: QMUITabSegment by lazy { root.findViewById<QMUITabSegment>(R.id.tabs) }
    val cityTV: TextView by lazy { root.findViewById<TextView>(R.id.city_tv) }
    /**
     * Found as an EditText but used only as a click target that opens search.
     */
    val searchET: TextView by lazy { root.findViewById<EditText>(R.id.search_et) }
    val toggleTV: TextView by lazy { root.findViewById<TextView>(R.id.toggle_tv) }

    val fab: ImageView by lazy { root.findViewById<ImageView>(R.id.fab) }

    /**
     * Created with whatever cityId holds on first access; every later city change pushes the new
     * id through addPne.cityId.
     */
    val addPne: AddPane by lazy { AddPane(cityId, this, root) }
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        //获取定位回调
        override fun onReceiveLocation(location: BDLocation) {
            // The fix replaces both the own position and the working location.
            myLocation = LatLng(location.latitude, location.longitude)
            this@FoundMainFragment.location = LatLng(location.latitude, location.longitude)
            cityTV.text = location.city
            cityName = location.city
            // Exact name match against the current cities; for example, if the fix reports a city
            // missing from the list, or the list has not loaded yet, cityId becomes -1.
            cityId = cities.firstOrNull { it.name == cityName }?.let {
                it.id
            } ?: -1L
            addPne.cityId = cityId
            // Delays the sticky LoadStart by 3000 ms; because it is sticky, subscribers that
            // register later still receive it.
            Handler().postDelayed({
                EventBus.getDefault().postSticky(LoadStart())   //定位成功后开始加载
            }, 3000)
        }
    }

    override fun onCreateView(): View {
        // activity!! throws if the fragment is detached.
        root = inflate(activity!!, R.layout.fragment_found_main)
        arguments?.let { args ->
            args.getParcelable<LatLng>(ARG_MY_LOCATION)?.let { myLocation = it }
            args.getParcelable<LatLng>(ARG_LOCATION)?.let { location = it }
            // Falls back to the current -1 when no id was passed.
            cityId = args.getLong(ARG_CITY_ID, cityId)
            (args.getSerializable(ARG_CITIES) as? Array<*>)?.let { cities = it.filterIsInstance<City>() }
        }
        // Asynchronous; its callback replaces cities and rebuilds citiesPopup, while initPopup
        // below first builds that popup from the argument cities.
        loadCities()
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Switching pages updates which and shows the label of that page's stored sort choice.
            override fun onPageSelected(p0: Int) {
                which = whichs[p0]
                setTextToSortTV()
            }
        })
        // High-accuracy mode with GPS on, bd09ll coordinates and an address lookup, so the
        // callback receives a city name.
        locationClient = LocationClient(Utils.getApp())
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
        // Registered once the location client exists so sticky events delivered on registration
        // can use it; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // Three tabs mirror the three pager pages; a fourth, untitled tab carries sortTV.
        val tab1 = QMUITabSegment.Tab("艺术地标")
        tabs.addTab(tab1)
        val tab2 = QMUITabSegment.Tab("展览")
        tabs.addTab(tab2)
        val tab3 = QMUITabSegment.Tab("活动")

        tabs.addTab(tab3)

        sortTV = TextView(tabs.context)
        sortTV.text = "智能排序"
        sortTV.gravity = Gravity.CENTER_VERTICAL
        sortTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_up, 0)
        sortTV.compoundDrawablePadding = ConvertUtils.dp2px(2f)
        sortTV.setTextColor(color(R.color.qmui_config_color_50_pure_black))
        sortTV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Opens the sort popup that belongs to the current page.
        sortTV.setOnClickListener {
            when (which) {
                whichs[0] -> landmarkSortPopup.show(sortTV)
                whichs[1] -> exhibitionSortPopup.show(sortTV)
                whichs[2] -> activitySortPopup.show(sortTV)
            }
        }
        val tab4 = QMUITabSegment.Tab(null, null, null, false)
        tab4.addCustomView(sortTV)
        tabs.addTab(tab4)

        // With adapter titles off, the tabs added above are kept and the fourth tab has no page
        // behind it.
        tabs.findViewById<QMUITabSegment>(R.id.tabs).setupWithViewPager(pager, false, true)

        toggleTV.setOnClickListener { openListUI() }

        initPopup()

        cityTV.setOnClickListener { citiesPopup.show(cityTV) }

        searchET.setOnClickListener { openSearchUI() }

        fab.setOnClickListener { addPne.show() }

        // Posted sticky, so a subscriber that registers after this call still receives it.
        EventBus.getDefault().postSticky(CheckLocationModel())
        return root
    }

    /**
     * 地图
     */
    fun openListUI() {
        // On the first press it replaces found_main_layout with MapsFragment, carrying the city
        // state, including cities under the key "cetices". The next press pops that entry off the
        // back stack.
        if (!isShowMaps) {
            val frf = MapsFragment()
            val bundle = Bundle()
            bundle.putString("cityName", cityName)
            bundle.putLong("cityId", cityId)
            bundle.putInt("position", cityPosition)
            bundle.putSerializable("cetices", cities as Serializable)
            frf.arguments = bundle
            // Animations come from the map fragment's own transition config.
            val config = frf.onFetchTransitionConfig()
            val name = frf.javaClass.simpleName
            childFragmentManager.beginTransaction().
                    setCustomAnimations(config.enter, config.exit, config.popenter, config.popout)
                    .replace(R.id.found_main_layout, frf, name).addToBackStack(name).commit()
            isShowMaps = true
        } else {
            isShowMaps = false
            childFragmentManager.popBackStack()
        }
    }

    private fun openCertUI() {
        startFragment(CertRealNameFragment())
    }

    private fun openSearchUI() {
        // Search receives the current cityId, which may be -1.
        SearchFragment.start(this, cityId)
    }

    /**
     * The sort popups must exist before any sortTV click; citiesPopup is rebuilt again when
     * loadCities returns.
     */
    private fun initPopup() {
        initLandmarkSortPopup()
        initExhibitionPopup()
        initActivitySortPopup()
        initCitiesPopup()
    }

    private fun initLandmarkSortPopup() {
        // Popup row positions map one-to-one to landmarkSorts indexes.
        var adapter = ArrayAdapter(context, R.layout.simple_list_item, landmarkSorts.map { it.second })
        landmarkSortPopup = QMUIListPopup(context, QMUIPopup.DIRECTION_NONE, adapter)
        landmarkSortPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        landmarkSortPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP)
        // Popup is 150 dp wide and 400 dp tall. On a click it stores the index, resets every row's
        // color, highlights the clicked row, relabels sortTV, dismisses, then posts a non-sticky
        // RefreshEvent that only current subscribers see.
        landmarkSortPopup.create(QMUIDisplayHelper.dp2px(context, 150), QMUIDisplayHelper.dp2px(context, 400), AdapterView.OnItemClickListener { parent, view, pos, _ ->
            landmarkSort = pos
            setWhiteColorToPopupItems(parent as ViewGroup)
            (view as TextView).setTextColor(color(R.color.qmui_config_color_blue))
            setTextToSortTV()
            landmarkSortPopup.dismiss()
            EventBus.getDefault().post(Events.RefreshEvent())
        })
    }

    private fun initExhibitionPopup() {
        var adapter = ArrayAdapter(context, R.layout.simple_list_item, exhibitionSorts.map { it.second })
        exhibitionSortPopup = QMUIListPopup(context, QMUIPopup.DIRECTION_NONE, adapter)
        exhibitionSortPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        exhibitionSortPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP)
        // Same flow as the landmark popup, storing into exhibitionSort.
        exhibitionSortPopup.create(QMUIDisplayHelper.dp2px(context, 150), QMUIDisplayHelper.dp2px(context, 400), AdapterView.OnItemClickListener { parent, view, pos, _ ->
            exhibitionSort = pos
            setWhiteColorToPopupItems(parent as ViewGroup)
            (view as TextView).setTextColor(color(R.color.qmui_config_color_blue))
            setTextToSortTV()
            exhibitionSortPopup.dismiss()
            EventBus.getDefault().post(Events.RefreshEvent())
        })
    }

    private fun initActivitySortPopup() {
        // Uses the exhibitionSorts labels; setTextToSortTV reads activitySort against that same
        // list.
        var adapter = ArrayAdapter(context, R.layout.simple_list_item, exhibitionSorts.map { it.second })
        activitySortPopup = QMUIListPopup(context, QMUIPopup.DIRECTION_NONE, adapter)
        activitySortPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        activitySortPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP)
        // Same flow as the landmark popup, storing into activitySort.
        activitySortPopup.create(QMUIDisplayHelper.dp2px(context, 150), QMUIDisplayHelper.dp2px(context, 400), AdapterView.OnItemClickListener { parent, view, pos, _ ->
            activitySort = pos
            setWhiteColorToPopupItems(parent as ViewGroup)
            (view as TextView).setTextColor(color(R.color.qmui_config_color_blue))
            setTextToSortTV()
            activitySortPopup.dismiss()
            EventBus.getDefault().post(Events.RefreshEvent())
        })
    }

    private fun initCitiesPopup() {
        // Takes a snapshot of the names at call time; each call replaces the previous popup.
        var adapter = ArrayAdapter(context, R.layout.simple_list_item, cities.map { it.name })
        citiesPopup = QMUIListPopup(context, QMUIPopup.DIRECTION_NONE, adapter)
        citiesPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        citiesPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP)
        // Copies the chosen city into all city state and the AddPane. SelectCityEvent is sticky so
        // later subscribers get the latest city; RefreshEvent is not.
        citiesPopup.create(QMUIDisplayHelper.dp2px(context, 150), QMUIDisplayHelper.dp2px(context, 400), AdapterView.OnItemClickListener { _, view, pos, _ ->
            cityPosition = pos
            cityName = cities[pos].name
            cityTV.text = cities[pos].name
            cityId = cities[pos].id
            myLocation = LatLng(0.0, 0.0)
            addPne.cityId = cityId
            citiesPopup.dismiss()
            EventBus.getDefault().postSticky(Events.SelectCityEvent(cityId))
            EventBus.getDefault().post(Events.RefreshEvent())
        })
    }

    fun loadCities() {
        Domains.commonDomain.getCities().enqueue(object : AbsCallback<List<City>>() {
            override fun onBusinessSuccess(model: Model<List<City>>) {
                // data!! throws if the response carries no data.
                cities = model.data!!
                // Re-resolves the id only when a name is already known; with an empty name, the id
                // from the arguments stays.
                if (!TextUtils.isEmpty(cityName)) {
                    cityId = cities.firstOrNull { it.name == cityName }?.let { it.id }
                            ?: -1L
                    addPne.cityId = cityId
                }
                initCitiesPopup()
            }
        })
    }

    /**
     * Permissions handled through PermissionsDispatcher, whose result delegate is called from
     * onRequestPermissionsResult.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            maxSdkVersion = 25)
    fun startLocating() {
        if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTLOCATING))
            locationClient.start()
    }

    /**
     * Sticky, so it is delivered at register time if posted earlier. It is removed so a later
     * registration does not restart locating again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFirstLocation(firstLocationModel: FirstlocationActionModel) {
        EventBus.getDefault().removeStickyEvent(firstLocationModel)
        locationClient.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventReSelectCity(selectCity: ReSelectCity) {
        cityId = selectCity.cityId
        cityName = selectCity.name
        cityPosition = selectCity.position
        cityTV.text = cityName
        addPne.cityId = cityId
        // Removed so re-registering does not reapply a stale selection.
        EventBus.getDefault().removeStickyEvent(selectCity)
        EventBus.getDefault().post(Events.RefreshEvent())
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher delegate so the annotated method can run.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Three pages in whichs order; pages 1 and 2 are both ExhibitionsFragment and differ only by
     * ARG_TYPE and FRAGMENT_TYPE.
     */
    class ListFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val num = 3

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already
         * attached.
         */
        override fun getItem(position: Int): BaseFragment? {
            var frag: BaseFragment
            when (position) {
                0 -> frag = LandmarksFragment()
                1 -> {
                    val exhibitionFrag = ExhibitionsFragment()
                    val bundle = Bundle()
                    bundle.putString(ExhibitionsFragment.ARG_TYPE, whichs[1])
                    bundle.putInt(ExhibitionsFragment.FRAGMENT_TYPE, 1)
                    exhibitionFrag.arguments = bundle
                    frag = exhibitionFrag
                }
                else -> {
                    val exhibitionFrag = ExhibitionsFragment()
                    val bundleActivity = Bundle()
                    bundleActivity.putString(ExhibitionsFragment.ARG_TYPE, whichs[2])
                    bundleActivity.putInt(ExhibitionsFragment.FRAGMENT_TYPE, 2)
                    exhibitionFrag.arguments = bundleActivity
                    frag = exhibitionFrag
                }
            }
            return frag
        }

        override fun getCount(): Int {
            return num
        }
    }

    /**
     * Label of the stored sort index for the current page; any unknown which yields an empty
     * label.
     */
    private fun setTextToSortTV() {
        sortTV.text = when (which) {
            whichs[0] -> landmarkSorts[landmarkSort].second
            whichs[1] -> exhibitionSorts[exhibitionSort].second
            whichs[2] -> exhibitionSorts[activitySort].second
            else -> ""
        }
    }

    /**
     * Casts every child row to TextView and resets its color before the clicked row is
     * highlighted.
     */
    private fun setWhiteColorToPopupItems(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val tv = parent.getChildAt(i) as TextView
            tv.setTextColor(color(R.color.qmui_config_color_50_pure_black))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Guarded because onDestroy can run without onCreateView ever having built the client.
        if (this::locationClient.isInitialized) {
            locationClient.unRegisterLocationListener(locationListener)
            locationClient.stop()
        }
        super.onDestroy()
    }
}
