/*
 * Shows the details of one coupon. The coupon id comes from the launch Intent and is used to fetch
 * the coupon; the result fills the price, threshold, name, rule and tips labels. Every view field
 * looks up rootView lazily on first access, so onCreate must add the layout before initView or
 * loadDetail touches a view. The action label posts a sticky tab event and opens MainActivity, and
 * the description image opens a web page with the stored access token.
 */
package com.dw.artree.ui.personal.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.CouponBean
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus

class CouponDetailActivity : BaseFragmentActivity() {

    /**
     * These resolve from rootView on first read, so reading any of them before addRootGroupView
     * has run in onCreate would look up views that are not yet in place.
     */
    val topBar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val iv_desc: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_desc) }
    val iv_coupon_type: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_coupon_type) }
    val tv_coupon_name: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_coupon_name) }
    val tv_price: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_price) }
    val tv_used: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_used) }
    val tv_coupon_rule: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_coupon_rule) }
    val tv_coupon_desc: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_coupon_desc) }
    val tv_coupon_action:TextView by lazy{rootView.findViewById<TextView>(R.id.tv_coupon_action)}
    /**
     * A missing extra gives -1, and that value is still passed to getCouponDetail unchanged.
     */
    val couponId: Long by lazy {
        intent.getLongExtra(ARG_ID, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the layout first, then the listeners, then the request whose callback
        // writes into the views.
        addRootGroupView(R.layout.activity_coupon_detail)
        initView()
        loadDetail()
    }

    fun loadDetail() {
        // The request is asynchronous, and a response with null data leaves the labels as the
        // layout defines them.
        Domains.couponDomain.getCouponDetail(couponId).enqueue(object : AbsCallback<CouponBean>() {
            override fun onBusinessSuccess(model: Model<CouponBean>) {
                model.data?.let {
                    setData(model.data!!)
                }
            }

            override fun onComplete() {
            }
        })
    }

    fun setData(item: CouponBean) {
        // Only the mode names VOUCHER and FULL set the price, threshold and name labels; any other
        // mode leaves them at their layout defaults, while the rule and tips lines are filled
        // anyway. For example, FULL with reducePrice 20 and maxPrice 100 shows "¥ 20" and a
        // threshold line built from 100.
        when (item.rule.mode.name) {
            "VOUCHER" -> {
                tv_price.text = "¥ ${item.rule.reducePrice}"
                // A voucher has no spending threshold, so this label is cleared.
                tv_used.text = ""
                tv_coupon_name.text = item.rule.name
            }
            "FULL" -> {
                tv_price.text = "¥ ${item.rule.reducePrice}"
                tv_used.text = "满${item.rule.maxPrice}使用"
                tv_coupon_name.text = item.rule.name
            }
        }
        tv_coupon_rule.text = "使用规则：${item.rule.usageRule}"
        tv_coupon_desc.text = "说明：${item.rule.tips}"
    }

    /**
     * When flag is true, this only sets the red background and never re-enables the view, so a
     * view disabled by an earlier false call stays disabled.
     */
    private fun setAction(text: TextView, flag: Boolean) {
        if (flag) {
            text.background = resources.getDrawable(R.drawable.bg_red_25dp)

        } else {
            text.isEnabled = false
            text.background = resources.getDrawable(R.drawable.bg_gray_25dp)
        }
    }

    fun initView() {

        topBar.apply {
            addLeftBackImageButton().setOnClickListener {
                popBackStack()
            }
            setTitle("优惠券详情")
        }

        iv_desc.setOnClickListener {
           // The !! on Prefs.accessToken throws if no token is stored when the image is tapped.
           WebPageActivity.start(ArtreeApplicationContext.context, "https://web.coupon-app.example/h5/app/#/couponDescription", Prefs.accessToken!!)
        }
        tv_coupon_action.setOnClickListener {
            // The event is posted sticky so that a subscriber registering after this post, such as
            // the MainActivity started next, still receives tab index 1.
            EventBus.getDefault().postSticky(Events.MainTabEvent(1))
            ActivityUtils.startActivity(MainActivity::class.java)
        }
    }


    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    companion object {

        const val ARG_ID = "id"

        /**
         * This puts the id under ARG_ID, the same key that couponId reads.
         */
        fun start(context: Context,id:Long) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra(ARG_ID,id)
            context.startActivity(intent)
        }
    }
}
