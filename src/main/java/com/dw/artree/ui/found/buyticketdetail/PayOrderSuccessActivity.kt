/*
 * Shows the confirmation screen after a ticket order is paid, and then tries to offer the buyer a
 * gift to share. The screen reads the order id, price and payment type from its launch intent and
 * fills lazily bound views once the base class has added the layout. After setup, a chain of calls
 * starts: the coupon share request stores a rule id, then a picture lookup opens a gift dialog,
 * and confirming that dialog opens a share panel. Links built in that panel use the stored rule
 * id, so the panel is only reached after the first request succeeds.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.logicinter.GiftCallBackListener
import com.dw.artree.model.FindPicBean
import com.dw.artree.model.RuleId
import com.dw.artree.model.User
import com.dw.artree.order.OrderDetailAct
import com.dw.artree.ui.main.MainActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import org.greenrobot.eventbus.EventBus

class PayOrderSuccessActivity : BaseFragmentActivity() {

    companion object {
        val ORDER_ID = "orderId"
        val PRICE = "price"
        val PAY_TYPE = "pay_type"
        /**
         * The three extras are written under the same companion keys that the lazy properties
         * below read back, so both sides must keep using these constants.
         */
        fun start(context: Context, orderId: String, price: String,payType:String) {
            val intent = Intent(context, PayOrderSuccessActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(PRICE, price)
            intent.putExtra(PAY_TYPE,payType)
            context.startActivity(intent)
        }
    }
    /**
     * Stays null until getShareData succeeds; openShareUI puts it into the share link.
     */
    var ruleId: Long? = null

    /**
     * Each view is looked up in rootView on first access, so none may be touched before
     * addRootGroupView has run in onCreate.
     */
    val topBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val tv_ok by lazy { rootView.findViewById<TextView>(R.id.tv_ok) }
    val iv_order_status by lazy { rootView.findViewById<ImageView>(R.id.iv_order_status) }
    val tv_order_status by lazy { rootView.findViewById<TextView>(R.id.tv_order_status) }
    val tv_price by lazy { rootView.findViewById<TextView>(R.id.tv_price) }
    val tv_price1 by lazy { rootView.findViewById<TextView>(R.id.tv_price1) }
    val tv_pay_type by lazy { rootView.findViewById<TextView>(R.id.tv_pay_type) }
    val tv_look_order by lazy { rootView.findViewById<TextView>(R.id.tv_look_order) }
    val tv_back_home by lazy { rootView.findViewById<TextView>(R.id.tv_back_home) }
    val tv_notice by lazy { rootView.findViewById<TextView>(R.id.tv_notice) }

    /**
     * Read from the intent on first use; getStringExtra gives null when the extra is absent.
     */
    val orderId by lazy {
        intent.getStringExtra(ORDER_ID)
    }

    val prices by lazy {
        intent.getStringExtra(PRICE)
    }
    val payType by lazy { intent.getStringExtra(PAY_TYPE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because initView is the first access to the lazy views and
        // they search the added layout.
        addRootGroupView(R.layout.activity_pay_order_success)
        initView()
        getShareData()
    }

    fun initView() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.setTitle("支付成功")
        tv_ok.setOnClickListener { finish() }
        tv_look_order.setOnClickListener {
            OrderDetailAct.startOrderDetailAct(this@PayOrderSuccessActivity, orderId)
        }
        tv_back_home.setOnClickListener {
            // Posted as sticky so MainActivity still receives the tab index 1 even if it
            // subscribes after this post.
            EventBus.getDefault().postSticky(Events.MainTabEvent(1))
            ActivityUtils.startActivity(MainActivity::class.java)
        }
        // Both price labels show the same passed-in string after a currency sign; no formatting or
        // parsing is applied.
        tv_price.text = "￥" + prices
        tv_price1.text = "￥" + prices
        tv_pay_type.text = payType.toString()
    }

    fun getShareData() {
        // First step of the gift chain. The picture lookup runs only when the response carries
        // data, and it runs after ruleId has been assigned.
        Domains.couponDomain.postCouponShareData(orderId)
                .enqueue(object : AbsCallback<RuleId>() {
                    override fun onBusinessSuccess(model: Model<RuleId>) {
                        if (model.data != null) {
                            ruleId = model.data!!.ruleId
                            getGeneralPics("ORDERGIFT")
                        }
                    }

                })
    }

    // Shows the gift dialog when a picture is configured; confirming it opens the share panel
    fun getGeneralPics(type: String){
        // The dialog is shown only when a non-empty picId comes back; otherwise nothing more
        // happens on this screen.
        Domains.commonDomain.getGeneralPics(type).enqueue(object : AbsCallback<FindPicBean>(){
            override fun onBusinessSuccess(model: Model<FindPicBean>) {
                if(model.data != null && !TextUtils.isEmpty(model.data!!.picId)){
                    // Hands the dialog to the main thread, because showing a dialog from a network
                    // callback thread is not allowed in Android.
                    runOnUiThread{
                        DialogUtils.showGiftDialog(this@PayOrderSuccessActivity,model.data!!.picId, object : GiftCallBackListener {
                            override fun sure() {
                                openShareUI()
                            }
                            // Dismissing the gift dialog ends the chain with no share panel.
                            override fun cancel() { }
                        })
                    }
                }
            }
        })
    }

    internal fun openShareUI() {
        val userString = Prefs.user
        val gson = GsonBuilder().create()
        // Rebuilds the logged-in user from the JSON stored in Prefs; the nickname is used in the
        // title and in the share link.
        val user = gson.fromJson(userString, User::class.java)

        val share: DialogUtils.SharePlatformDialogBuilder
        val title = "这是一份艺下君的红包，由"+user.nickname+"派送，请签收"
        val content = "不无聊的文艺星球"
        // No bitmap is passed, so every share relies on imgUrl for its picture.
        val bitmap: Bitmap? =null
        val imgUrl ="http://image.app-host.example/gift_share.png"
        // Joins ruleId and orderId into the link, so it depends on getShareData having set ruleId
        // first.
        val shareUrl = "http://web.app-host.example/h5/app/#/bonus/"+ruleId+"?orderId="+orderId+"&from="+user.nickname
            val view = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.share_sdk_layout, null)
            share = DialogUtils.SharePlatformDialogBuilder(this, view)
            // Tapping the outer frame closes the panel, the same as the cancel button.
            view.findViewById<View>(R.id.rl_frame).setOnClickListener { share.dismiss() }
            view.findViewById<View>(R.id.weixin).setOnClickListener {
                share.dismiss()
                val context = ArtreeApplicationContext.context
                // Each platform button first dismisses the panel and then shares the same title,
                // content, image and link, using the application context and only changing the
                // platform name.
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, Wechat.NAME)
            }
        view.findViewById<View>(R.id.moment).setOnClickListener {
                share.dismiss()
                val context = ArtreeApplicationContext.context
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, WechatMoments.NAME)
            }
            view.findViewById<View>(R.id.weibo).setOnClickListener {
                share.dismiss()
                val context = ArtreeApplicationContext.context
                // Unlike the other platforms, this share sends its own fixed text and an empty
                // link.
                ShareUtils.shareToPlatformOnkeyShare(context, title, "推荐一个我喜欢的宝藏APP @艺下星球，文艺社区、同城活动，随时种草、安利文化与艺术。下载艺下客户端：http://web.app-host.example/h5/app/#/appDown）", imgUrl, bitmap, "", SinaWeibo.NAME)
            }
            view.findViewById<View>(R.id.qq).setOnClickListener {
                share.dismiss()
                val context = ArtreeApplicationContext.context
                ShareUtils.shareToPlatformOnkeyShare(context, title, content, imgUrl, bitmap, shareUrl, QQ.NAME)
            }
            // Hides the panel entries that this screen does not use, leaving only the four
            // platform buttons and cancel.
            view.findViewById<View>(R.id.line).visibility = View.GONE
            view.findViewById<View>(R.id.edit).visibility = View.GONE
            view.findViewById<View>(R.id.collect).visibility = View.GONE
            view.findViewById<View>(R.id.temp).visibility = View.GONE
            view.findViewById<View>(R.id.temp1).visibility = View.GONE
            view.findViewById<View>(R.id.cancel).setOnClickListener {
                share.dismiss()
            }

        share.show()
    }

    /**
     * Gives the base activity the id of this screen's root view.
     */
    override fun getContextViewId(): Int {
        return R.id.root_id
    }
}
