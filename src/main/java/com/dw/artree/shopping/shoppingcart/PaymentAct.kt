/*
 * Runs the checkout screen for one shopping order. It reads the order from the launching intent,
 * lets the user pick Alipay or WeChat, asks the presenter for payment parameters and hands them to
 * the chosen payment client. The presenter answers through displayOrderPaymentInfo, which stores
 * the reply and calls callPayClient, so a payment client is only launched after a server reply.
 * Alipay results arrive as messages on handler, which closes earlier purchase screens on success.
 * The WeChat path records the order in KeyConstants and submits the request; WXPayEntryActivity
 * reads them to handle WeChat's answer.
 */
package com.dw.artree.shopping.shoppingcart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.PayOrderModel
import com.dw.artree.model.PaymentInfo
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.orders.PaymentSuccessAct
import com.dw.artree.orders.ShoppingOrderDetailAct
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.wxapi.WechatPayUtils
import com.dw.utils.AlipayUtils
import com.dw.utils.BigDecimalUtils
import com.dw.utils.KeyConstants
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class PaymentAct : BaseFragmentActivity(), PaymentContract.View {

    override val presenter: PaymentContract.Presenter = PaymentPresenter(this)

    /**
     * Set in onCreate from the intent extra. The click listeners and the result handler read it
     * later and expect it to be non-null.
     */
    var order: ShoppingCartModel? = null

    /**
     * Null until the server replies. callPayClient is only reached through
     * displayOrderPaymentInfo, which fills it first.
     */
    var paymentInfo: PaymentInfo? = null
    /**
     * Holds either "ALIPAY" or "WECHAT", toggled by the two option rows and sent as the pay mode.
     * If the user never taps a row, Alipay is used.
     */
    var paymentType = "ALIPAY"

    /**
     * The pay mode sent with the latest payment request, used when its reply arrives.
     */
    private var requestedPaymentType = "ALIPAY"

    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_payment_layout)
        topbar.apply {
            val button = addLeftTextButton("取消", 22)
            button.setTextColor(Color.parseColor("#212121"))
            button.setOnClickListener {
                // Cancelling opens the detail screen for this order's id and then closes the
                // checkout.
                ShoppingOrderDetailAct.startToOrderDetailAct(this@PaymentAct,order!!.id!!)
                finish()
            }
            setTitle("收银台")
        }
        findViewById<TextView>(R.id.tv_go_buy).setOnClickListener {
            // This only requests the payment parameters. The payment client itself starts from
            // displayOrderPaymentInfo once the reply arrives.
            requestedPaymentType = paymentType
            presenter.loadOrderPaymentInfo(order!!.id!!,paymentType)
        }
        findViewById<RelativeLayout>(R.id.alipay_layout).setOnClickListener {
            paymentType = "ALIPAY"
            findViewById<ImageView>(R.id.iv_alipay_select).setImageResource(R.mipmap.icon_checked)
            findViewById<ImageView>(R.id.iv_wechatpay_select).setImageResource(R.mipmap.pay_check_no)
        }
        findViewById<RelativeLayout>(R.id.wechatpay_layout).setOnClickListener {
            paymentType = "WECHAT"
            findViewById<ImageView>(R.id.iv_alipay_select).setImageResource(R.mipmap.pay_check_no)
            findViewById<ImageView>(R.id.iv_wechatpay_select).setImageResource(R.mipmap.icon_checked)
        }
        // Assigning this after the listeners are set works because the listeners read order only
        // when clicked. The extra is a whole ShoppingCartModel.
        order = intent.getSerializableExtra(ORDER_ID_KEY) as ShoppingCartModel
        findViewById<TextView>(R.id.tv_payment).text = "¥${BigDecimalUtils.getDoubleString(order!!.cost!!)}"
    }


    /**
     * Any requested pay mode other than "ALIPAY" takes the WeChat branch. Both branches mark a shop
     * payment and store the order cost in KeyConstants before launching a client.
     */
    fun callPayClient(){
        if(requestedPaymentType == "ALIPAY"){
            KeyConstants.isShopPayment = true
            KeyConstants.shopConst = order!!.cost!!
            // The signed request string goes to the Alipay helper together with handler, which is
            // where the result status is processed.
            AlipayUtils.alipayPayment(this, paymentInfo!!.req_str, handler)
        }else{
            KeyConstants.appid = paymentInfo!!.appid
            KeyConstants.isShopPayment = true
            KeyConstants.shopConst = order!!.cost!!
            // Only this branch records the app id and the order id as a string. No handler is
            // passed here: WXPayEntryActivity reads these values when WeChat answers.
            KeyConstants.orderId = order!!.id.toString()
            // The API is created and registered with the app id from the server reply before the
            // order is submitted.
            val api = WXAPIFactory.createWXAPI(this, paymentInfo!!.appid, false)
            api.registerApp(paymentInfo!!.appid)
            val orderModel = PayOrderModel(paymentInfo!!.paytype,paymentInfo!!.partnerid,paymentInfo!!.appid,paymentInfo!!.prepayid,paymentInfo!!.timestamp,paymentInfo!!.noncestr,paymentInfo!!.package_value,paymentInfo!!.sign,"")
            WechatPayUtils.wechatSubmitOrder(api,orderModel)
        }
    }

    override fun displayOrderPaymentInfo(paymentInfo: PaymentInfo) {
        this.paymentInfo = paymentInfo
        callPayClient()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Built during activity construction, so it is bound to the main thread's looper and
     * handleMessage runs there.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1000 -> {
                    // Only messages whose what is 1000 are acted on. obj is cast to a string map,
                    // and its resultStatus is parsed to an integer and kept in the companion
                    // status.
                    val payModel = msg.obj as Map<String, String>
                    status = Integer.parseInt(payModel["resultStatus"])
                    when (status) {
                        //支付完成
                        9000 -> {
                            // activities are resolved through KeyConstants by their simple name
                            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(CommodityDetailsActivity.javaClass as Class<Activity>, "CommodityDetailsActivity"))
                            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(ConfirmBuyAct.javaClass as Class<Activity>, "ConfirmBuyAct"))
                            // If an order detail screen is open, a sticky event tells it to
                            // refresh instead of opening the success screen. Sticky posting keeps
                            // the event for subscribers that register later.
                            if (AppManager.getAppManager().isExisttActivity(KeyConstants.getClassName(ShoppingOrderDetailAct.javaClass as Class<Activity>, "ShoppingOrderDetailAct"))) {
                                EventBus.getDefault().postSticky(Events.ShopOrderWaitPaymentRefreshEvent("WAIT"))
                            } else {
                                PaymentSuccessAct.startPaymentSuccessAct(this@PaymentAct, 9000, order?.cost!!, order?.id!!)
                            }
                            // Only the 9000 case closes the checkout. Every other code shows a
                            // toast and leaves the screen open for another attempt.
                            this@PaymentAct.finish()
                        }
                        //支付中
                        8000 -> ToastUtils.showLong("订单处理中")
                        //支付失败
                        4000 -> ToastUtils.showLong("订单支付失败")
                        //重复请求
                        5000 -> ToastUtils.showLong("重复请求")
                        //取消支付
                        6001 -> ToastUtils.showLong("取消支付")
                        //网络连接错误
                        6002 -> ToastUtils.showLong("网络链接出错")
                        //支付结果未知
                        6004 -> ToastUtils.showLong("支付结果未知")
                        else -> ToastUtils.showLong("未知出错")
                    }
                }
            }
        }
    }

    companion object {
        const val ORDER_ID_KEY = "ORDER_ID_KEY"

        /**
         * Holds the last parsed Alipay status, starting at -1. As a companion field it is shared
         * by all instances and outlives the activity.
         */
        var status = -1

        /**
         * Puts the whole order model into the intent, and onCreate casts it back to
         * ShoppingCartModel.
         */
        fun startPaymentAct(context: Context,orderId : ShoppingCartModel){
            context.startActivity(Intent(context,PaymentAct::class.java).apply {
                putExtra(ORDER_ID_KEY, orderId)
            })
        }
    }
}
