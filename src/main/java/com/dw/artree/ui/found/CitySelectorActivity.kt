/*
 * Lets the user pick a city in one of three ways: a single location fix, a tap on an alphabetised
 * list, or typing into a search box that opens a popup of matches. The presenter loads the cities,
 * parseCities groups them into the letter-keyed maps, and cityListAdapter displays them, while the
 * letter side bar jumps the list to a section. Every selection path saves the model as a recent
 * city, makes it CitiesManager's current city, posts it on EventBus and finishes the activity.
 * Locating first passes a runtime permission check, whose result comes back through
 * onRequestPermissionsResult before startLocating starts the client.
 */
package com.dw.artree.ui.found

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.cusview.LetterListView
import com.dw.artree.model.IndexPinyinData
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.model.ReSelectCity
import com.dw.parse.manager.CitiesManager
import com.dw.utils.SaveDataCommonsUtils
import org.greenrobot.eventbus.EventBus
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils

/**
 * 选择城市
 */
class CitySelectorActivity : BaseFragmentActivity(), CitySelectorContract.View {
    /**
     * These views are looked up lazily from rootView, so none of them may be read before
     * addRootGroupView in onCreate has inflated the layout.
     */
    val titleView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    val etInput by lazy { rootView.findViewById<EditText>(R.id.et_input) }
    val imgBack by lazy { rootView.findViewById<ImageView>(R.id.img_left) }
    val choicecity_recyclerview by lazy { rootView.findViewById<ListView>(R.id.choicecity_recyclerview) }
    val resultRecycleView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
    val choicecity_city_letterlistview by lazy { rootView.findViewById<LetterListView>(R.id.choicecity_city_letterlistview) }

    companion object {
        /**
         * Launches the selector. A non-null city is shown as the current city and skips automatic
         * locating, while null makes onCreate start locating at once.
         */
        fun start(context: Context, city: String?) {
            val intent = Intent(context, CitySelectorActivity::class.java)
            intent.putExtra("city", city)
            context.startActivity(intent)
        }
    }



    /**
     * Set from the location fix in locationListener and stays null until a fix arrives.
     */
    var city: String? = null    //(当前城市)
    lateinit var cityListAdapter: CityListAdapter
    lateinit var locationClient: LocationClient
    /**
     * Assigned only inside the location callback, so reading it before a fix arrives throws
     * because it is lateinit.
     */
    lateinit var myLocation: BDLocation

    override lateinit var root: View
    override val presenter: CitySelectorContract.Presenter = CitySelectorPresenter(this)
    /**
     * Request code for the direct request made inside startLocating, kept distinct from
     * REQUEST_STARTLOCATING so the result handler can tell the two paths apart.
     */
    var READ_FIND_LOCATION_REQUEST = 11
    /**
     * Maps each letter to its cities, and LinkedHashMap keeps the insertion order initCitiesist
     * gives. Reassigning a seeded letter keeps its place, while a letter that was not seeded, such
     * as I, is appended after Z.
     */
    var maps = LinkedHashMap<String, List<PinyinCityModel>>()
    /**
     * A reused buffer of search matches, cleared on every search and handed to the popup adapter.
     */
    var filterList = mutableListOf<PinyinCityModel>()
    var filterCitiesAdapter: FilterCitiesAdapter? = null

