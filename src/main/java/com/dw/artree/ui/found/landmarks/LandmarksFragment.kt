/*
 * Hosts the paged landmark list inside a FoundMainFragment. onCreateView inflates root, wires
 * pull-to-refresh, load-more and row clicks, attaches the adapter, then starts the presenter. A
 * pull-to-refresh or a RefreshEvent resets paging to page 1 and loads again, while scrolling to
 * the end loads the next page. A sticky LoadStart event restarts the presenter once. A tap on a
 * row opens the detail screen for that landmark.
 */
package com.dw.artree.ui.found.landmarks

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.Landmark
import com.dw.artree.model.LoadStart
import com.dw.artree.ui.found.FoundMainFragment
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 地标列表页
 */
class LandmarksFragment : BaseFragment(), LandmarksContract.View {

    /**
     * Assigned in onCreateView. The lazy views below look themselves up in root, so reading them
     * earlier throws.
     */
    override lateinit var root: View

    override val presenter: LandmarksContract.Presenter by lazy { LandmarksPresenter(this) }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }

    /**
     * Takes the parent's location once, on first access. Later changes must go through
     * setMyLocations.
     */
    override val adapter: LandmarksAdapter by lazy { LandmarksAdapter(myLocation = parent.myLocation) }

    /**
     * The cast throws if this fragment is not hosted by a FoundMainFragment.
     */
    override val parent: FoundMainFragment
        get() = parentFragment as FoundMainFragment


    override fun onCreateView(): View {
        // Must run first, since every lazy view property below reads root.
        root = activity.inflate(R.layout.fragment_found_landmarks)

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter.apply {
            setOnLoadMoreListener(this@LandmarksFragment, recyclerView)
            loadMoreView = CustomLoadMoreView()
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Stores the clicked row before dispatching, because openDetailUI reads
                    // selectedItem.
                    selectedItem = baseQuickAdapter.data[i] as Landmark
                    when (view.id) {
                        R.id.container -> openDetailUI()
                    }
                }
            }
        }

        recyclerView.adapter = adapter

        // Runs after the adapter is attached to the list.
        presenter.start()
        return root
    }

    override fun onResume() {
        // onStart has already registered by this point. Registering the same subscriber twice
        // throws in EventBus, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onResume()
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoadStart(loadStart: LoadStart) {
        // Removing the sticky event means it is handled once and not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(loadStart)
        presenter.start()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeRefreshEvent(event: Events.RefreshEvent) {
        onRefresh()
    }

    override fun onRefresh() {
        // Paging is reset before loading so the next request starts again from page 1.
        presenter.page = 1
        presenter.hasNext = true
        presenter.loadMoreLandmarks()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreLandmarks()
    }

    override fun openDetailUI() {
        // Relies on the click listener having set selectedItem, and throws if it is still null.
        LandmarkDetailActivity.start(activity!!, adapter.selectedItem!!.id)
    }

}
