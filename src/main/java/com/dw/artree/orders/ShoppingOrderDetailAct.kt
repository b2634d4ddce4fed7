/*
 * Shows one shop order's details and lets the buyer act on it according to its status. onCreate
 * reads the order id from the intent, wires the scroll, contact and two action buttons, sets up
 * the order-lines list and a two-column recommended-goods grid, then calls onRefresh, which resets
 * the presenter's paging and asks it for the order and the recommendations. displayOrder receives
 * the loaded order, stores it in mShopOrderDetailModel, fills the text fields and chooses the
 * labels of menu3 and menu4; their click handlers read the same stored status, so labels and
 * actions must be changed together. For unpaid and shipped orders countDown ticks a Handler each
 * second and reloads the order when time runs out. Close and delete results are posted as a sticky
 * EventBus event, which this screen also receives through refreshList.
 */
package com.dw.artree.orders

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.util.ScreenUtils

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.DateUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.cuslistener.ViewOnClickListener
import com.dw.artree.cusview.CustomScrollView
import com.dw.artree.logicinter.ConfirmCancelListener
import com.dw.artree.model.GoodsOrders
import com.dw.artree.model.GussDataModel
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.shopping.shoppingcart.PaymentAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartRecommedAdapter
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.utils.BigDecimalUtils
import com.dw.utils.CommUtils
import com.dw.utils.KeyConstants
import com.qmuiteam.qmui.widget.QMUITopBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View of WaitPaymentContract: the presenter is given this activity, and displayOrder
 * and the ...Success overrides below are the View side of that contract.
 */
class ShoppingOrderDetailAct : BaseFragmentActivity(), WaitPaymentContract.View {
    /**
     * Handler and Runnable of the running countdown; countDown replaces both, the runnable clears
     * them when it reaches zero, and onDestroy removes any pending post.
     */
    var handler: Handler? = null
    var update_thread: Runnable? = null
    /**
     * Latest order passed to displayOrder; null until the first load, so the menu3 and menu4 click
     * handlers match nothing before then. The refund click and the countdown text also read it.
     */
    var mShopOrderDetailModel: ShoppingCartModel? = null
    /**
     * Holds the full goods list while the refund screen is open; it is non-null only between a
     * refund click and the next onRestart.
     */
    private var mAllGoods: List<GoodsOrders>? = null