    /**
     * Receives the single location fix and shows the reported city. It then looks for the first
     * known city whose name is contained in the reported one, so a reported name with a suffix
     * still matches the shorter stored name. A match becomes the current city, is posted both
     * sticky as a ReSelectCity and plainly as the model, and is saved as recent. The activity
     * finishes whether or not a city matched.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            city = location.city

            titleView.text = "当前城市-${city}"
            myLocation = location
            cityListAdapter.setMyLocationCity(city)

            var model: PinyinCityModel? = null
            if (CitiesManager.instance().getCities() != null) {
                model = CitiesManager.instance().getCities()!!.find { location.city?.contains(it.name) == true }
                if (city != null && model != null) {
                    CitiesManager.instance().currentCityModel = model
                    // Posted sticky so that a subscriber registering after this activity finishes
                    // still receives the located city.
                    EventBus.getDefault().postSticky(ReSelectCity(model.ceCityId, model.name, 0))
                }
            }
            model?.let {
                SaveDataCommonsUtils.saveLatelyCities(it)
                CitiesManager.instance().currentCityModel = it
                titleView.text = "当前城市-${it.name}"
                EventBus.getDefault().post(it)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The steps run in a fixed order: the layout is inflated before any lazy view is read, and
        // the adapter exists before the location client registers its listener, because that
        // callback writes to cityListAdapter.
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_city_selector_layout)
        initView()
        cityListAdapter = CityListAdapter(this)
        choicecity_recyclerview.adapter = cityListAdapter
        // Recent cities come from local storage and are set before the full list has loaded.
        cityListAdapter.setLatelyCityList(SaveDataCommonsUtils.getLatelyCities())
        choicecity_recyclerview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                try {
                    // Row 0 is the locate entry, and tapping it asks for a fresh fix.
                    if (position == 0) {
                        startLocatingWithPermissionCheck()

                    } else {
                        // Rows below the header are offset by two into the adapter's items, so row
                        // 2 maps to item 0. Exceptions from the index or the cast are caught and
                        // printed.
                        val model = cityListAdapter.getItem(position - 2) as PinyinCityModel
                        SaveDataCommonsUtils.saveLatelyCities(model)
                        CitiesManager.instance().currentCityModel = model
                        titleView.text = "当前城市-${model.name}"
                        // Posted sticky so the screen that opened the selector picks up the choice
                        // after this one closes.
                        EventBus.getDefault().postSticky(model)
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Built on the application context and configured below for one high-accuracy fix that
        // includes address and nearby POI data.
        locationClient = LocationClient(Utils.getApp()).apply {
            val option = LocationClientOption()

            option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//高精度定位模式

            option.setOpenGps(true)

            option.setCoorType("bd09ll")//百度经纬度坐标

            option.setScanSpan(0)//单次定位

            option.setIgnoreKillProcess(false)

            option.setIsNeedAddress(true)//需要地址信息

            option.setIsNeedLocationPoiList(true)//需要周边POI信息



            this.locOption = option
            // The listener is registered here, but only startLocating starts the client.
            registerLocationListener(locationListener)


        }
        choicecity_city_letterlistview.apply {
            setOnTouchingLetterChangedListener { s ->
                val position = cityListAdapter.getIndexPitionByPinyin(s)
                // The adapter returns -1 for a letter that has no section, and then the list stays
                // where it is.
                if (position != -1) {
                    choicecity_recyclerview.setSelection(position)
                }
            }
        }
        // The letters must be seeded before loadPinyinCities, because showCities fills the same
        // map.
        initCitiesist()
        presenter.loadPinyinCities()

        // Launching through start always puts the key into the extras, even for a null city, so
        // the null check alone decides which branch runs.
        if (intent.extras.containsKey("city") && intent.extras.getString("city") != null) {
            titleView.text = "当前城市-${intent.getStringExtra("city")}"
            cityListAdapter.setMyLocationCity(intent.getStringExtra("city"))
        } else {
            startLocatingWithPermissionCheck()
        }
        cityListAdapter.notifyDataSetChanged()
        etInput.run {

            addTextChangedListener(object : TextWatcher {
                // Every edit reruns the search, so a popup appears as the user types.
                override fun afterTextChanged(s: Editable) {
                    findCitiesByExpresstion(this@CitySelectorActivity.etInput.text.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // The search key also runs the search, but only when the text is non-empty. Returning
            // true consumes the action; any other action falls through with false.
            this.setOnEditorActionListener { v, actionId, event ->

                if (actionId == EditorInfo.IME_ACTION_SEARCH && this@CitySelectorActivity.etInput.text.isNotEmpty()) {
                    resultRecycleView.visibility = View.GONE
                    findCitiesByExpresstion(this@CitySelectorActivity.etInput.text.toString())
                    return@setOnEditorActionListener true
                }
                false
            }
        }
    }

    /**
     * Seeds every letter the side bar and the adapter expect with an empty list, so a letter
     * without cities still has its key and its place in order.
     */
    fun initCitiesist() {
        mutableListOf("A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z")
                .forEach {
                    maps[it] = mutableListOf()
                }
    }

