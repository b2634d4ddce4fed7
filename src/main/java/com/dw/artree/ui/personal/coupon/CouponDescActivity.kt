/*
 * Shows a static screen that explains coupons. onCreate adds activity_coupon_desc into the base
 * activity's root group and then calls initView, which sets up the top bar's back button and
 * title. Other screens open it through the companion start method.
 */
package com.dw.artree.ui.personal.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * 优惠券说明
 */
class CouponDescActivity : BaseFragmentActivity() {

    /**
     * The bar is looked up on first access, and initView only reaches it after addRootGroupView
     * has inserted the layout.
     */
    val topBar: QMUITopBar by lazy {
        rootView.findViewById(R.id.topbar) as QMUITopBar
    }

    override fun getContextViewId(): Int = R.id.root_id


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_coupon_desc)
        initView()
    }

    fun initView() {
        topBar.addLeftBackImageButton().setOnClickListener {
            // Going back pops the base activity's fragment back stack instead of calling finish
            // directly.
            this@CouponDescActivity.popBackStack()
        }
        topBar.setTitle("优惠券说明")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CouponDescActivity::class.java)
            context.startActivity(intent)
        }
    }
}
