/*
 * Shows paged search results for works in a list, reloading from the first page whenever a search
 * keyword arrives on the event bus. The fragment owns the views and the adapter, while the
 * presenter keeps the page number and the hasNext flag and fills the adapter through the view
 * interface. A refresh resets the page to 0, so the presenter replaces the list. Load-more raises
 * the page, so the presenter appends to it. Tapping an item's container opens the review detail
 * screen for that item's id.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.SearchWorks
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchWorksFragment : BaseFragment(), SearchWorksContract.View {

    /**
     * Assigned in onCreateView, and both lazy lookups below read it, so neither may be touched
     * before that call.
     */
    override lateinit var root: View

    override var keyword = ""

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }

    override val presenter: SearchWorksContract.Presenter = SearchWorksPresenter(this)

    override val adapter: SearchWorksAdapter by lazy { SearchWorksAdapter() }

    private val recyclerView: RecyclerView by lazy { this.root.findViewById<RecyclerView>(R.id.recycler_view) }


    override fun onCreateView(): View {
        // Throws if the fragment is not attached to an activity.
        root = inflate(activity!!, R.layout.fragment_main_search_result)

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.run {
            setOnLoadMoreListener(this@SearchWorksFragment, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            setOnItemChildClickListener { adapter, view, position ->
                selectedItem = adapter.data[position] as SearchWorks
                when (view.id) {

                    R.id.container -> {
                        ArtworkReviewDetailActivity.start(recyclerView.context!!, selectedItem!!.id)
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        return this.root
    }

    override fun onStart() {
        super.onStart()
        // The fragment listens only between onStart and onStop, so keyword events posted while it
        // is stopped never reach mainSearchResultEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainSearchResultEvent(event: Events.MainSearchResultEvent) {
        keyword = event.searchKeyword
        onRefresh()
    }

    override fun onRefresh() {
        // Page 0 makes the presenter call setNewData instead of addData. Resetting hasNext lets a
        // new keyword load even after the last search reached its end.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadSearchWorks()
    }

    override fun onLoadMoreRequested() {
        // The page is raised before the request. If hasNext is already false, the presenter makes
        // no request, and the next refresh sets the page back to 0.
        presenter.page++
        presenter.loadSearchWorks()
    }
}