    /**
     * Decimal text of the Long intent extra, e.g. 42L becomes "42"; a missing extra gives "-1".
     */
    override lateinit var orderId: String
    /**
     * Looked up in rootView on first use, which happens in onCreate after addRootGroupView has
     * added the layout; gridView below works the same way.
     */
    override val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view)
    }
    override val gridView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view_recommed)
    }
    override lateinit var root: View
    override lateinit var orderDetailAdapter: OrderDetailAdapter
    override lateinit var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter
    /**
     * Created when the activity object is constructed, so it already exists when onCreate runs.
     */
    override val presenter: WaitPaymentContract.Presenter = WaitPaymentPresenter(this)
    val topbar: QMUITopBar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    var isRunnable = true
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the phone permission reply.
     */
    var READ_FIND_CALL_PHONE_REQUEST = 100
    /**
     * The NewApi suppression covers Activity.getDrawable(int), used for the grid divider, which
     * exists only from API 21.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_wait_payment_layout)

        // Subscribes refreshList to order refresh events; it is unregistered again in
        // delOrderSuccess and onDestroy.
        EventBus.getDefault().register(this)

        // Read with the ORDER_ID key that startToOrderDetailAct writes.
        orderId = intent.getLongExtra(ShoppingOrderDetailAct.ORDER_ID, -1).toString()

        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("订单详情")


        /**
         * 滚动监听
         */
        findViewById<CustomScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener{
            // The back-to-top button shows once the custom scroll view reports reaching its end
            // and hides again at its start.
            override fun onScrollToEnd() {
                findViewById<ImageView>(R.id.img_scroll_top).visibility = View.VISIBLE
            }

            override fun onScrollToStart() {
                findViewById<ImageView>(R.id.img_scroll_top).visibility = View.GONE
            }
        })

        // FOCUS_UP makes fullScroll jump to the top of the content.
        findViewById<ImageView>(R.id.img_scroll_top).setOnClickListener{
            findViewById<CustomScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_UP)
        }

        // Calling support goes through the runtime permission check first; the number dialog opens
        // now if CALL_PHONE is held, otherwise after the user grants it.
        findViewById<LinearLayout>(R.id.ll_user_phone).setOnClickListener{
            checkCallPhonePermission()
        }
        findViewById<LinearLayout>(R.id.ll_user_service).setOnClickListener{
            openContactUI()
        }

        findViewById<TextView>(R.id.menu3).setOnClickListener{

            // Matches the menu3 labels from displayOrder: EVALUATION deletes, DELIVERY extends
            // receipt, PRE closes the order. Other statuses hide menu3, and with no order loaded
            // the null name matches nothing.
            when(mShopOrderDetailModel?.status?.name){
                "EVALUATION" -> showDelOrderDialog()
                "DELIVERY" -> showDelayDialog()
                "PRE" -> showCloseOrdertDialog()
            }
        }

        findViewById<TextView>(R.id.menu4).setOnClickListener{
            // Matches the menu4 labels: CLOSE and FINISH delete, PRE opens payment, DELIVERY
            // confirms receipt, WAIT reminds the seller to ship, EVALUATION opens the review
            // screen. The model cannot be null here because a matched status name requires a
            // non-null model.
            when(mShopOrderDetailModel?.status?.name){
                "CLOSE" -> showDelOrderDialog()
                "PRE" -> PaymentAct.startPaymentAct(this, mShopOrderDetailModel!!)
                "FINISH" -> showDelOrderDialog()
                "DELIVERY" -> showConfiReceivermDialog()
                "WAIT" -> {
                    DialogUtils.showWakeUpDialog(this)
                }
                "EVALUATION" -> {
                    CommentOrderAct.startCommentOrderAct(this, mShopOrderDetailModel!!)
                }
            }
        }

        orderDetailAdapter = OrderDetailAdapter()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        orderDetailAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The adapter must store the GoodsOrders line as the clicked view's tag; anything
                // else makes this cast throw.
                val item = view.tag as GoodsOrders
                when (view.id) {
                    R.id.tv_money_status -> {
                        // With no refund operation type the click does nothing; APPLY opens a new
                        // refund application, any other type opens the refund record for this
                        // order and line.
                        if (item.refundOpType != null) {
                            if (item.refundOpType!!.name == "APPLY") {
                                // The order's goods list is replaced with this one line while the
                                // refund screen is opened, and the full list is put back when this
                                // screen comes back (onRestart).
                                val mOrderLineUp: MutableList<GoodsOrders> = ArrayList()
                                mOrderLineUp.add(item)
                                mAllGoods = mShopOrderDetailModel!!.goodsOrders
                                mShopOrderDetailModel!!.goodsOrders = mOrderLineUp

                                ApplyRefundAct.startToApplyRefundAct(this@ShoppingOrderDetailAct, mShopOrderDetailModel!!)

                            } else {
                                // orderId was built from a Long, so toLong parses it back.
                                ApplyRefundRecordAct.startApplyRefundRecordAct(this@ShoppingOrderDetailAct, orderId.toLong(), item.id)
                            }
                        }
                    }
                }

            }
        })
        recyclerView.adapter = orderDetailAdapter
        // Both lists sit inside the scroll view, so nested scrolling is turned off and the outer
        // view does all the scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusable = true

        // Spacing handed to the grid adapter. For example, with a 1080 px wide screen and
        // dp2px(47) giving 141, space is (1080 - 141) / 2 = 469 after integer division.
        val space = (ScreenUtils.widthPixels(this) - CommonUtils.dp2px(47)) / 2
        shoppingCartRecommedAdapter = ShoppingCartRecommedAdapter(ArrayList<GussDataModel>(), space, space)
        // Two columns, with a VERTICAL DividerItemDecoration drawing divider_drawable between
        // items.
        gridView.layoutManager = GridLayoutManager(gridView.context, 2)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(getDrawable(R.drawable.divider_drawable))
        gridView.addItemDecoration(divider)
        // Reaching the end of the grid calls onLoadMoreRequested, which asks the presenter for the
        // next page through loadData without resetting paging.
        shoppingCartRecommedAdapter.setOnLoadMoreListener(this, gridView)
        shoppingCartRecommedAdapter.setLoadMoreView(CustomLoadMoreView())
        shoppingCartRecommedAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = view.tag as GussDataModel
                // Recommended cards also carry their model in the view tag; its id opens the goods
                // detail screen.
                CommodityDetailsActivity.start(this@ShoppingOrderDetailAct, item.id)
            }
        })
        gridView.adapter = shoppingCartRecommedAdapter
        gridView.isNestedScrollingEnabled = false
        // First load; the order area stays unfilled until displayOrder receives a model.
        onRefresh()

    }

    /**
     * Delete confirmation: the right button deletes through the presenter, the left does nothing
     * here.
     */
    fun showDelOrderDialog() {
        DialogUtils.showDelOrderDialog(this, "确定要删除订单吗？", object : ViewOnClickListener{
            override fun onRightClick() {
                presenter.delOrder()
            }

            override fun onLeftClick() {
            }

        })
    }

    fun showCloseOrdertDialog() {
        // Unlike the delete dialog, the confirming action is wired to onLeftClick here;
        // onRightClick does nothing.
        DialogUtils.showModelDialog(this, "提示", "确认关闭订单？", "确认", "取消", object : ViewOnClickListener{
            override fun onLeftClick() {
              presenter.closeOrder()
            }

            override fun onRightClick() {
            }

        })
    }

    fun showDelayDialog() {
        // The message says each order can be extended once, by 3 days; the right button calls
        // extendedReceipt.
        DialogUtils.showDelOrderDialog(this, "每笔订单智能延长一次，且这只能延长3天，确定延长收货时间吗？", object : ViewOnClickListener{
            override fun onRightClick() {
                presenter.extendedReceipt()
            }

            override fun onLeftClick() {}

        })
    }

    fun showConfiReceivermDialog() {
        // Confirm receipt, again acting on onLeftClick of the model dialog.
        DialogUtils.showModelDialog(this, "提示", "请收到货后再确认收货？", "确认", "取消", object : ViewOnClickListener{
            override fun onLeftClick() {
                presenter.confirmReceipt()
            }

            override fun onRightClick() {
            }

        })
    }

    /**
     * Runs a countdown in seconds through a Handler. Each tick lowers leftTime by one, writes the
     * remaining time into tv_timedown with a status-specific suffix and posts itself again after
     * oneceTime ms; the first tick comes after a fixed 1000 ms. Example with totalTime 3 and
     * oneceTime 1000: ticks at 1 s and 2 s show 2 and 1, the tick at 3 s reaches 0, clears the
     * handler and calls onRefresh. A totalTime of 1 or less refreshes on the first tick.
     */
    fun countDown(totalTime: Long, oneceTime: Long) {
        // Captured by the runnable, so each countdown counts down its own copy starting at
        // totalTime.
        var leftTime = totalTime
        // Removes the earlier runnable first so a previous countdown stops ticking the same label.
        if (update_thread != null) {
            handler?.removeCallbacks(update_thread)
        }
        isRunnable = true
        // Handler() binds to the looper of the calling thread; the runnable updates views, so
        // countDown has to be called on the main thread.
        handler = Handler()
        update_thread = object : Runnable {
            override fun run() {
                // isRunnable is set false when a countdown reaches zero and is set back to true
                // when a new countdown starts.
                if (isRunnable) {
                    leftTime -= 1
                    Log.e("countDown", "leftTime=$leftTime")
                    if (leftTime <= 0) {
                        isRunnable = false
                        handler?.removeCallbacks(update_thread)
                        handler = null
                        update_thread = null
                        // Reloads the order; the new displayOrder may start a fresh countdown.
                        onRefresh()
                    } else {
                        val timeStr = DateUtils.formatLongToTimeStr(leftTime)
                        // Only PRE and DELIVERY get text, saying the order closes or receipt is
                        // confirmed automatically; any other status keeps ticking without changing
                        // the label.
                        when (mShopOrderDetailModel?.status?.name ?: "") {
                            "PRE" -> {
                                findViewById<TextView>(R.id.tv_timedown).text = timeStr + "后自动关闭订单"
                            }
                            "DELIVERY" -> {
                                findViewById<TextView>(R.id.tv_timedown).text = timeStr + "后自动确认收货"
                            }
                        }
                        // Posting this same object again keeps update_thread as the pending
                        // runnable, so removeCallbacks(update_thread) can still cancel it.
                        handler?.postDelayed(this, oneceTime)
                    }

                }
            }
        }
        handler?.postDelayed(update_thread, 1000)
    }

    fun checkCallPhonePermission() {
        /**
         * 运行时权限
         */
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for CALL_PHONE; the answer comes back in onRequestPermissionsResult with this
            // request code.
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    READ_FIND_CALL_PHONE_REQUEST)
        } else {
            callPhone()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, since one permission was requested; a denial or an
        // empty result from a cancelled request does nothing.
        if (requestCode == READ_FIND_CALL_PHONE_REQUEST && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone()
        }
    }


    private fun openContactUI() {
        CommonUtils.contactShopService(this)
    }

    fun callPhone() {
        // Shows the service number; dialing happens only when the user confirms.
        DialogUtils.showServicePhone(this, KeyConstants.SERVICE_PHONE, object : ConfirmCancelListener{
            override fun confirm() {
                CommUtils.callPhoneToPanel(this@ShoppingOrderDetailAct, KeyConstants.SERVICE_PHONE)
            }

            override fun cancel() {

            }

        })

    }

    /**
     * Resets the presenter's paging to page 0 with hasNext true, then reloads both the order and
     * the recommended goods. Called on start, when a countdown ends, after closing and on the
     * refresh event.
     */
    override fun onRefresh() {
        presenter.hasNext = true
        presenter.page = 0
        presenter.loadData()
        presenter.loadRecommedData()
    }

    /**
     * Grid load-more continues from the presenter's current page and hasNext instead of resetting
     * them.
     */
    override fun onLoadMoreRequested() {
        presenter.loadData()
    }

    override fun displayOrder(shopOrderDetailModel: ShoppingCartModel) {
        // Default colours are reset on each call, since the CLOSE branch below turns the title,
        // timer and status bar grey.
        findViewById<TextView>(R.id.tv_wait_title).setTextColor(Color.parseColor("#573426"))
        findViewById<TextView>(R.id.tv_timedown).setTextColor(Color.parseColor("#573426"))
        findViewById<LinearLayout>(R.id.ll_order_status).setBackgroundColor(Color.parseColor("#ffd95d"))
        mShopOrderDetailModel = shopOrderDetailModel
        mShopOrderDetailModel?.let { shopOrderDetailModel: ShoppingCartModel ->
            val orderStatuses = shopOrderDetailModel.status!!
            // menu1 and menu2 are hidden in every named branch; an unknown status leaves the
            // status area and buttons as they were.
            when (orderStatuses.name) {
                "PRE" -> {
                    orderDetailAdapter.notifyDataSetChanged()

                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu3).text = "关闭订单"
                    findViewById<TextView>(R.id.menu4).text = "立即支付"
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)

                    findViewById<TextView>(R.id.tv_wait_title).text = "等待买家付款，需付款：¥" + BigDecimalUtils.getDoubleString(shopOrderDetailModel.totalPrice!!)

                    // remainSeconds!! throws when remainSeconds is null; the catch keeps the
                    // screen showing, just without a countdown.
                    try {
                        countDown(shopOrderDetailModel.remainSeconds!!.toLong(),
                                1000)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                "WAIT" -> {
                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).text = "提醒发货"
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)
                    findViewById<TextView>(R.id.tv_wait_title).text = "等待商家发货"

                    findViewById<TextView>(R.id.tv_timedown).visibility = View.GONE


                }
                "FINISH" -> {
                    findViewById<TextView>(R.id.tv_wait_title).text = "订单已完成"
                    findViewById<TextView>(R.id.tv_timedown).visibility = View.GONE
                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).text = "删除订单"
                    orderDetailAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#212121"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_gray_solid_white_circly)

                }
                "DELIVERY" -> {
                    findViewById<TextView>(R.id.tv_wait_title).text = "商家已发货"
                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu3).text = "延长收货"
                    findViewById<TextView>(R.id.menu4).text = "确认收货"
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)

                    // DELIVERY shows the timer row explicitly, as its countdown writes the
                    // auto-confirm time into it.
                    findViewById<TextView>(R.id.tv_timedown).visibility = View.VISIBLE
                    try {
                        countDown(shopOrderDetailModel.remainSeconds!!.toLong(),
                                1000)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                }
                "EVALUATION" -> {
                    findViewById<TextView>(R.id.tv_wait_title).text = "订单已完成"
                    findViewById<TextView>(R.id.tv_timedown).visibility = View.GONE
                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu3).text = "删除订单"
                    findViewById<TextView>(R.id.menu4).text = "我要评价"
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#ff5050"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_red_solid_white_circly)

                }
                "CLOSE" -> {
                    findViewById<TextView>(R.id.tv_wait_title).text = "订单已关闭"
                    findViewById<TextView>(R.id.tv_wait_title).setTextColor(Color.parseColor("#212121"))
                    findViewById<TextView>(R.id.tv_timedown).setTextColor(Color.parseColor("#212121"))
                    // The close reason line is shown only when closeType is present; otherwise
                    // tv_timedown is hidden.
                    findViewById<TextView>(R.id.tv_timedown).visibility = View.GONE
                    shopOrderDetailModel.closeType?.let {
                        findViewById<TextView>(R.id.tv_timedown).text = it.label
                        findViewById<TextView>(R.id.tv_timedown).visibility = View.VISIBLE
                    }

                    findViewById<LinearLayout>(R.id.ll_order_status).setBackgroundColor(Color.parseColor("#ececec"))
                    findViewById<TextView>(R.id.menu1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.menu4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.menu4).text = "删除订单"
                    orderDetailAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.menu4).setTextColor(Color.parseColor("#212121"))
                    findViewById<TextView>(R.id.menu4).setBackgroundResource(R.drawable.shape_corner_gray_solid_white_circly)

                }
                else -> {
                }
            }


            // tv_order_no and tv_order_date are written again near the end of this block; those
            // later texts win, and only the visibility chosen from orderTime stays.
            findViewById<TextView>(R.id.tv_order_no).text = shopOrderDetailModel.code
            if (shopOrderDetailModel.orderTime != null) {
                findViewById<TextView>(R.id.tv_order_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_date).text = "下单时间：" + shopOrderDetailModel.orderTime!!
            } else {
                findViewById<TextView>(R.id.tv_order_date).visibility = View.GONE
            }
            // payDate and deliverTime are strings; empty or null hides their rows.
            if (!TextUtils.isEmpty(shopOrderDetailModel.payDate)) {
                findViewById<TextView>(R.id.tv_pay_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_date).text = "付款时间：" + shopOrderDetailModel.payDate!!
            } else {
                findViewById<TextView>(R.id.tv_pay_date).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(shopOrderDetailModel.deliverTime)) {
                findViewById<TextView>(R.id.tv_delivery_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_delivery_date).text = "发货时间：" + shopOrderDetailModel.deliverTime!!
            } else {
                findViewById<TextView>(R.id.tv_delivery_date).visibility = View.GONE
            }

            // Hidden first so an order without trace shows no logistics row; the click listener is
            // set either way, but a GONE row takes no clicks.
            findViewById<RelativeLayout>(R.id.rl_express_completed).visibility = View.GONE

            if (shopOrderDetailModel.trace != null) {
                findViewById<RelativeLayout>(R.id.rl_express_completed).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_express).text = shopOrderDetailModel.trace!!.context
                findViewById<TextView>(R.id.tv_express_date1).text = shopOrderDetailModel.trace!!.time
            }

            findViewById<RelativeLayout>(R.id.rl_express_completed).setOnClickListener { LogisticsInfoAct.startLogisticsInfoAct(this, shopOrderDetailModel) }

            // A remark makes the message box read-only and fills it; without one the box is left
            // untouched.
            if (shopOrderDetailModel.userRemark != null) {
                findViewById<EditText>(R.id.tv_liuyan_content).isEnabled = false
                findViewById<EditText>(R.id.tv_liuyan_content).setText(shopOrderDetailModel.userRemark!!.toCharArray(), 0, shopOrderDetailModel.userRemark!!.length)
            }
            // cost must be non-null or !! throws; reducePrice may be null and then shows a zero
            // discount.
            findViewById<TextView>(R.id.tv_payment).text = "¥ " + BigDecimalUtils.getDoubleString(shopOrderDetailModel.cost!!)
            if (shopOrderDetailModel.reducePrice != null) {
                findViewById<TextView>(R.id.tv_coupon).text = "-¥" + BigDecimalUtils.getDoubleString(shopOrderDetailModel.reducePrice!!)
            } else {
                findViewById<TextView>(R.id.tv_coupon).text = "-¥0"
            }

            if(TextUtils.isEmpty(shopOrderDetailModel.postage)) {
                findViewById<TextView>(R.id.tv_fri).text = "¥0"
                findViewById<TextView>(R.id.tv_payment_money).text = "实付款(含运费)"
            }else{
                findViewById<TextView>(R.id.tv_fri).text = "¥" + BigDecimalUtils.getDoubleString(shopOrderDetailModel.postage!!.toDouble())
            }



            findViewById<TextView>(R.id.tv_payment_money).text = "实付款(含运费)"
            findViewById<TextView>(R.id.tv_order_no).text = "订单编号：" + shopOrderDetailModel.code
            findViewById<TextView>(R.id.tv_order_date).text = "下单时间：" + shopOrderDetailModel.createdDate
            // Receiver name and mobile, separated by two spaces.
            findViewById<TextView>(R.id.tv_name_phone).text = shopOrderDetailModel.orderReceiverName + "  " + shopOrderDetailModel.orderReceiverMobile
            findViewById<TextView>(R.id.tv_address).text = shopOrderDetailModel.orderAddress.toString()

            // The adapter is told the status name at the end of every call, after any
            // notifyDataSetChanged in the branches above.
            orderDetailAdapter.setOrderStatus(orderStatuses.name)

        }
    }

    /**
     * Reloads this order, then posts the sticky refresh event; because this activity is registered
     * for that event, refreshList also runs here and reloads once more.
     */
    override fun closeOrderSuccess() {
        onRefresh()
        EventBus.getDefault().postSticky(Events.ShopOrderWaitPaymentRefreshEvent("WAIT"))
    }

    /**
     * Unregisters before posting so this finishing activity does not reload the deleted order from
     * its own event.
     */
    override fun delOrderSuccess() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().postSticky(Events.ShopOrderWaitPaymentRefreshEvent("WAIT"))
        finish()
    }

    override fun confirmReceiptSuccess() {

    }

    override fun extendedReceiptSuccess() {

    }

    /**
     * Delivered on the main thread; removing the sticky copy keeps screens that register later
     * from receiving it again, then the order is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshList(event: Events.ShopOrderWaitPaymentRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        onRefresh()
    }

    override fun onRestart() {
        super.onRestart()
        // Puts back the full goods list saved by the refund click and clears the saved copy, so
        // the restore happens only once per refund visit.
        mAllGoods?.let { mShopOrderDetailModel?.goodsOrders = it }
        mAllGoods = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancels the pending tick so the runnable no longer touches views or reloads after
        // destruction.
        if (update_thread != null) {
            handler?.removeCallbacks(update_thread)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra key; startToOrderDetailAct writes the same text as a literal, so both must
         * change together.
         */
        const val ORDER_ID = "orderId"
        /**
         * Takes the id as a Long because onCreate reads it with getLongExtra.
         */
        fun startToOrderDetailAct(context: Activity, orderId: Long) {
            val intent = Intent(context, ShoppingOrderDetailAct::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }

    }
}
