/*
 * Shows user search results in a pull-to-refresh list that loads more rows as the user scrolls.
 * The keyword arrives through an EventBus event while the fragment is started. The fragment stores
 * it, resets the presenter's paging and asks the presenter to load. The presenter then writes the
 * results back through the adapter and refresh layout this view exposes. Tapping a row opens that
 * user's profile, and tapping the follow button goes to the presenter.
 */
package com.dw.artree.ui.main.mainsearch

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
import com.dw.artree.model.SearchUser
import com.dw.artree.ui.personal.PersonalActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchUserFragment : BaseFragment(), SearchUserContract.View {

    override fun onCreateView(): View {
        // root must be assigned first, because the lazy swipeRefreshLayout and recyclerView look
        // up their views in it on first access.
        root = inflate(activity!!, R.layout.fragment_main_search_result)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            with(this@SearchUserFragment.adapter) {
                // Binds load-more to this fragment, so scrolling to the end of the list calls
                // onLoadMoreRequested.
                setOnLoadMoreListener(this@SearchUserFragment, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // Checked only once, at view creation; the empty view is attached only if the
                // adapter has no rows yet.
                if (data.isEmpty()) {
                    setEmptyView(inflate(context, R.layout.view_empty_commodity_list))
                }
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    this.selectedItem = adapter.data[position] as SearchUser
                    when(view.id) {
                        R.id.container ->PersonalActivity.start(activity!!, selectedItem!!.id)
                        R.id.tv_follow -> presenter.follow(selectedItem!!.id)
                        else -> {
                        }
                    }
                }
                recyclerView.adapter = this
            }
        }
        return root
    }

    override var keyword: String = ""
    override val adapter: SearchUserAdapter by lazy { SearchUserAdapter() }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    override lateinit var root: View
    /**
     * Built during construction with this fragment, so the presenter reads keyword and adapter
     * from the view on every load.
     */
    override val presenter: SearchUserContract.Presenter = SearchUserPresenter(this)

    private val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so this fragment does not receive search
        // events sent while it is stopped.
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
        // Both fields must be reset, because an earlier query may have left hasNext false, which
        // would make loadSearchUser skip the request.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadSearchUser()
    }

    override fun onLoadMoreRequested() {
        // The page advances before the presenter checks hasNext. For example, if page 1 reported
        // no more results, the next call moves page to 2 and only ends the footer.
        presenter.page++
        presenter.loadSearchUser()
    }
}
