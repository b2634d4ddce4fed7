/*
 * Shows one pageable list of exhibitions for a landmark, filtered by the type string in its
 * arguments, inside an ExhibitionMoreFragment parent that supplies the landmark id and user
 * location. onCreateView wires the refresh layout, recycler and adapter, then starts the first
 * load. Pull-to-refresh and the adapter's load-more callback both go through loadMoreExhibitions.
 * page and hasNext are the shared paging state: page is the last page applied to the list, and a
 * refresh resets both before reloading.
 */
package com.dw.artree.ui.found.exhibitions

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Exhibition
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity

class ExhibitionMoreUnitFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        val ARG_TYPE = "type"
    }

    /**
     * Casts on every access, so this fragment must be a child of ExhibitionMoreFragment; any other
     * parent, or none, throws.
     */
    val parent: ExhibitionMoreFragment
        get() = parentFragment as ExhibitionMoreFragment

    lateinit var root: View

    /**
     * The !! throws if the fragment was created without an arguments bundle.
     */
    val type: String by lazy { arguments!!.getString(ARG_TYPE) }
    val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * myLocation is read once, on first access in onCreateView, so later location changes in the
     * parent do not reach this adapter.
     */
    val adapter by lazy {
        ExhibitionsAdapter(exhibitions = mutableListOf(),
                myLocation = parent.myLocation) }
    /**
     * -1 means nothing is loaded yet, so the first request asks for page + 1 = 0.
     */
    var page = -1
    var hasNext = true

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_found_exhibitions)
        this.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        this.swipeRefreshLayout.setOnRefreshListener(this)
        this.recyclerView.layoutManager = LinearLayoutManager(this.recyclerView.context)

        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Every child click records the tapped exhibition first; only the container opens details,
        // while tv_launch_exhibition clicks just update selectedItem.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            adapter.selectedItem = baseQuickAdapter.data[i] as Exhibition
            when (view.id) {
                R.id.container -> {
                    openDetailUI()
                }
            }
        }
        this.recyclerView.adapter = adapter

        loadMoreExhibitions()

        return root
    }

    override fun onRefresh() {
        page = -1
        hasNext = true
        loadMoreExhibitions()
    }

    override fun onLoadMoreRequested() {
        loadMoreExhibitions()
    }

    fun openDetailUI() {
        BuyTicketDetailActivity.start(activity!!, adapter.selectedItem!!.id)
    }

    fun loadMoreExhibitions() {
        if (hasNext) {
            Domains.exhibitionDomain.loadExhibitionByLandmark(parent.argLandmarkId, type, page + 1).enqueue(object : AbsCallback<Pager<Exhibition>>() {
                override fun onBusinessSuccess(model: Model<Pager<Exhibition>>) {
                    hasNext = model.data!!.hasNext
                    // page advances only on success, so after a failed request the next attempt
                    // asks for the same page. Example: from -1 the first success sets 0 and
                    // replaces the list; the next sets 1 and appends.
                    page++
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    swipeRefreshLayout.isRefreshing = false
                    adapter.loadMoreComplete()
                    // An empty list gets the empty-state footer; once data exists the footer is
                    // removed.
                    if (adapter.data.isEmpty()) {
                        context?.let { adapter.setFooterView(inflate(it, R.layout.view_empty1)) }
                    } else {
                        adapter.removeAllFooterView()
                    }
                }
            })
        } else {
            // No request is made after the server reports no further pages; the load-more view
            // switches to its end state.
            adapter.loadMoreEnd(false)
        }
    }
}
