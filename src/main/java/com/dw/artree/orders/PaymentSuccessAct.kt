/*
 * Shows the outcome of a payment and then a grid of recommended goods. onCreate reads the status
 * code, total price and order id from the launching Intent's extras, sets the title and amount
 * text, and wires the buttons for cancelling, opening the order detail and going home. It also
 * posts two sticky refresh events for the order lists. It builds the recommendation adapter and
 * attaches it to the grid before calling presenter.loadRecommedData, because the presenter's
 * callbacks reach the adapter through the view's shoppingCartRecommedAdapter property.
 */
package com.dw.artree.orders

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.qqtheme.framework.util.ScreenUtils

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.GussDataModel
import com.dw.artree.shopping.shoppingcart.ConfirmBuyAct
import com.dw.artree.shopping.shoppingcart.PaymentAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartRecommedAdapter
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.utils.KeyConstants
import com.qmuiteam.qmui.widget.QMUITopBar

import kotlinx.android.synthetic.main.activity_order_payment_result_layout.*

import org.greenrobot.eventbus.EventBus

class PaymentSuccessAct : BaseFragmentActivity(), PaymentSuccessContract.View {
    /**
     * Looked up in rootView on first access; the first access is in onCreate, after
     * addRootGroupView has added the layout.
     */
    override val gridView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view_recommed)
    }
    override lateinit var root: View
    /**
     * Assigned in onCreate before the presenter is asked to load data; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter
    /**
     * Built with this activity as its view, so the presenter's network callbacks write into this
     * activity's adapter.
     */
    override val presenter: PaymentSuccessContract.Presenter = PaymentSuccessPresenter(this)

    /**
     * Stays -1 when the Intent carries no status extra, which sends the title to the else branch.
     */
    var paymentStatus = -1
    companion object {
        const val PAYMENT_RESULT_KEY: String = "PAYMENT_RESULT_STATUS"
        const val PAYMENT_TOTAL_PRICE_KEY: String = "PAYMENT_TOTAL_PRICE_KEY"
        const val ORDER_ID: String = "ORDER_ID"
        /**
         * With no extras, the screen falls back to status -1 (the else title), price 0.0 and order
         * id 0.
         */
        fun startPaymentSuccessAct(context: Context) {
            val i = Intent(context, PaymentSuccessAct::class.java)
            context.startActivity(i)
        }

        /**
         * Writes the three extras under the same keys that onCreate reads back.
         */
        fun startPaymentSuccessAct(context: Context, payresultStatus: Int, paymentTotalPrice: Double, orderId: Long) {
            val i = Intent(context, PaymentSuccessAct::class.java)
            i.putExtra(PAYMENT_RESULT_KEY, payresultStatus)
            i.putExtra(PAYMENT_TOTAL_PRICE_KEY, paymentTotalPrice)
            i.putExtra(ORDER_ID, orderId)
            context.startActivity(i)
        }

    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_order_payment_result_layout)
        // Sticky posts stay stored in EventBus, so a subscriber that registers later still
        // receives the latest event of each type.
        EventBus.getDefault().postSticky(Events.ShopOrderWaitPaymentRefreshEvent("PRE"))
        EventBus.getDefault().postSticky(Events.ShopOrderWaitSentRefreshEvent("WAIT"))
        val topbar = this.findViewById<QMUITopBar>(R.id.topbar)
        val tvTextButton = topbar.addLeftTextButton("取消", 1)
        tvTextButton.setTextColor(Color.parseColor("#212121"))
        // Cancel asks AppManager to finish the PaymentAct, CommodityDetailsActivity and
        // ConfirmBuyAct screens, then closes this one.
        tvTextButton.setOnClickListener {
            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(PaymentAct.javaClass as Class<Activity>, "PaymentAct"))
            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(CommodityDetailsActivity.javaClass as Class<Activity>, "CommodityDetailsActivity"))
            AppManager.getAppManager().finishActivity(KeyConstants.getClassName(ConfirmBuyAct.javaClass as Class<Activity>, "ConfirmBuyAct"))
            finish()
        }
        topbar.setTitle("支付结果")

        paymentStatus = intent.getIntExtra(PAYMENT_RESULT_KEY, -1)
        // Each listed status code sets its own title text; any other value, including the -1
        // default, shows the generic else text.
        when (paymentStatus) {
            9000 -> {
                tv_payment_result_title.text = "支付成功"
            }
            8000 -> {
                tv_payment_result_title.text = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态"
            }
            4000 -> {
                tv_payment_result_title.text = "订单支付失败"
            }
            5000 -> {
                tv_payment_result_title.text = "重复请求"
            }
            6001 -> {
                tv_payment_result_title.text = "用户中途取消"
            }
            6002 -> {
                tv_payment_result_title.text = "网络链接出错"
            }
            6004 -> {
                tv_payment_result_title.text = "支付结果未知"
            }
            else -> {
                tv_payment_result_title.text = "未知出错"
            }
        }
        // The Double is placed in the string as is, so 12.5 shows as 12.5, 10.0 shows as 10.0, and
        // a missing extra shows 0.0.
        tv_payment_money.text = "实付款：¥${intent.getDoubleExtra(PAYMENT_TOTAL_PRICE_KEY, 0.0)}"
        /*
        查看订单详情
         */
        ll_looking_orders.setOnClickListener {
            // A missing ORDER_ID extra passes 0 to the detail screen.
            ShoppingOrderDetailAct.Companion.startToOrderDetailAct(this@PaymentSuccessAct, intent.getLongExtra(ORDER_ID, 0L))
        }
        /*
        回到首页
         */
        ll_go_home.setOnClickListener {
            // Passes KeyConstants.mainActivity to AppManager.finishExceptActivity.
            AppManager.getAppManager().finishExceptActivity(KeyConstants.mainActivity)
        }

        //一共两个商品列，所以默认点提示宽除以2
        val itemWidth = (ScreenUtils.widthPixels(this) - CommonUtils.dp2px(47)) / 2
        // Integer division; for example, a 1080 px wide screen where dp2px(47) returns 141 gives
        // (1080 - 141) / 2 = 469 px for both item width and height.
        shoppingCartRecommedAdapter = ShoppingCartRecommedAdapter(ArrayList(), itemWidth, itemWidth)
        with(gridView) {
            layoutManager = GridLayoutManager(context, 2)
            // Orientation 1 is DividerItemDecoration.VERTICAL, so dividers are drawn between rows.
            val itemDecoration = DividerItemDecoration(this@PaymentSuccessAct, 1)
            itemDecoration.setDrawable(this@PaymentSuccessAct.getDrawable(R.drawable.divider_drawable))
            addItemDecoration(itemDecoration)
        }
        shoppingCartRecommedAdapter.setLoadMoreView(CustomLoadMoreView())
        // Expects the clicked child view's tag to hold a GussDataModel; a tag of any other type
        // throws ClassCastException.
        shoppingCartRecommedAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = view.tag as GussDataModel
            CommodityDetailsActivity.start(this@PaymentSuccessAct, model.id)
        }

        gridView.adapter = shoppingCartRecommedAdapter
        gridView.isNestedScrollingEnabled = false
        // Called last, once the adapter is attached, because the result is written straight into
        // that adapter.
        presenter.loadRecommedData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
