/*
 * Shows one tab of shop orders, filtered by a type string read from the fragment arguments, and
 * loads pages through the presenter into a swipe-to-refresh list. onCreateView wires up the list,
 * registers for EventBus and starts the first load. A tap on a row button stores that row's order
 * in selectOrder, then the button id and the order status decide which screen or confirm dialog
 * opens. A confirmed dialog calls the presenter with selectOrder's id, and each success callback
 * reloads from the first page. Sticky events let a change in one tab refresh that tab and the tab
 * created with an empty type, until onDestroyView unregisters.
 */
package com.dw.artree.orders

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.cuslistener.ViewOnClickListener
import com.dw.artree.model.GoodsOrders
import com.dw.artree.shopping.shoppingcart.PaymentAct

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商城订单
 */
class ShoppingOrderFragment : BaseFragment(), ShoppingOrderContract.View {

    /**
     * Assigned in onCreateView. The lazy views below look up their ids in it, so they must not be
     * touched before inflation.
     */
    override lateinit var root: View

    /**
     * Adapter index of the last row tapped outside the refund button. It stays -1 until such a
     * tap.
     */
    var position = -1

    /**
     * Order of the last tapped row, taken from the clicked view's tag. Every dialog callback reads
     * its orderId, so it must be set before a dialog opens.
     */
    var selectOrder: GoodsOrders? = null

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override val pageSize = 15

    override val adapter: ShoppingOrderAdapter = ShoppingOrderAdapter()

    /**
     * Built while the fragment is constructed, with this fragment as its view.
     */
    override val presenter: ShoppingOrderContract.Presenter = ShoppingOrderPresenter(this)

    /**
     * Read on first use from the "key" argument that newInstance stores, so the arguments must be
     * set before this is touched.
     */
    override val orderType: String by lazy { arguments.getString("key") }


    @SuppressLint("NewApi")
    override fun onCreateView(): View {
        // Inflation comes first because the presenter start and every lazy view lookup below
        // depend on root.
        root = context!!.inflate(R.layout.item_swiperefresh_layout)
        presenter.start()

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@ShoppingOrderFragment)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            this@ShoppingOrderFragment.adapter.apply {
                setOnLoadMoreListener(this@ShoppingOrderFragment, recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // The view tag is cast straight to GoodsOrders, so every clickable child the
                // adapter binds must carry its order as the tag.
                setOnItemChildClickListener { _, view, i ->
                    selectOrder = view.tag as GoodsOrders
                    if (view.id == R.id.tv_money_status) {
                        // The refund button acts only when the order's refund operation is APPLY.
                        // Any other refund state does nothing here.
                        if (selectOrder != null && selectOrder!!.refundOpType.name == "APPLY") {
                            // the adapter's own presenter resolves the full order
                            val goodsOrders = this@apply.presenter.getOrderByOrderId(selectOrder!!.orderId)!!
                            val orders = ArrayList<GoodsOrders>()
                            orders.add(selectOrder!!)
                            // Replaces the resolved order's item list with just the tapped item,
                            // so the refund screen receives only that one item.
                            goodsOrders.goodsOrders = orders
                            ApplyRefundAct.startToApplyRefundAct(activity, goodsOrders)
                        }
                    } else {
                        // Detail and menu taps record the index, while refund taps leave position
                        // unchanged.
                        position = i
                        if (view.id == R.id.ll_frame) {
                            ShoppingOrderDetailAct.startToOrderDetailAct(activity, selectOrder!!.orderId)
                        } else {
                            checkItemToAct(selectOrder!!, view)
                        }
                    }
                }
            }
            adapter = this@ShoppingOrderFragment.adapter
        }