    /**
     * Scans every city already grouped in maps, in letter order, and keeps those whose name
     * contains the input field's current text. For example, typing one character collects every
     * city containing it. Empty input does nothing and leaves any earlier popup as it was, and the
     * presenter check skips the scan until city data exists.
     */
    fun findCitiesByExpresstion(expression: String) {
        if (!TextUtils.isEmpty(expression)) {
            if (presenter.cities != null) {
                filterList.clear()
                maps.keys.forEach {
                    maps[it]?.let { it-> it.forEach {m->
                        if (m.name.contains(etInput.text.toString()))
                        {
                            filterList.add(m)
                        }
                    } }


                }
                showFilterCities()
            }


        }
    }

    @SuppressLint("NewApi")
    fun showFilterCities() {
        // The popup is anchored under the search input row.
        val view = findViewById<View>(R.id.ll_search_input)
        shoPricePopupWindow(view)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun shoPricePopupWindow(pv: View) {

        val contentview = LayoutInflater.from(this)
                .inflate(R.layout.score_dialog_layout, null)
        val height = CommonUtils.dp2px(200) + CommonUtils.dp2px(5)
        val width = ScreenUtils.getScreenWidth() - CommonUtils.dp2px(30) * 2
        val window = PopupWindow(contentview,
                width, height, true)

        val listview = contentview.findViewById<RecyclerView>(R.id.listview)
        if (null == filterCitiesAdapter) {
            filterCitiesAdapter = FilterCitiesAdapter()

        }
        val layoutLinearManager = LinearLayoutManager(this)
        listview.layoutManager = layoutLinearManager
        layoutLinearManager.setOrientation(LinearLayoutManager.VERTICAL)

        filterCitiesAdapter?.run {
            // Tapping a child view in a match row selects that city the same way a list row does,
            // also asks NewLandmarkfragment to reload its sorts, and then finishes.
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                    val model = filterCitiesAdapter?.getItem(position) as PinyinCityModel

                    SaveDataCommonsUtils.saveLatelyCities(model)
                    CitiesManager.instance().currentCityModel = model
                    titleView.text = "当前城市-${model.name}"
                    EventBus.getDefault().postSticky(model)
                    NewLandmarkfragment.landmarkSorts


                    finish()
                }
            })
        }


        listview.adapter = filterCitiesAdapter

        window.isTouchable = true
        // Tapping the popup's frame area closes it.
        contentview.findViewById<View>(R.id.rl_frame).setOnClickListener { window.dismiss() }
        window.isFocusable = true
        window.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                return false

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        })

        window.setBackgroundDrawable(BitmapDrawable()) // 要为popWindow设置一个背景才有效
        // The adapter is handed filterList, the same list that the next search clears and refills.
        filterCitiesAdapter?.setNewData(filterList)
        filterCitiesAdapter?.notifyDataSetChanged()
        // Shown 32 dp to the right of the anchor's left edge, directly beneath it.
        window.showAsDropDown(pv, CommonUtils.dp2px(32), 0, Gravity.CENTER_HORIZONTAL)
    }

    fun initView() {
        // The back arrow closes the screen without choosing a city.
        imgBack.setOnClickListener({
            finish()
        })
    }

    /**
     * 初始化城市列表
     */
    override fun showCities() {
        // Runs after the presenter has loaded its data, so getCities is expected to return a value
        // here; a null would throw.
        val cities = presenter.cities!!
        parseCities(cities)
        cityListAdapter.setData(maps)
    }

    /**
     * Copies each non-empty letter group into maps. A null or empty group leaves the seeded empty
     * list in place, or no key at all for I, O, U and V, which initCitiesist never seeds.
     */
    fun parseCities(item: IndexPinyinData) {
        item.A?.takeIf { it.isNotEmpty() }?.run { maps["A"] = this.toMutableList() }
        item.B?.takeIf { it.isNotEmpty() }?.run { maps["B"] = this.toMutableList() }
        item.C?.takeIf { it.isNotEmpty() }?.run { maps["C"] = this.toMutableList() }
        item.D?.takeIf { it.isNotEmpty() }?.run { maps["D"] = this.toMutableList() }
        item.E?.takeIf { it.isNotEmpty() }?.run { maps["E"] = this.toMutableList() }
        item.F?.takeIf { it.isNotEmpty() }?.run { maps["F"] = this.toMutableList() }
        item.G?.takeIf { it.isNotEmpty() }?.run { maps["G"] = this.toMutableList() }
        item.H?.takeIf { it.isNotEmpty() }?.run { maps["H"] = this.toMutableList() }
        item.I?.takeIf { it.isNotEmpty() }?.run { maps["I"] = this.toMutableList() }
        item.J?.takeIf { it.isNotEmpty() }?.run { maps["J"] = this.toMutableList() }
        item.K?.takeIf { it.isNotEmpty() }?.run { maps["K"] = this.toMutableList() }
        item.L?.takeIf { it.isNotEmpty() }?.run { maps["L"] = this.toMutableList() }
        item.M?.takeIf { it.isNotEmpty() }?.run { maps["M"] = this.toMutableList() }
        item.N?.takeIf { it.isNotEmpty() }?.run { maps["N"] = this.toMutableList() }
        item.O?.takeIf { it.isNotEmpty() }?.run { maps["O"] = this.toMutableList() }
        item.P?.takeIf { it.isNotEmpty() }?.run { maps["P"] = this.toMutableList() }
        item.Q?.takeIf { it.isNotEmpty() }?.run { maps["Q"] = this.toMutableList() }
        item.R?.takeIf { it.isNotEmpty() }?.run { maps["R"] = this.toMutableList() }
        item.S?.takeIf { it.isNotEmpty() }?.run { maps["S"] = this.toMutableList() }
        item.T?.takeIf { it.isNotEmpty() }?.run { maps["T"] = this.toMutableList() }
        item.U?.takeIf { it.isNotEmpty() }?.run { maps["U"] = this.toMutableList() }
        item.V?.takeIf { it.isNotEmpty() }?.run { maps["V"] = this.toMutableList() }
        item.W?.takeIf { it.isNotEmpty() }?.run { maps["W"] = this.toMutableList() }
        item.X?.takeIf { it.isNotEmpty() }?.run { maps["X"] = this.toMutableList() }
        item.Y?.takeIf { it.isNotEmpty() }?.run { maps["Y"] = this.toMutableList() }
        item.Z?.takeIf { it.isNotEmpty() }?.run { maps["Z"] = this.toMutableList() }
    }

    override fun onDestroy() {
        locationClient.unRegisterLocationListener(locationListener)
        locationClient.stop()
        super.onDestroy()

    }


    /**
     * The permissions requested on the path for SDK 25 and below in
     * startLocatingWithPermissionCheck.
     */
    val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, maxSdkVersion = 25)
    fun startLocating() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            ActivityCompat.requestPermissions(this, permissions, READ_FIND_LOCATION_REQUEST)
        } else {
            locationClient.start()

        }

    }

    /**
     * Request code for the path for SDK 25 and below, answered by the two-argument extension.
     */
    private val REQUEST_STARTLOCATING = 7


    @TargetApi(Build.VERSION_CODES.M)
    fun startLocatingWithPermissionCheck() {
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            startLocating()
            return
        }
        if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTLOCATING)) {
            startLocating()
        } else {
            requestPermissions(PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING)
        }
    }

    /**
     * An extension overload that takes only the code and the results, and starts locating only
     * when PermissionUtils finds every result granted.
     */
    fun CitySelectorActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_STARTLOCATING && PermissionUtils.verifyPermissions(*grantResults)) {
            startLocating()
        }
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            READ_FIND_LOCATION_REQUEST -> {
                if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                } else {
                    startLocating()
                }
            }
            // This resolves to the two-argument extension above, not to this override.
            REQUEST_STARTLOCATING -> onRequestPermissionsResult(requestCode, grantResults)
        }


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }

        return super.onKeyDown(keyCode, event)
    }

}
