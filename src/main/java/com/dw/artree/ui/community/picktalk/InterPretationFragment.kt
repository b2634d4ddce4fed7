/*
 * Shows a pull-to-refresh list of past PicTalk items that loads more pages as it scrolls, and
 * leaves all fetching to the presenter. The views are bound lazily from root, so none of them may
 * be read before onCreateView has inflated it. Tapping an item's child view opens the detail
 * screen for that item's id.
 */
package com.dw.artree.ui.community.picktalk

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.PicTalk
import com.qmuiteam.qmui.widget.QMUITopBar

class InterPretationFragment : BaseFragment(), InterPretationContract.View {

    /**
     * Built at construction with this fragment. The presenter reads swipeRefreshLayout and adapter
     * back through the contract.
     */
    override var presenter: InterPretationContract.Presenter = InterPretationPresenter(this)
    override lateinit var root: View
    /**
     * Lazy lookups need root, so the first access must come after inflation. onCreateView touches
     * topBar only after setting root.
     */
    override val topBar by lazy {
        root.findViewById<QMUITopBar>(R.id.top_bar).apply {
            setTitle("往期解读")
        }
    }
    /**
     * Pull gestures call onRefresh on this fragment. The presenter's first refresh sets
     * isRefreshing here, so this may be where the view is first resolved.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@InterPretationFragment)
        }
    }
    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
        }
    }
    /**
     * Binding load-more to recyclerView forces that lazy property to resolve first. Scrolling to
     * the end then calls onLoadMoreRequested.
     */
    override val adapter: BaseQuickAdapter<PicTalk, BaseViewHolder> by lazy {
        InterPretationAdapter().apply {
            setOnLoadMoreListener(this@InterPretationFragment, recyclerView)
            setLoadMoreView(CustomLoadMoreView())
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The listener receives a wildcard adapter, so the row is cast back to PicTalk
                    // by its position in the adapter's data.
                    val item = adapter.data[position] as PicTalk
                    selectedItem = item
                    when (view.id) {
                        // Only taps on past_item navigate. Other child ids are ignored.
                        R.id.past_item -> {
                            PicTalkDetailActivity.start(context!!, selectedItem!!.id)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_community_interpretation)
        topBar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        // This assignment is the first access to adapter, which creates it and, through it,
        // recyclerView.
        recyclerView.adapter = adapter
        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the detail screen reloads the first page.
        presenter.start()
    }

    override fun onRefresh() {
        presenter.refreshPasts()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMorePasts()
    }

}
