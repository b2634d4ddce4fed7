/*
 * Shows one landmark's exhibition and activity lists as a two-page, two-tab pager, opened through
 * the companion start() with an arguments bundle. onCreateView inflates the layout, sets the back
 * button and title, and starts a single Baidu location request. When the fix arrives, the listener
 * stores the position, attaches the adapter and adds both tabs. Tab labels and page list types
 * both depend on whether argWhich equals FoundMainFragment.whichs[1]. onDestroy unregisters the
 * listener and stops the client.
 */
package com.dw.artree.ui.found.exhibitions

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.Utils
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.ui.found.FoundMainFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager
import kotlinx.android.synthetic.main.fragment_found_exhibition_more.view.*

class ExhibitionMoreFragment : BaseFragment() {

    lateinit var root: View

    val topbar: QMUITopBar by lazy { root.topbar }
    val tabs: QMUITabSegment by lazy { root.tabs }
    val pager: QMUIViewPager by lazy { root.content_pager }
    val adapter: ExhibitionMoreFragment.ListFragmentPagerAdapter by lazy { ListFragmentPagerAdapter(this.childFragmentManager) }

    // Read lazily on first use; arguments!! throws if the fragment was built without start()
    // supplying a bundle.
    val argWhich: String by lazy { arguments!!.getString(ARG_WHICH) }
    val argLandmarkId: Long by lazy { arguments!!.getLong(ARG_LANDMARK_ID) }
    val argLandmarkname: String by lazy { arguments!!.getString(ARG_LANDMARK_NAME) }

    lateinit var locationClient: LocationClient
    // Assigned only in onReceiveLocation, so reading it before the first fix throws
    // UninitializedPropertyAccessException.
    lateinit var myLocation: LatLng

    override fun onCreateView(): View {
        root = activity.inflate(R.layout.fragment_found_exhibition_more)
        topbar.run {
            addLeftBackImageButton().setOnClickListener {
                popBackStack()
            }
            setTitle(argLandmarkname)
        }

        // onDestroy relies on this assignment, so onCreateView must run before the fragment is
        // destroyed.
        locationClient = LocationClient(Utils.getApp()).apply {
            this.locOption = LocationClientOption().apply {
                this.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
                this.isOpenGps = true // 使用gps
                this.coorType = "bd09ll" // 百度经纬度坐标系
                this.scanSpan = 0 // 0表示非连续定位(定位一次)
                this.isIgnoreKillProcess = false // 停止定位sdk就释放定位服务进程
                this.setIsNeedAddress(false) // 不需要获取当前位置信息
                this.setIsNeedLocationPoiList(false) // 不需要获取周边poi信息
            }
            // The listener is registered before start(), so it is in place when the request
            // begins.
            registerLocationListener(locationListener)
            start()
        }
        return root
    }

    companion object {

        const val ARG_LANDMARK_NAME: String = "landmark_name"
        const val ARG_LANDMARK_ID: String = "landmark_id"
        const val ARG_WHICH: String = "which"

        /**
         * The which value picks the tab order and the list type of page 0.
         */
        fun start(context: BaseFragmentActivity, which: String, landmarkId: Long, landmarkname: String) {
            context.startFragment(ExhibitionMoreFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_WHICH, which)
                    putLong(ARG_LANDMARK_ID, landmarkId)
                    putString(ARG_LANDMARK_NAME, landmarkname)
                }
            })
        }
    }

    // The pager and tabs are set up once the first location fix arrives
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            myLocation = LatLng(location.latitude, location.longitude)
            // The adapter is attached before the tabs are linked, so setupWithViewPager binds to a
            // pager that already has its pages.
            pager.run {
                adapter = this@ExhibitionMoreFragment.adapter
            }

            tabs.run {
                // When argWhich is whichs[1], tab 0 reads 展览 and tab 1 reads 活动; for any other
                // value the labels swap. This matches getItem, where page 0 always gets argWhich.
                addTab(QMUITabSegment.Tab(if (argWhich == FoundMainFragment.whichs[1]) "展览" else "活动"))
                addTab(QMUITabSegment.Tab(if (argWhich == FoundMainFragment.whichs[1]) "活动" else "展览"))
                setupWithViewPager(pager, false, true)
            }
        }
    }

    inner class ListFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Kept at 2 to match the two tabs added in the location listener.
         */
        private val num = 2
        override fun getItem(position: Int): BaseFragment? {
            when (position) {
                0 -> return ExhibitionMoreUnitFragment().apply {
                    arguments = Bundle().apply {
                        putString(ExhibitionMoreUnitFragment.ARG_TYPE, argWhich)
                    }
                }
                else -> return ExhibitionMoreUnitFragment().apply {
                    arguments = Bundle().apply {
                        // Page 1 gets the other type: with argWhich = whichs[1] it gets whichs[2],
                        // and with any other value it gets whichs[1], so whichs[2] yields pages
                        // whichs[2] and whichs[1].
                        putString(ExhibitionMoreUnitFragment.ARG_TYPE, if (argWhich == FoundMainFragment.whichs[1]) FoundMainFragment.whichs[2] else FoundMainFragment.whichs[1])
                    }
                }
            }
        }

        override fun getCount(): Int = num
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener before stopping, so a late fix cannot touch this fragment's views
        // after destruction.
        locationClient.run {
            unRegisterLocationListener(locationListener)
            stop()
        }
    }
}