        // Only the DELIVERY and WAIT tabs show a refund button. Every other type, including the
        // empty one, hides it.
        if (orderType.equals("DELIVERY") || orderType.equals("WAIT")) {
            adapter.isShowRefundBtn = true
        } else {
            adapter.isShowRefundBtn = false
        }
        // Registering here makes any sticky refresh event that was already posted arrive right
        // away, before the first load below.
        EventBus.getDefault().register(this)
        onRefresh()
        return root
    }

    /**
     * Maps a menu button and the order's status to an action. For example, a PRE order opens
     * support on menu2, the close dialog on menu3 and payment on menu4. Any status and id pair not
     * listed falls through and does nothing.
     */
    fun checkItemToAct(item: GoodsOrders, view: View) {
        when (view.id) {
            R.id.menu1 -> {
                if (item.status.name == "DELIVERY") {
                    showDelayDialog()
                } else if (item.status.name == "EVALUATION") {
                    showDelOrderDialog()
                }
            }
            R.id.menu2 -> {
                if (item.status.name == "PRE") { //待付款
                    openContactUI()
                } else if (item.status.name == "DELIVERY" || item.status.name == "EVALUATION") { //待收货  待评价
                    LogisticsInfoAct.startLogisticsInfoAct(activity, presenter.getOrderByOrderId(item.orderId)!!)
                } else if (item.status.name == "FINISH") { //已完结
                    showDelOrderDialog()
                } else if (item.status.name == "CLOSE") { //已关闭
                    showDelOrderDialog()
                }

            }
            R.id.menu3 -> {
                if (item.status.name == "PRE") { //待付款
                    showCloseOrdertDialog()
                } else if (item.status.name == "WAIT" || item.status.name == "DELIVERY" || item.status.name == "EVALUATION") { //待发货  待收货  待评价
                    openContactUI()
                } else if (item.status.name == "FINISH") { //已完结
                    LogisticsInfoAct.startLogisticsInfoAct(activity, presenter.getOrderByOrderId(item.orderId)!!)
                } else if (item.status.name == "CLOSE") { //已关闭
                    // A closed order with a delivery code offers logistics. Without a code, the
                    // same button offers deletion.
                    if (TextUtils.isEmpty(item.deliveryCode)) {
                        showDelOrderDialog()
                    } else {
                        LogisticsInfoAct.startLogisticsInfoAct(activity, presenter.getOrderByOrderId(item.orderId)!!)
                    }
                }
            }
            R.id.menu4 -> {
                if (item.status.name == "PRE") { //待付款
                    PaymentAct.startPaymentAct(activity, presenter.getOrderByOrderId(item.orderId)!!)

                } else if (item.status.name == "WAIT") { //待发货
                    DialogUtils.showWakeUpDialog(activity)

                } else if (item.status.name == "DELIVERY") {    //待收货
                    showConfiReceivermDialog()

                } else if (item.status.name == "EVALUATION") {  //待评价
                    CommentOrderAct.startCommentOrderAct(activity, presenter.getOrderByOrderId(item.orderId)!!)

                } else if (item.status.name == "FINISH" || item.status.name == "CLOSE") {  //已完结  已关闭
                    openContactUI()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Confirming fires onLeftClick, which closes selectOrder's order. onRightClick does nothing.
     */
    fun showCloseOrdertDialog() {
        DialogUtils.showModelDialog(activity, "提示", "确认关闭订单？", "确认", "取消", object : ViewOnClickListener {
            override fun onLeftClick() {
                presenter.closeOrder(selectOrder!!.orderId)
            }

            override fun onRightClick() {
            }
        })
    }

    /**
     * Unlike the other dialogs, deletion fires from onRightClick, and the left callback is the
     * empty one.
     */
    fun showDelOrderDialog() {
        DialogUtils.showDelOrderDialog(activity, "确定要删除订单吗？", object : ViewOnClickListener {
            override fun onLeftClick() {

            }

            override fun onRightClick() {
                presenter.delOrder(selectOrder!!.orderId)
            }
        })
    }

    fun showDelayDialog() {
        DialogUtils.showModelDialog(activity, "提示", "确认延长收货时间？", "确认", "取消", object : ViewOnClickListener {
            override fun onLeftClick() {
                presenter.extendedReceipt(selectOrder!!.orderId)
            }

            override fun onRightClick() {
            }
        })
    }

    fun showConfiReceivermDialog() {
        DialogUtils.showModelDialog(activity, "提示", "请收到货后再确认收货？", "确认", "取消", object : ViewOnClickListener {
            override fun onLeftClick() {
                presenter.confirmReceipt(selectOrder!!.orderId)
            }

            override fun onRightClick() {
            }
        })
    }

    override fun closeOrderAction() {
    }

    /**
     * Each successful action reloads the list from the first page rather than editing the row in
     * place.
     */
    override fun closeOrderSuccess() {
        onRefresh()
    }

    override fun extendedReceiptSuccess() {
        onRefresh()
    }

    override fun confirmReceiptSuccess() {
        onRefresh()
    }

    override fun delOrderSuccess() {
        onRefresh()
    }

    private fun openContactUI() {
        CommonUtils.contactShopService(activity)
    }

    /**
     * Resetting hasNext and page to 0 before loadData makes the presenter start over from the
     * first page instead of continuing where paging stopped.
     */
    override fun onRefresh() {
        presenter.hasNext = true
        presenter.page = 0
        presenter.loadData()
    }

    /**
     * Loads the next page from the presenter's current page and hasNext, without resetting them.
     */
    override fun onLoadMoreRequested() {
        presenter.loadData()
    }

    override fun toDisplayData() {
    }


    /**
     * Sticky delivery lets a tab that registers after the post still receive the event. Removing
     * it at once stops later registrations from getting it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshList(event: Events.ShopOrderWaitPaymentRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (orderType.equals("PRE")) {
            // Re-posts a sticky ShopOrderRefreshEvent so that the tab with an empty type also
            // reloads, then reloads this tab. Tabs of other types drop the event.
            EventBus.getDefault().postSticky(Events.ShopOrderRefreshEvent())
            onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshWaitSentList(event: Events.ShopOrderWaitSentRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (orderType.equals("WAIT")) {
            EventBus.getDefault().postSticky(Events.ShopOrderRefreshEvent())
            onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshEvaluationList(event: Events.RefreshEvaluationEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (orderType.equals("EVALUATION")) {
            EventBus.getDefault().postSticky(Events.ShopOrderRefreshEvent())
            onRefresh()
        }
    }

    /**
     * Every registered tab receives this event, but only the one created with an empty type
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshAllOrdersList(event: Events.ShopOrderRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        if (orderType.equals("")) {
            onRefresh()
        }
    }

    /**
     * Unregisters to balance the register in onCreateView, so events stop reaching this fragment
     * once its view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the type under "key", the same name that orderType reads lazily.
         */
        fun newInstance(orderType: String): ShoppingOrderFragment {
            val args = Bundle()
            args.putString("key", orderType)
            val fragment = ShoppingOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
