/*
 * Shows an order awaiting payment, counts down the time left to pay, and lets the user pay through
 * Alipay or WeChat. onCreate asks the presenter to load data, and loadDataSuccess then fills the
 * views from presenter.orderModel and starts the timer. Tapping a payment row records payType and
 * calls presenter.loadOrder, and callPayClient then launches the matching SDK with
 * presenter.payOrderModel. Alipay results come back through handler and WeChat results arrive as a
 * sticky EventBus event, and a successful payment from either opens the success screen. The
 * EventBus registration made in onCreate is undone in onDestroy, where the timer is also
 * cancelled.
 */
package com.dw.artree.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DateUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.dw.artree.ui.found.buyticketdetail.PayOrderSuccessActivity
import com.dw.artree.wxapi.WechatPayUtils
import com.dw.utils.AlipayUtils
import com.dw.utils.KeyConstants
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderPayActivity : BaseFragmentActivity(), OrderPayContract.View {
    override lateinit var root: View
    /**
     * Read lazily from the extras that start() supplies, so the intent must carry ORDERID before
     * this is first touched.
     */
    override val orderID: String by lazy { intent.getStringExtra(ORDERID) }
    val titleName: String by lazy { intent.getStringExtra(TITLE_NAME) }
    /**
     * Stays empty until a payment row is tapped, and callPayClient treats any value other than
     * "ALIPAY" as WeChat.
     */
    override var payType: String = ""
    override val presenter: OrderPayContract.Presenter by lazy {
        OrderPayPresenter(this)
    }

    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val tv_title: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    val tv_order_show: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_order_show) }
    val tv_timedown: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_timedown) }
    val tv_pay_price: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_pay_price) }
    val tv_cancel: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_cancel) }
    val tv_price_detail: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_price_detail) }
    val tv_ticket_info: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_info) }
    val rl_alipay: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_alipay) }
    val rl_wechatpay: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_wechatpay) }
    val ll_pay: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.ll_pay) }
    val tv_ticket_tips: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_ticket_tips) }






    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_order_pay)
        // EventBus throws if the same subscriber registers twice, so recreating the activity could
        // otherwise fail here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initListener()
        // Runs last so the views and listeners exist before presenter callbacks such as
        // loadDataSuccess touch them.
        presenter.loadData()
    }

    fun initView() {
        with(topbar) {
            addLeftBackImageButton().setOnClickListener { finish() }
            setTitle(titleName)
        }
    }




    fun initListener() {
        rl_alipay.setOnClickListener {
            // A tap has no effect unless CommonUtils.doubleClick() returns true, and payType must
            // be set before loadOrder so that callPayClient later picks the right client.
            if (CommonUtils.doubleClick()){
                payType = "ALIPAY"
                presenter.loadOrder()
            }

        }
        rl_wechatpay.setOnClickListener {
            if (CommonUtils.doubleClick()){
                payType = "WECHAT"
                presenter.loadOrder()
            }

        }
    }

    /**
     * Seconds left to pay, copied from orderModel.remainSeconds, and the timer built from it is
     * kept so that onDestroy can cancel it.
     */
    var time: Long = 0
    var countDownTimer: CountDownTimer? = null
    @SuppressLint("SetTextI18n")
    override fun loadDataSuccess() {
        // A cancelled order hides the price, countdown and payment rows and shows only the cancel
        // notice.
        if (presenter.orderModel?.orderState?.name == "D_CANCEL") timerAndCancel(true)
        else {
            timerAndCancel(false)
            tv_pay_price.text = Html.fromHtml("支付金额: <font color= '#FF5050'>${presenter.orderModel?.payAmount}</font>")
        }
        tv_title.text = presenter.orderModel?.exhibition?.name
        tv_price_detail.text = presenter.orderModel?.ceShowName
        tv_ticket_info.text = "${presenter.orderModel?.fetchName} ${presenter.orderModel?.fetchMobile}"
        tv_ticket_tips.text = "${presenter.orderModel?.ceTicketUnitName.orEmpty()}\n${presenter.orderModel?.tips.orEmpty()}"
        // With no remaining time, either null or 0, no timer starts, but the text views above are
        // already filled.
        if (presenter.orderModel?.remainSeconds == null || presenter.orderModel?.remainSeconds == 0L) return
        time = presenter.orderModel?.remainSeconds!!
        // Works in milliseconds with one tick per second: for 90 remaining seconds it runs 90000
        // ms, and the first tick passes about 89 or 90 to secondToSpanned.
        countDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                runOnUiThread {
                    // Switches to the cancelled layout just as timerAndCancel(true) does, and
                    // posts a sticky RefreshOrderList so an order list built later still sees it.
                    cancel()
                    tv_cancel.visibility=View.VISIBLE
                    tv_order_show.visibility=View.GONE
                    tv_pay_price.visibility=View.GONE
                    tv_timedown.visibility=View.GONE
                    ll_pay.visibility=View.GONE
                    EventBus.getDefault().postSticky(Events.RefreshOrderList())
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                runOnUiThread {
                    tv_timedown.text = DateUtils.secondToSpanned("${millisUntilFinished / 1000}", "请在", "分", "", "秒内完成支付", "#ff2020")
                }
            }
        }.start()
    }

    /**
     * true hides all payment UI and shows the cancel notice, and false does the reverse.
     */
    fun timerAndCancel(bool: Boolean) {
        if (bool) {
            tv_cancel.visibility=View.VISIBLE
            tv_order_show.visibility=View.GONE
            tv_pay_price.visibility=View.GONE
            tv_timedown.visibility=View.GONE
            ll_pay.visibility=View.GONE
        } else {
            tv_cancel.visibility=View.GONE
            tv_order_show.visibility=View.VISIBLE
            tv_pay_price.visibility=View.VISIBLE
            tv_timedown.visibility=View.VISIBLE
            ll_pay.visibility=View.VISIBLE
        }
    }


    override fun callPayClient() {
        if (payType == "ALIPAY")
            // handler receives the Alipay result, and payOrderModel must already be set by the
            // presenter at this point.
            AlipayUtils.alipayPayment(this, presenter.payOrderModel!!.req_str, handler)
        else {
            // Stores the appid in KeyConstants (and marks a ticket payment, not a shop one, for
            // WXPayEntryActivity) and registers the WeChat API with that same id before submitting
            // the order.
            KeyConstants.appid = presenter.payOrderModel!!.appid
            KeyConstants.isShopPayment = false
            val iwxapi = WXAPIFactory.createWXAPI(this, presenter.payOrderModel!!.appid, false)
            iwxapi.registerApp(presenter.payOrderModel!!.appid)
            WechatPayUtils.wechatSubmitOrder(iwxapi, presenter.payOrderModel)
        }
    }

    fun showSuccess(orderId: String, price: String, payType: String) {
        // Uses the application context, so the success screen starts without depending on this
        // activity, which then finishes.
        PayOrderSuccessActivity.start(ArtreeApplicationContext.context, orderId, price, payType)
        finish()
    }

    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            // Only messages whose what is 1000 are read as payment results, and resultStatus is
            // parsed as an integer status code.
            if (msg.what == 1000) {
                val resultInfo: Map<String, String> = msg.obj as Map<String, String>
                val payStatus = Integer.parseInt(resultInfo.get("resultStatus"))
                when (payStatus) {
                    // 9000 is the only status that leads to the success screen, and every other
                    // code just shows a toast while this screen stays open.
                    9000 -> {
                        finish()
                        showSuccess(orderID, presenter.orderModel?.payAmount.toString(), "支付宝支付")
                    }
                    4000 -> ToastUtils.showLong("订单支付失败")
                    5000 -> ToastUtils.showLong("重复请求")
                    6001 -> ToastUtils.showLong("取消支付")
                    6002 -> ToastUtils.showLong("网络链接出错")
                    6004 -> ToastUtils.showLong("支付结果未知")
                    8000 -> ToastUtils.showLong("订单处理中")
                    else -> ToastUtils.showLong("未知出错")
                }
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun finishedActivity(wxPayCode: Events.FinishedOrderFillFragment) {
        // Removing the sticky event keeps it from being delivered again to the next subscriber
        // that registers.
        EventBus.getDefault().removeStickyEvent(wxPayCode)
        when(wxPayCode.code) {
            // Code 0 opens the success screen, and any other code skips it, but the activity still
            // finishes below.
            0 -> {
                showSuccess(orderID, presenter.orderModel?.payAmount.toString(),  "微信支付")
            }
        }
        finish()
    }

    override fun zeroOrder() {
        // Opens the order detail screen in place of this one.
        OrderDetailAct.startOrderDetailAct(this, orderID)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onTick and onFinish from touching views after the activity is gone.
        countDownTimer?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

    companion object {
        const val ORDERID = "orderid"
        const val TITLE_NAME = "titlename"

        /**
         * Puts both extras that the lazy orderID and titleName properties read, and only uses
         * context through the intent it builds.
         */
        fun start(context: Context, orderID: String, title:String) {
            val intent = Intent(context, OrderPayActivity::class.java)
            intent.putExtra(ORDERID, orderID)
            intent.putExtra(TITLE_NAME, title)
            ActivityUtils.startActivity(intent)
        }
    }


}
