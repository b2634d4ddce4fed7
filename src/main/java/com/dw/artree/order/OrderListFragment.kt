/*
 * Shows one paged, pull-to-refresh list of orders for the state passed to newInstance, and turns
 * taps on each row's buttons into navigation or presenter calls. The fragment is the view half of
 * OrderContract: it holds page, pageSize, adapter and presenter, and sets page and hasNext before
 * each presenter.loadData call. Every tap first stores the tapped order in adapter.selectItem,
 * which later callbacks such as delOrderSuccess and the cancel dialog read back. Order changes
 * travel as sticky EventBus events, so every registered instance reloads from page 0.
 */
package com.dw.artree.order

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.inflate
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.dw.artree.logicinter.BtnCallbackListener
import com.dw.artree.model.OrderModel
import com.dw.artree.model.Type
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseFragment(), OrderContract.View {

    companion object {
        /**
         * Bundle key under which newInstance stores the state and from which orderState reads it
         * back.
         */
        val ORDER_STATE = "orderState"
        /**
         * These values are compared against OrderModel.orderState.name in the row click handler to
         * pick the screen to open.
         */
        val PROCESS = "A_PROCESS"
        val DONE = "B_DONE"
        val CANCEL = "D_CANCEL"
        val All = ""

        /**
         * Use this factory rather than the constructor, because orderState lazily reads its value
         * from arguments on first access.
         */
        fun newInstance(orderState: String) = OrderListFragment().apply {
            arguments = Bundle().apply { putString(ORDER_STATE, orderState) }
        }
    }

    /**
     * Set in onCreateView; the lazy view lookups below search inside root, so they must not run
     * before it is assigned.
     */
    override lateinit var root: View
    override val orderState: String by lazy { arguments.getString(ORDER_STATE) }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Zero-based page index: onLoadMoreRequested increments it before loading and every refresh
     * path resets it to 0, so after two load-more calls it is 2 until the next refresh.
     */
    override var page = 0
    override val pageSize = 15
    /**
     * Built with this fragment as its view, so results come back through the OrderContract.View
     * methods below.
     */
    override val presenter: OrderContract.Presenter = OrderPresenter(this)
    override val adapter = OrderAdapter()

    override fun onCreateView(): View? {
        // Inflating comes first because swipeRefreshLayout and recyclerView resolve lazily from
        // root.
        root = context!!.inflate(R.layout.item_swiperefresh_layout)
        // The subscription lasts from here until onDestroy, and during that time reFreshList and
        // changeOrderStatus receive events.
        EventBus.getDefault().register(this)

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@OrderListFragment)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            this@OrderListFragment.adapter.apply {
                // Load-more is bound to recyclerView; when it triggers, onLoadMoreRequested
                // advances page and loads.
                setOnLoadMoreListener(this@OrderListFragment, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                emptyView = context.inflate(R.layout.view_order_empty_layout)
                // Each branch first stores the tapped order in selectItem; the !! reads that
                // follow cannot see null because selectItem was just assigned from a non-null
                // cast.
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.item_click -> {
                            //点击item
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            // For a row tap, an in-progress order opens the pay screen and a done
                            // order opens OrderDetailAct. A cancelled order reuses
                            // OrderPayActivity with the details title, and any other state name
                            // does nothing.
                            if (this@OrderListFragment.adapter.selectItem?.orderState?.name == PROCESS) {
                                OrderPayActivity.start(context, this@OrderListFragment.adapter.selectItem!!.id.toString(), "支付订单")
                                //跳到支付页面支付
                            } else if (this@OrderListFragment.adapter.selectItem?.orderState?.name == DONE) {
                                OrderDetailAct.startOrderDetailAct(context, this@OrderListFragment.adapter.selectItem!!.id.toString())
                            } else if (this@OrderListFragment.adapter.selectItem?.orderState?.name == CANCEL) {
                                OrderPayActivity.start(context, this@OrderListFragment.adapter.selectItem!!.id.toString(), "订单详情")
                            }
                        }
                        R.id.tv_cancel_order -> {
                            //取消订单
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            // The cancel-reason request is sent only when
                            // CommonUtils.doubleClick() returns true; its result arrives in
                            // canceltypesSuccess.
                            if (CommonUtils.doubleClick()) {
                                presenter.canceltypes()
                            }
                        }
                        R.id.tv_pay -> {
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            //跳到订单支付页面支付
                            OrderPayActivity.start(context, this@OrderListFragment.adapter.selectItem!!.id.toString(), "支付订单")
                        }
                        R.id.tv_evaluation -> {
                            //跳到展览购票详情页面
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            // The cast requires the RecyclerView's context to be a
                            // BaseFragmentActivity; otherwise it throws ClassCastException.
                            BuyTicketDetailActivity.start(context as BaseFragmentActivity, this@OrderListFragment.adapter.selectItem!!.exhibition.id)
                        }
                        R.id.tv_re_buy -> {
                            //跳到立即购票界面
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            // Re-buy opens the same exhibition screen as tv_evaluation, keyed by
                            // the order's exhibition id.
                            BuyTicketDetailActivity.start(context as BaseFragmentActivity, this@OrderListFragment.adapter.selectItem!!.exhibition.id)
                        }
                        R.id.tv_del_order -> {
                            //订单删除订单
                            this@OrderListFragment.adapter.selectItem = adapter.data[position] as OrderModel
                            // delOrderSuccess removes whatever selectItem holds when it runs, so
                            // selectItem is assigned before this request.
                            presenter.delOrder(this@OrderListFragment.adapter.selectItem!!.id.toString())
                        }
                    }
                }
            }
            // The adapter is attached only after its listeners and load-more view are configured.
            this.adapter = this@OrderListFragment.adapter
        }
        presenter.apply {
            // For the initial load, hasNext and page are reset before loadData so that it requests
            // the first page.
            hasNext = true
        }
        page = 0
        presenter.loadData()
        return root
    }

    /**
     * The subscription is sticky, so an event posted before registration is still delivered.
     * Removing it at once stops it from replaying to later registrations, while subscribers
     * already registered still get the original post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun  reFreshList(refresh: Events.RefreshOrderList){
        EventBus.getDefault().removeStickyEvent(refresh)
        presenter.apply {
            hasNext = true
        }
        page = 0
        presenter.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun  changeOrderStatus(ref: Events.NotifyChangeOrderStatus){
        EventBus.getDefault().removeStickyEvent(ref)
        closeOrderAction()
    }

    /**
     * Pull-to-refresh follows the same reset-then-load steps as onCreateView and reFreshList.
     */
    override fun onRefresh() {
        presenter.apply {
            hasNext = true
        }
        page = 0
        presenter.loadData()
    }

    /**
     * Because page is incremented first, a load-more from page 0 requests page 1.
     */
    override fun onLoadMoreRequested() {
        ++page
        presenter.loadData()
    }

    override fun toDisplayData() {
    }

    override fun closeOrderAction() {
        // Through reFreshList, this post reaches every registered OrderListFragment, including
        // this one, and each reloads from page 0.
        EventBus.getDefault().postSticky(Events.RefreshOrderList())
    }

    override fun delOrderSuccess() {
        // Removes the order stored by the last tap; notifyDataSetChanged redraws the whole list
        // rather than one row.
        adapter.data.remove(adapter.selectItem)
        adapter.notifyDataSetChanged()
    }

    override fun canceltypesSuccess(types: List<Type>) {
        // Opens the cancel-reason dialog. confirm gets an index into types and passes that type's
        // name and the selected order's id to closeOrder, while cancel leaves the order unchanged.
        DialogUtils.showCancleOrderDialog(context, object : BtnCallbackListener{
            override fun confirm(selectIndex: Int) {
                presenter.closeOrder(adapter.selectItem?.id.toString(),types[selectIndex].name)
            }

            override fun cancel() {
            }

        },types)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreateView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
