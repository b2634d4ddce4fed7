/*
 * Shows exhibitions from the parent FoundMainFragment as a paged list, handing every fetch to
 * ExhibitionsPresenter, which reads this view's swipe layout, adapter, type and parent. The first
 * load starts once the views exist; pull-to-refresh and refresh events restart from the first
 * page, and scrolling to the end fetches the next one. A tapped item is stored in the adapter
 * before the detail or create screen that reads it is opened. EventBus registration is kept from
 * onCreateView or onStart until onStop or onDestroy.
 */
package com.dw.artree.ui.found.exhibitions

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.dw.artree.exhibition.CreateExhibitionActivity
import com.dw.artree.inflate
import com.dw.artree.model.Exhibition
import com.dw.artree.model.LoadStart
import com.dw.artree.ui.found.FoundMainFragment
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhibitionsFragment : BaseFragment(),ExhibitionsContract.View {
    /**
     * The cast fails unless this fragment sits inside a FoundMainFragment, whose location, city
     * and sort choices the presenter reads.
     */
    override val parent: FoundMainFragment
        get() = parentFragment as FoundMainFragment
    override lateinit var root: View
    override val type: String by lazy {
        arguments!!.getString(ARG_TYPE)
    }
    override val presenter: ExhibitionsContract.Presenter by lazy { ExhibitionsPresenter(this) }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    override val adapter: ExhibitionsAdapter by lazy {
        // The parent's location is read once, on first access, and passed to the adapter.
        ExhibitionsAdapter(ArrayList(), parent.myLocation,fragmentType)
    }

    val fragmentType: Int by lazy { arguments!!.getInt(FRAGMENT_TYPE) }

    companion object {
        val ARG_TYPE = "type"
        val FRAGMENT_TYPE = "FRAGMENT_TYPE"
    }

    @SuppressLint("WrongViewCast")
    override fun onCreateView(): View {
        // Root must be set first, because the lazy view fields look their views up in it.
        root = activity.inflate(R.layout.fragment_found_exhibitions)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as Exhibition).let {
                // Stored before the dispatch because openDetailUI and openExhibitionsUI read
                // selectedItem with a non-null assertion.
                this.adapter.selectedItem = it
                when (view.id) {
                    R.id.container -> openDetailUI()
                    R.id.tv_launch_exhibition -> openExhibitionsUI()
                }
            }
        }
        recyclerView.adapter = adapter
        // A sticky LoadStart posted earlier is delivered on registration and calls start again.
        EventBus.getDefault().register(this)
        presenter.start()
        return root
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventLoadStart(ls: LoadStart) {
        presenter.start()
    }

    override fun onStart() {
        super.onStart()
        // The check is needed because EventBus rejects registering the same subscriber twice, and
        // onCreateView may already have registered it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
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
        // With page at -1 the presenter shows the spinner, requests page 0 and replaces the list
        // rather than appending to it.
        presenter.page = -1
        presenter.hasNext = true
        presenter.loadMoreExhibitions()
    }

    override fun onLoadMoreRequested() {
        // Once hasNext is false, this call only ends the load-more footer and fetches nothing.
        presenter.loadMoreExhibitions()
    }

    override fun openDetailUI() {
        ExhibitionDetailActivity.start(activity as BaseFragmentActivity, adapter.selectedItem!!.id,fragmentType)
    }

    override fun openExhibitionsUI() {
        val bundle = Bundle()
        bundle.putSerializable("launch",adapter.selectedItem!!)
        CreateExhibitionActivity.startFindExhibitionActivity(activity as BaseFragmentActivity,bundle)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
