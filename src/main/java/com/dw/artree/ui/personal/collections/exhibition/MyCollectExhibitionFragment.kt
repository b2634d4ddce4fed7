/*
 * Shows the user's collected items in a pull-to-refresh, load-more list that the presenter fills,
 * and opens the ticket detail screen when an item's container is tapped. Once the view is built,
 * the fragment asks for location, and each fix it receives goes to the adapter. The list reloads
 * on every resume, on every swipe, and on each RefreshEvent received between onStart and onStop.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.Manifest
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
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MyCollectExhibitionFragment : BaseFragment(), MyCollectExhibitionContract.View {

    /**
     * Both are set to the same coordinates on each fix, and reading either before the first fix
     * throws.
     */
    lateinit var location: LatLng
    lateinit var myLocation: LatLng
    lateinit var locationClient: LocationClient

    /**
     * Read from the argument bundle, so this throws if the fragment was created without arguments.
     */
    override val type: String by lazy {
        arguments!!.getString(ARG_TYPE)
    }

    /**
     * Built on first use with fragmentType, so the arguments must already be present when the
     * presenter is first touched.
     */
    override val presenter: MyCollectExhibitionContract.Presenter by lazy {
        MyCollectExhibitionPresenter(this,fragmentType)
    }

    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override val adapter: MyCollectExhibitionAdapter by lazy {
        MyCollectExhibitionAdapter(mutableListOf(),fragmentType)
    }

    companion object {
        val ARG_TYPE = "type"
        val FRAGMENT_TYPE="FRAGMENT_TYPE"
    }
    /**
     * Defaults to 0 when the key is missing, and the value is passed to both the presenter and the
     * adapter.
     */
    val fragmentType by lazy {
        arguments!!.getInt(FRAGMENT_TYPE)
    }
    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }
    override fun onCreateView(): View {
        // The root view must be assigned first, because the topbar, swipeRefreshLayout and
        // recyclerView lazies all look up their views inside it.
        root = inflate(activity!!, R.layout.fragment_mycollect_trends_layout)
        topbar.addLeftBackImageButton().setOnClickListener({
            activity!!.finish()
        })
        // Only type 1 replaces the title with a bold one; other types keep the title set in the
        // layout.
        if(fragmentType==1){
            topbar.setTitle("活动收藏").setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@MyCollectExhibitionFragment)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MyCollectExhibitionFragment.adapter.apply {
                setOnLoadMoreListener(this@MyCollectExhibitionFragment,recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // selectedItem here is the adapter's own field, which openDetailUI reads later,
                // and the cast throws if an item is not a TopicTarget. Only taps on the container
                // view of items with a non-null target open the detail screen.
                setOnItemChildClickListener{ adapter, view, position ->
                    selectedItem = adapter.data[position] as TopicTarget
                    when {
                        selectedItem!!.target != null ->  when(view.id) {
                            in listOf(R.id.container) -> openDetailUI()
                        }
                    }
                }
            }
        }
        // The client uses high-accuracy mode with GPS, bd09ll coordinates, and address and POI
        // data, and the listener is registered before locating is started.
        locationClient = this@MyCollectExhibitionFragment.let {
            val mLocationClient = LocationClient(Utils.getApp())
            val option = LocationClientOption().apply {
                locationMode = LocationClientOption.LocationMode.Hight_Accuracy
                setOpenGps(true)
                setCoorType("bd09ll")
                setScanSpan(0)
                setIgnoreKillProcess(false)
                setIsNeedAddress(true)
                setIsNeedLocationPoiList(true)
            }
            mLocationClient.locOption = option
            mLocationClient.registerLocationListener(locationListener)

            mLocationClient
        }
        // Depending on the API level and whether the permissions are granted, this starts locating
        // at once, after a check, or after a runtime request.
        startLocatingWithPermissionCheck()
        return root
    }

    val locationListener = object: BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            myLocation = LatLng(location.latitude, location.longitude)
            this@MyCollectExhibitionFragment.location = LatLng(location.latitude, location.longitude);
            adapter.setLocation(myLocation)
        }
    }

    private val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            maxSdkVersion = 25)
    /**
     * Above API 25 the checker calls this without requesting anything, so this check alone decides
     * whether the client starts; if the permissions are missing, nothing happens.
     */
    fun startLocating() {
        if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_STARTLOCATING)) {
            locationClient.start()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }
    /**
     * Reloads the list each time the fragment comes back to the foreground, including its first
     * display.
     */
    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    override fun onStart() {
        super.onStart()
        // The fragment is subscribed only while started, so refresh events posted while it is
        // stopped are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // locationClient is assigned only in onCreateView, so this guard avoids an
        // uninitialized-property error when the view was never built.
        if (::locationClient.isInitialized) {
            locationClient.unRegisterLocationListener(locationListener)
            locationClient.stop()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }


    /**
     * Both a swipe and a RefreshEvent reload through this method.
     */
    override fun onRefresh() {
        presenter.start()
    }

    /**
     * Advances the page before loading so that the request fetches the following page, for example
     * moving from page 1 to page 2.
     */
    override fun onLoadMoreRequested() {
        presenter.page += 1
        presenter.loadCollect()
    }

    override fun openDetailUI() {
        // The host activity must be a BaseFragmentActivity, and adapter.selectedItem must already
        // have been set by the item-click handler.
        BuyTicketDetailActivity.start(activity as BaseFragmentActivity,adapter.selectedItem!!.target.id)
    }
}
