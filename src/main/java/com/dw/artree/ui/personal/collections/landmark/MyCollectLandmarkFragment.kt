/*
 * Shows the user's collected landmarks in a paged, pull-to-refresh list and passes the device's
 * current position to the list adapter. onCreateView builds the top bar, swipe layout, recycler
 * view and adapter, configures a Baidu LocationClient and registers a listener, starts the
 * presenter, and then requests location through the permission-checking extension. Each location
 * fix is stored and handed to adapter.setLocation. Refresh resets the presenter's paging before
 * loading, and load-more advances it by one page. EventBus stays registered from onStart to
 * onStop, so a RefreshEvent reloads the list only while the fragment is started.
 */
package com.dw.artree.ui.personal.collections.landmark

import android.graphics.Typeface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.Utils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.TopicTarget
import com.dw.artree.ui.found.FoundMainFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MyCollectLandmarkFragment : BaseFragment(), MyCollectLandmarkContract.View {

    override lateinit var root: View
    /**
     * Created on first access with this fragment as its view; presenter.start() in onCreateView is
     * the first use here.
     */
    override val presenter: MyCollectLandmarkContract.Presenter by lazy {
        MyCollectLandmarkPresenter(this)
    }
    /**
     * These lazy lookups read root, so touching them before onCreateView assigns it throws.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }
    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    override val adapter: MyCollectLandmarkAdapter by lazy {
        MyCollectLandmarkAdapter(emptyList())
    }
    /**
     * Only the location listener assigns these, so reading them before the first fix throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myLocation: LatLng
    lateinit var location: LatLng
    lateinit var locationClient: LocationClient

    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    /**
     * Copies the fix's latitude and longitude into both fields, then gives the adapter the same
     * point.
     */
    val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            myLocation = LatLng(location.latitude, location.longitude)
            this@MyCollectLandmarkFragment.location = LatLng(location.latitude, location.longitude)
            adapter.setLocation(myLocation)
        }
    }

    /**
     * startLocating checks this list, which holds the same five permissions the dispatcher
     * requests.
     */
    private val PERMISSION_STARTLOCATING = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_PHONE_STATE"
    )

    override val parent: FoundMainFragment
        get() = parentFragment as FoundMainFragment

    override fun onCreateView(): View {
        // root must be assigned first because every lazy view property looks itself up inside it.
        root = inflate(activity!!, R.layout.fragment_mycollect_trends_layout)

        with(topbar) {
            addLeftBackImageButton().setOnClickListener { activity!!.finish() }
            setTitle("地标收藏").typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        with(swipeRefreshLayout) {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCollectLandmarkFragment)
        }
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
        }
        with(adapter) {
            // Load-more is bound to the recycler view so scrolling near the end calls
            // onLoadMoreRequested.
            setOnLoadMoreListener(this@MyCollectLandmarkFragment, recyclerView)
            loadMoreView = CustomLoadMoreView()
            // The tapped row is stored as the adapter's selectedItem before dispatching, and
            // openDetailUI reads it from there; only the container view opens details.
            setOnItemChildClickListener { baseQuickAdapter, view, position ->
                selectedItem = baseQuickAdapter.data[position] as TopicTarget
                when (view.id) {
                    R.id.container -> openDetailUI()
                }
            }
        }
        // The adapter is attached only after its load-more view and click handling are set up.
        with(recyclerView) {
            adapter = this@MyCollectLandmarkFragment.adapter
        }
        locationClient = LocationClient(Utils.getApp())
        locationClient.setLocOption(LocationClientOption().apply {
            locationMode =
                LocationClientOption.LocationMode.Hight_Accuracy;//可选，设置定位模式
            isOpenGps = true // 打开gps
            coorType = "bd09ll";
            setScanSpan(0)// 可选，设置发起定位请求的间隔，int类型，单位ms
            setIgnoreKillProcess(false)
            setIsNeedAddress(true)// 可选，设置是否需要地址信息
            setIsNeedLocationPoiList(true)// 可选，设置是否需要POI结果
        })
        // 注册监听
        locationClient.registerLocationListener(locationListener)

        // The list load starts before any location fix exists, so the first rows render without a
        // position.
        presenter.start()
        startLocatingWithPermissionCheck()
        return root
    }

    /**
     * 仅在已获得权限时开始定位
     */
    @NeedsPermission(
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_PHONE_STATE, maxSdkVersion = 25
    )
    /**
     * The permission check is repeated here, so the newer-SDK path in the dispatcher does nothing
     * unless all five permissions are held.
     */
    fun startLocating() {
        val activity = activity
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
            locationClient.start()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the result to the generated extension, which starts locating only for its own
        // request code when every permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached only while the fragment is resumed, so fixes that arrive while
        // it is paused are not delivered.
        locationClient.registerLocationListener(locationListener)
    }

    override fun onPause() {
        super.onPause()
        locationClient.unRegisterLocationListener(locationListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because onDestroy can run without onCreateView having assigned the client.
        if (::locationClient.isInitialized) {
            locationClient.stop()
        }
    }

    //==================================EventBus分割线=======================================================
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, where onRefresh changes the swipe layout's refreshing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    /**
     * Shows the spinner and rewinds paging, so a refresh after page 3 reloads from page 0 with
     * hasNext set again.
     */
    override fun onRefresh() {
        with(swipeRefreshLayout) {
            isRefreshing = true
        }
        with(presenter) {
            page = 0
            hasNext = true
            loadCollectLandmarks()
        }
    }

    /**
     * The page is advanced before loading, so the request after page 0 asks for page 1.
     */
    override fun onLoadMoreRequested() {
        with(presenter) {
            page++
            page
            loadCollectLandmarks()
        }
    }

    override fun openDetailUI() {
        // Opens the detail screen only when the selected item has a target, passing that target's
        // id.
        if (adapter.selectedItem!!.target != null) {
            val id = adapter.selectedItem!!.target.id
            LandmarkDetailActivity.start(activity as BaseFragmentActivity, adapter.selectedItem!!.target.id)
        }
    }
}
