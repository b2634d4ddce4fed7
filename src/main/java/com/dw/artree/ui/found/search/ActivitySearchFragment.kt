/*
 * Shows exhibition search results in a pull-to-refresh list and pages them through the presenter.
 * Search terms arrive over EventBus while the fragment is started. Each new term or refresh resets
 * the presenter to page 0 and reruns the activity search. Reaching the list end advances the page.
 * Tapping an item's container opens the ticket detail screen for that exhibition.
 */
package com.dw.artree.ui.found.search

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索结果 展览
 * */
class ActivitySearchFragment : BaseFragment(), SearchResultContract.View {

    override var cityId: Long? = null
    override lateinit var root: View
    override val swipe_layout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout) }//swipeRefreshLayout
    override var key: String = ""
    override val presenter: SearchResultContract.Presenter by lazy { SearchResultPresenter(this) }
    /**
     * Reading the arguments with !! throws if the fragment was created without an arguments
     * bundle.
     */
    val type: Int by lazy { arguments!!.getInt(ARG_TYPE) }
    val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerView) }//recyclerView
    override val searchAdapter: SearchResultAdapter by lazy { SearchResultAdapter() }
    override val searchExhAdapter: SearchExhibitionAdapter by lazy { SearchExhibitionAdapter() }
    override val searchLandAdapter: SearchLandMarkAdapter by lazy { SearchLandMarkAdapter() }

    companion object {
        val ARG_TYPE = "type"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainSearchResultEvent(event: Events.MainSearchResultEvent) {
        this.key = event.searchKeyword
        // Resetting page and hasActNext together makes the presenter fetch from the first page
        // again and allows further load-more requests.
        presenter.page = 0
        presenter.hasActNext = true
        presenter.searchActivity()
    }

    /**
     * Because this subscription is sticky, the last posted SearchEvent is delivered again on every
     * register in onStart. A search posted before the fragment started still runs, and each
     * restart repeats it. Only this handler also updates cityId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun SearchEvent(event: Events.SearchEvent) {
        this.key = event.key
        this.cityId = event.cityId
        presenter.page = 0
        presenter.hasActNext = true
        presenter.searchActivity()
    }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_refresh_list)
        swipe_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_layout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The fragment itself is the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        searchExhAdapter.setOnLoadMoreListener(this, recyclerView.findViewById(R.id.recyclerView))
        searchExhAdapter.setLoadMoreView(CustomLoadMoreView())
        // Only taps on the container view act. The tapped exhibition is stored as selectedItem,
        // and its id is passed to the detail screen.
        searchExhAdapter.setOnItemChildClickListener { adapter, view, i ->
            val data = adapter.data[i] as Exhibition
            searchExhAdapter.selectedItem = data
            when (view.id) {
                R.id.container -> {
                    BuyTicketDetailActivity.start(activity as BaseFragmentActivity, searchExhAdapter.selectedItem!!.id)
                }
            }
        }
        recyclerView.adapter = searchExhAdapter
        return root
    }

    override fun onStart() {
        super.onStart()
        // Registration spans onStart to onStop, so search events are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        presenter.page = 0
        presenter.hasActNext = true
        presenter.searchActivity()
    }

    override fun onLoadMoreRequested() {
        // For example, page 0 becomes 1 for the next request. The page advances here without
        // resetting hasActNext.
        presenter.page = 1 + presenter.page
        presenter.searchActivity()
    }
}
