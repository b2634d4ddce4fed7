/*
 * Shows a scrolling list of PicTalk items with pull-to-refresh and paging, and hands all loading
 * to a PicTalksPresenter that calls back into the views exposed here. onCreateView inflates root
 * first, and every lazy view below looks itself up in root, so none may be touched before then.
 * Resuming the fragment calls presenter.start, which refreshes. Swipe and load-more events go to
 * the presenter. A tap on an item's container opens PicTalkDetailActivity with that item's id.
 */
package com.dw.artree.ui.community.picktalk

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.PicTalk
import com.qmuiteam.qmui.widget.QMUITopBar

class PicTalksFragment : BaseFragment(), PicTalksContract.View {

    override val topBar by lazy {
        val topBar = root.findViewById<QMUITopBar>(R.id.top_bar)
        topBar.title = "我要上头条"
        topBar
    }

    override val swipeRefreshLayout by lazy {
        val swipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout
    }

    override val recyclerView by lazy {
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView
    }

    /**
     * Reading recyclerView here builds that view too, since the load-more listener is bound to it.
     */
    override val adapter by lazy {
        val adapter = PicTalksAdapter()
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener { quickAdapter, childView, position ->
            adapter.selectedItem = quickAdapter.data[position] as PicTalk
            when (childView!!.id) {
                R.id.container -> PicTalkDetailActivity.start(context!!, adapter.selectedItem!!.id)
            }
        }
        adapter
    }

    /**
     * Built while the fragment is constructed, with this as its view. It reads the views only when
     * its methods run, which comes after onCreateView.
     */
    override var presenter: PicTalksContract.Presenter = PicTalksPresenter(this)

    override lateinit var root: View


    override fun onCreateView(): View {
        root = context!!.inflate(R.layout.fragment_community_pictalks)
        topBar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        // Setting the adapter builds the adapter and, through it, the recycler view. Both rely on
        // root, which the line above assigned.
        recyclerView.adapter = adapter
        return root
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    override fun onRefresh() {
        presenter.refreshPicTalks()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMorePicTalks()
    }

    override fun onClick(v: View?) {
    }
}
