/*
 * Screen listing the user's collected goods. It builds the top bar, the swipe-refresh layout and
 * the recycler view, then lets CollectionGoodPresenter fill the CollectionGoodAdapter.
 * Pull-to-refresh, the initial load and a sticky CollectionRefreshEvent all go through onRefresh,
 * which resets paging before loading. Scrolling to the end asks the presenter for the next page,
 * and tapping a row opens CommodityDetailsActivity for that goods id.
 */
package com.dw.artree.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.CollectionGoodModel
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionsGoodsAct : BaseFragmentActivity(), CollectionsGoodsContract.View {
    override lateinit var root: View
    /**
     * Page size sent with every collection request.
     */
    override var pageSise = 15


    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val presenter: CollectionsGoodsContract.Presenter = CollectionGoodPresenter(this)
    override var adapter: CollectionGoodAdapter = CollectionGoodAdapter()

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CollectionsGoodsAct::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_collection_good_layout)
        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        topBar.setTitle("我的收藏")


        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener { this@CollectionsGoodsAct.onRefresh() }
        val  recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setOnLoadMoreListener(this, recyclerView.findViewById(R.id.recycler_view))
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener { _, view, _ ->
            val item = view.tag as CollectionGoodModel
            CommodityDetailsActivity.start(this@CollectionsGoodsAct, item.goods.id)
        }
        recyclerView.adapter =  adapter
        // Inflates the empty-state footer, which the first load may attach.
        presenter.start()
        // Undone in onDestroy. Because the subscriber below is sticky, a refresh event posted
        // before this screen opened would be delivered on registration; the first load below
        // covers it, so it is dropped here.
        EventBus.getDefault().removeStickyEvent(Events.CollectionRefreshEvent::class.java)
        EventBus.getDefault().register(this)
        onRefresh()
    }


    override fun onLoadMoreRequested() {
        presenter.loadData()
    }

    override fun onRefresh() {
        // Both values are reset before loading. Without hasNextData the presenter would skip the
        // request after the last page, and without pageI it would continue from the old page.
        presenter.hasNextData = true
        presenter.pageI = 0
        presenter.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshList(event: Events.CollectionRefreshEvent) {
        // Removing the sticky event means it triggers one refresh and is not redelivered on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(event)
        onRefresh()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }
}
