/*
 * Lets the user pick a nearby place: a Baidu POI nearby search around the coordinates passed in
 * the arguments fills a paged list. Tapping an entry posts it as a sticky event and leaves the
 * screen. onCreateView reads the arguments, wires up the list and the search listener, then
 * requests the first page. Every request goes through loadLocations, and the asynchronous result
 * listener updates the page and hasNext fields it depends on. search resets those fields so a new
 * keyword starts again from the first page.
 */
package com.dw.artree.ui.publish

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class PublishLocationFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        const val ARG_LATLNG = "latlng"
        const val ARG_CITY = "city"

        /**
         * Stores the city and coordinates in the arguments, which onCreateView reads back before
         * inflating the layout.
         */
        fun start(context: BaseFragmentActivity, city: String, latlng: LatLng) {
            val fragment = PublishLocationFragment()
            val args = Bundle()
            args.putParcelable(ARG_LATLNG, latlng)
            args.putString(ARG_CITY, city)
            fragment.arguments = args
            context.startFragment(fragment)
        }
    }

    lateinit var root: View
    // 标题栏
    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    // 搜索框
    val searchET by lazy { root.findViewById<EditText>(R.id.search_et) }
    // 搜索按钮
    val searchTV by lazy { root.findViewById<TextView>(R.id.search_tv) }
    // 地理位置列表
    val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    // 地理位置列表适配器
    val adapter = LocationsAdapter()

    /**
     * Starts at -1 because loadLocations pre-increments it, so the first request asks for page 0
     * and the result handler replaces the list instead of appending to it.
     */
    var page = -1

    // 当前城市
    lateinit var city: String
    // 当前经纬度
    lateinit var latlng: LatLng

    val poiSearch: PoiSearch = PoiSearch.newInstance()
    /**
     * The result listener clears this once the last page arrives; while it is false, load-more
     * requests end loading without searching.
     */
    var hasNext = true

    override fun onCreateView(): View {
        latlng = arguments.getParcelable(ARG_LATLNG)
        city = arguments.getString(ARG_CITY)

        root = inflate(context, R.layout.fragment_publish_at)

        // 标题栏
        topbar.run {
            setTitle("选择地理位置")
            addLeftBackImageButton().setOnClickListener {
                popBackStack()
            }
        }

        // 地理位置列表
        recyclerView.run {
            layoutManager = LinearLayoutManager(activity)

            this@PublishLocationFragment.adapter.run {
                setOnLoadMoreListener(this@PublishLocationFragment, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(ad: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        // Here this@run is the adapter. The tapped item is stored before the view
                        // id is checked, so onSelectLocation can read it.
                        this@run.selectedItem = ad.data[position] as PoiInfo
                        if (view.id == R.id.container) {
                            onSelectLocation()
                        }
                    }
                })

                setAdapter(this)
            }
        }

        // 搜索按钮
        searchTV.setOnClickListener {
            search()
        }

        poiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult) {
                // The page numbers come from the search result itself. With totalPageNum 3,
                // results for pages 0 and 1 leave hasNext true, and the result for page 2, the
                // last zero-based page, ends loading.
                hasNext = result.currentPageNum + 1 < result.totalPageNum

                val pois = result.allPoi
                if (pois != null) {
                    // Page 0 means a fresh search, so its results replace the old list, and later
                    // pages are appended. For example, search resets page to -1, the request sends
                    // 0 and its results replace the list; the next load-more sends 1 and appends.
                    if (page == 0) {
                        adapter.setNewData(pois)
                    } else {
                        adapter.addData(pois)
                    }
                }

                // Ends the load-more state even when the result had no POIs, so the adapter can
                // ask for more later.
                adapter.loadMoreComplete()
            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {
            }

            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {
            }
        })

        loadLocations()

        return root
    }

    /**
     * 发送选中的地理位置并返回上一页
     */
    fun onSelectLocation() {
        // Relies on selectedItem having been set by the item click listener just before this call.
        // The event is sticky, so a receiver that registers later still gets it.
        EventBus.getDefault().postSticky(Events.SelectLocationEvent(adapter.selectedItem!!))
        popBackStack()
    }

    override fun onLoadMoreRequested() {
        loadLocations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the search instance that was created with the fragment.
        poiSearch.destroy()
    }

    /**
     * 搜索
     */
    fun search() {
        // Resets paging so the next request sends page 0 and its result replaces the current list.
        hasNext = true
        page = -1

        loadLocations()
    }

    /**
     * 获取附近地理位置
     */
    fun loadLocations() {
        if (hasNext) {
            // Each request asks for 20 POIs per page within a radius of 10000 around latlng,
            // nearest first, using the current keyword.
            val option = PoiNearbySearchOption()
                .keyword(poiKey)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latlng)
                .radius(10000)
                .pageNum(++page)
                .pageCapacity(20)
            poiSearch.searchNearby(option)
        } else {
            // There are no further pages, so the adapter is told that loading has ended.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * An empty search box falls back to a fixed default keyword.
     */
    val poiKey: String
        get() = if (searchET.text.isEmpty()) "艺术" else searchET.text.toString()

    lateinit var selectedPoiInfo: PoiInfo

    /**
     * 地理位置列表适配器
     */
    class LocationsAdapter(pois: List<PoiInfo> = emptyList()) : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_publish_location, pois) {
        var selectedItem: PoiInfo? = null

        override fun convert(holder: BaseViewHolder, item: PoiInfo) {
            // Registers the row container for child clicks so that onItemChildClick fires when a
            // row is tapped.
            holder.addOnClickListener(R.id.container)

            holder.getView<TextView>(R.id.name_tv).run {
                text = item.name
            }

            holder.getView<TextView>(R.id.address_tv).run {
                text = item.address
            }
        }
    }
}
