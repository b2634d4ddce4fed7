/*
 * Shows landmark results for a search key and city in a paged list with pull-to-refresh. A sticky
 * EventBus search event sets the key and city, resets the presenter to page 0 and runs a landmark
 * search. Pull-to-refresh does the same reset but keeps the current key, and load-more moves to
 * the next page. The presenter gets key, cityId and the adapters from this view, so these fields
 * are state the two share. Events arrive only between onStart and onStop, and because the event is
 * sticky, the latest search is delivered again each time the fragment registers.
 */
package com.dw.artree.ui.found.search

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Landmark
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LandMarkSearchFragment : BaseFragment(), SearchResultContract.View {


    /**
     * Assigned in onCreateView, so the lazy views below must not be read before that runs.
     */
    override lateinit var root: View
    override val swipe_layout: SwipeRefreshLayout by lazy {
         root.findViewById(R.id.swipe_layout) as SwipeRefreshLayout
    }
    override var cityId: Long? = null
    override var key = ""
    override val presenter: SearchResultContract.Presenter by lazy { SearchResultPresenter(this) }
    val type by lazy {
        arguments!!.getInt(ARG_TYPE)
    }

    val recyclerView: RecyclerView by lazy {
        root.findViewById(R.id.recyclerView) as RecyclerView
    }

    override val searchAdapter: SearchResultAdapter by lazy {
        SearchResultAdapter()
    }

    override val searchExhAdapter: SearchExhibitionAdapter by lazy {
        SearchExhibitionAdapter()
    }

    override val searchLandAdapter: SearchLandMarkAdapter  by lazy {
        SearchLandMarkAdapter()
    }

    companion object {

        val ARG_TYPE = "type"
    }

    /**
     * Because the event is sticky, a search posted before this fragment starts still reaches it
     * when it registers. MAIN delivery makes the handler run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun SearchEvent(event: Events.SearchEvent) {
        key = event.key
        cityId = event.cityId
        // Setting page to 0 and hasLandNext to true starts the search again from the first page
        // instead of adding to the current results.
        presenter.page = 0
        presenter.hasLandNext = true
        presenter.searchLandMark()
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_refresh_list)
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)

        val recycler = recyclerView
        val lm = LinearLayoutManager(recycler.context)
        recycler.layoutManager = lm

        val adapter = searchLandAdapter
        adapter.setOnLoadMoreListener(this, recycler.findViewById(R.id.recyclerView))
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Any child click stores the row's Landmark as selectedItem, but only a click on the
        // container view opens the detail screen for that landmark's id.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
            adapter.selectedItem = baseQuickAdapter.data[position] as Landmark
            when (view.id) {
                R.id.container -> {
                    LandmarkDetailActivity.start(activity as BaseFragmentActivity,adapter.selectedItem!!.id)
                }
            }

        }
        recycler.adapter = adapter
        return root
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        presenter.page = 0
        presenter.hasLandNext = true
        presenter.searchLandMark()

    }

    override fun onLoadMoreRequested() {
        // The page is raised before the call, so the search asks for the following page with the
        // same key and cityId.
        presenter.page += 1
        presenter.searchLandMark()

    }

}
