/*
 * Shows a paged, pull-to-refresh list of coupons for a given total price. In choice mode it also
 * lets the user tick coupons and return one. The activity is both the contract view and the
 * refresh and load-more listener, so swipe and scroll-end events go straight to presenter.loadData
 * with the stored price. Tapping a row child flips that coupon's isChecked flag. The confirm
 * button then posts the first ticked coupon as a sticky EventBus event and closes.
 */
package com.dw.artree.orders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.CouponModel
import kotlinx.android.synthetic.main.activity_coupons_layout.*
import org.greenrobot.eventbus.EventBus

class CouponsAct : BaseFragmentActivity(),CouponsContract.View {


    companion object {
        const val IS_CHOICE_KEY = "IS_CHOICE_KEY"
        const val TOTAL_PRICE = "TOTAL_PRICE"
        /**
         * Launch helper. onCreate reads TOTAL_PRICE into a non-null property, so callers pass a
         * price string. IS_CHOICE_KEY decides whether confirm returns a coupon.
         */
        fun startCouponsAct(context: Context, isChoiceCouon:Boolean?, totalPrice:String?) {
            val intent = Intent(context, CouponsAct::class.java)
            intent.putExtra(IS_CHOICE_KEY, isChoiceCouon)
            intent.putExtra(TOTAL_PRICE, totalPrice)
            context.startActivity(intent)
        }
    }

    override var page: Int = 0

    override val pageSize: Int = 15

    /**
     * Resolved on first access, so it must not be read before onCreate has added the layout.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }

    override lateinit var root: View

    /**
     * Built during field initialization with this activity, before onCreate has set up any views.
     */
    override val presenter: CouponsContract.Presenter = CouponPresenter(this)

    override val couponAdapter =  CouponAdapter()

    var isChoiceKey = false

    lateinit var totalPrice:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_coupons_layout)
        swipe_refresh_layout.setColorSchemeResources(R.color.swipe_color)
        swipe_refresh_layout.setOnRefreshListener(this)
        isChoiceKey = intent.getBooleanExtra(IS_CHOICE_KEY,false)
        totalPrice = intent.getStringExtra(TOTAL_PRICE)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("优惠券")
        val rightButton = topbar.addRightTextButton("确定", 1)
        rightButton.setTextColor(Color.parseColor("#212121"))
        rightButton.setOnClickListener {
            // Outside choice mode the button does nothing. In choice mode it closes even when no
            // coupon is ticked. Posting sticky keeps the coupon for subscribers that register
            // after this activity finishes.
            if (isChoiceKey){
                val checkedCoupon = getCheckedCoupon()
                if (checkedCoupon != null)
                    EventBus.getDefault().postSticky(checkedCoupon)
                finish()
            }

        }
        recycler_view.setLayoutManager(LinearLayoutManager(this))
        couponAdapter.setOnLoadMoreListener(this, recycler_view)
        couponAdapter.setLoadMoreView(CustomLoadMoreView())
        couponAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val couponModel = adapter?.getItem(position) as CouponModel
                // Rows toggle independently, so several coupons can be ticked at once.
                if (couponModel.isChecked){
                    couponModel.isChecked = false
                }else{
                    couponModel.isChecked = true
                }
                couponAdapter.setItem(couponModel,position)
            }
        })
        recycler_view.setAdapter(couponAdapter)
        presenter.loadData(totalPrice)
    }

    /**
     * Scans the adapter data in list order and returns the first ticked coupon. For example, with
     * rows 2 and 5 ticked it returns row 2. Returns null when nothing is ticked or the list is
     * empty.
     */
    fun getCheckedCoupon():CouponModel?{
        val data = couponAdapter.data
        for (couponModel in data){
            if (couponModel.isChecked){
                return couponModel
            }
        }
        return null
    }

    override fun onRefresh() {
        // Resets the presenter's paging (page 0, hasNext true) before reloading, so a refresh
        // starts from the first page. The activity's own page field is left unchanged.
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadData(totalPrice)
    }

    override fun onLoadMoreRequested() {
        // Nothing is reset here, so the request goes out with whatever paging state the presenter
        // currently holds.
        presenter.loadData(totalPrice)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
