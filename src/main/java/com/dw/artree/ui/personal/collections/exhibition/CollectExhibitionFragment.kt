/*
 * Shows a swipe-refreshable, paged list of collected exhibitions and feeds the device location
 * into its adapter. The presenter does the loading: onResume, a swipe refresh and each
 * RefreshEvent all call start(), while reaching the list end raises the presenter's page and calls
 * loadCollect(). onCreateView sets up a Baidu LocationClient and registers the listener before the
 * permission check starts it. Each location fix is passed to the adapter. Tapping an item's
 * container opens the ticket detail screen for that item's target id.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.Manifest
import android.os.Build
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/* 收藏展览 */
@RuntimePermissions
class CollectExhibitionFragment : BaseFragment(),
	MyCollectExhibitionContract.View {

	override lateinit var root: View

	/**
	 * Lazy, so arguments are read on first use; the !! throws if the fragment has no arguments.
	 */
	override val type by lazy { arguments!!.getString(ARG_TYPE) }
	/**
	 * The FRAGMENT_TYPE argument must be set before the presenter is first touched, because it is
	 * passed in here.
	 */
	override val presenter: MyCollectExhibitionContract.Presenter by lazy { MyCollectExhibitionPresenter(this, fragmentType) }
	/**
	 * These lazy views read root, so touching them before onCreateView assigns root throws.
	 */
	override val swipeRefreshLayout by lazy { root.findViewById(R.id.swipe_layout) as SwipeRefreshLayout }
	override val recyclerView by lazy { root.findViewById(R.id.recyclerView) as RecyclerView }
	override val adapter by lazy { MyCollectExhibitionAdapter(ArrayList(), fragmentType) }
    private val fragmentType by lazy { arguments!!.getInt(FRAGMENT_TYPE) }

	lateinit var locationClient: LocationClient

	/**
	 * Only the location listener sets these, so reading either one before the first fix throws.
	 */
	lateinit var myLocation: LatLng
	lateinit var location: LatLng
	val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
		override fun onReceiveLocation(bdLocation: BDLocation) {
			bdLocation.run {
				myLocation = LatLng(this.latitude, this.longitude)
				location = LatLng(this.latitude, this.longitude)
				adapter.setLocation(myLocation)
			}
		}
	}
	/**
	 * This is the same five-permission list as the dispatcher's private copy, so keep the two in
	 * step.
	 */
	private val PERMISSION_STARTLOCATING = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

	/**
	 * The dispatcher asks for these only up to N_MR1. On newer SDKs it calls this method directly.
	 */
	@NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, maxSdkVersion = Build.VERSION_CODES.N_MR1)
	fun startLocating() {
		// Checking again means that on newer SDKs, where nothing was requested, the client starts
		// only if all five are already granted.
		if (PermissionUtils.hasSelfPermissions(getActivity(), *PERMISSION_STARTLOCATING)) {
			locationClient.start()
		}
	}

	/**
	 * Passes the result to the dispatcher's two-argument overload, which reacts only to its own
	 * request code.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// NOTE: delegate the permission handling to the dispatcher function
		onRequestPermissionsResult(requestCode, grantResults)
	}

	public override fun onResume() {
		super.onResume()
		presenter.start()
	}

	public override fun onStart() {
		super.onStart()
		// This is paired with unregister in onStop, so RefreshEvents arrive only while the
		// fragment is started. EventBus throws if it is registered twice.
		EventBus.getDefault().register(this)
	}

	public override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun subscribeRefreshEvent(refreshEvent: Events.RefreshEvent) {
		onRefresh()
	}

	override fun onCreateView(): View {
		// root must be set first, because the lazy views below depend on it.
		root = inflate(activity!!, R.layout.fragment_refresh_list)
		swipeRefreshLayout.run {
			setColorSchemeResources(R.color.swipe_color)
			setOnRefreshListener(this@CollectExhibitionFragment)
		}
		recyclerView.run {
			layoutManager = LinearLayoutManager(context)
			this@CollectExhibitionFragment.adapter.run {

				setOnLoadMoreListener(this@CollectExhibitionFragment, findViewById<RecyclerView>(R.id.recyclerView))
				setLoadMoreView(CustomLoadMoreView())

				setOnItemChildClickListener { baseQuickAdapter, view, position ->
					selectedItem = baseQuickAdapter.data[position] as TopicTarget
					// Taps on items with a null target do nothing.
					if (selectedItem!!.target != null) {
						when (view.id) {
							R.id.container -> {
								openDetailUI()
							}
						}
					}
				}
			}
			adapter = this@CollectExhibitionFragment.adapter
		}
		locationClient = LocationClient(Utils.getApp())
		val mOption = LocationClientOption()
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)//可选，设置定位模式，默认高精度
		mOption.setOpenGps(true)//可选，设置是否使用gps，默认false
		mOption.setCoorType("bd09ll")//可选，设置返回经纬度坐标类型，默认gcj02，gcj02国测局坐标、bd09ll百度经纬度坐标、bd09百度墨卡托坐标、海外地区定位无需设置坐标类型，统一返回wgs84类型坐标
		mOption.setScanSpan(0)//可选，设置发起定位请求的间隔，int类型，单位ms
		mOption.setIgnoreKillProcess(false)//可选，设置定位SDK内部是否在杀死进程时杀死定位服务，默认不杀死
		mOption.setIsNeedAddress(true)//可选，设置是否需要地址信息，默认不需要
		mOption.setIsNeedLocationPoiList(true)//可选，设置是否需要附近的poi列表信息，默认不需要
		locationClient.setLocOption(mOption)
		// The listener is registered before the client starts, so the first fix is not missed.
		locationClient.registerLocationListener(locationListener)
		startLocatingWithPermissionCheck()
		return root
	}

	override fun onDestroy() {
		// onDestroy can run without onCreateView having set the client, hence the guard.
		if (::locationClient.isInitialized) {
			locationClient.unRegisterLocationListener(locationListener)
			locationClient.stop()
		}
		super.onDestroy()
	}

	companion object {
		val ARG_TYPE = "type"
        val FRAGMENT_TYPE = "FRAGMENT_TYPE"
    }

	override fun onRefresh() {
		presenter.start()
	}

	override fun onLoadMoreRequested() {
		// The page is raised before loading, so the request fetches the next page, for example
		// page 1 after page 0.
		presenter.page++
		presenter.loadCollect()
	}

	override fun openDetailUI() {
		// The !! relies on an item click having set selectedItem.
		BuyTicketDetailActivity.start(activity as BaseFragmentActivity,
				adapter.selectedItem!!.target.id)
	}

}
