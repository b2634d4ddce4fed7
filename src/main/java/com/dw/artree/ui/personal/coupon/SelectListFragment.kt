package com.dw.artree.ui.personal.coupon

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.inflate
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.model.CouponBean

import org.greenrobot.eventbus.EventBus

class SelectListFragment : BaseFragment(), CouponListContract.View {

    override fun onLoadMoreRequested() {

    }

    override fun onRefresh() {
    }

    override fun sendCoupon(id: Long) {
    }

    override lateinit var root: View
    override lateinit var swipe_layout: SwipeRefreshLayout
    override val presenter: CouponListContract.Presenter = CouponListPresener(this)
    override val couponAdapter: CouponAdapter by lazy { CouponAdapter() }
    /**
     * Resolved on first access only, so reading it before onCreateView assigns root fails.
     */
    val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }
    override val coupon_type: String by lazy { arguments!!.getString(COUPON_TYPE) }
    val price: String by lazy { arguments!!.getString("price") }
    /**
     * Falls back to 0 when newInstance got a null id, so any coupon with a non-zero id then counts
     * as a new choice.
     */
    val couponid: Long by lazy { arguments!!.getLong("id", 0) }
    val rl_root: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.rl_root) }


    override fun onCreateView(): View {
        // root must be assigned before initView runs, because the lazy recyclerView and rl_root
        // look their views up inside root on first access.
        root = activity!!.inflate(R.layout.fragment_recyclerview)
        initView()
        return root
    }

    fun initView() {
        rl_root.setBackgroundColor(Color.parseColor("#f1f2f3"))

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter is given the list type and the currently applied coupon id before it is
        // attached.
        couponAdapter.setCompanionType(coupon_type)
        couponAdapter.setId(couponid)
        couponAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_coupon_action -> {
                        // selectedItem is stored even when the tap hits the coupon already in use.
                        // For example, with couponid 5, tapping coupon 5 changes nothing else,
                        // while tapping coupon 7 posts it and closes the list.
                        selectedItem = adapter.data[position] as CouponBean
                        // Only a coupon other than the current one is posted and closes the list
                        if (couponid != selectedItem?.id) {
                            if (selectedItem != null) {
                                // A sticky post keeps the event in EventBus, so a subscriber that
                                // registers after this fragment pops still receives the chosen
                                // coupon.
                                EventBus.getDefault().postSticky(Events.SelectCouponEvent(selectedItem!!))
                            }
                            popBackStack()
                        }

                    }
                }
            }
        }
        recyclerView.adapter = couponAdapter
        // Requested only after the adapter is attached, using the type and price passed in through
        // arguments.
        presenter.loadSelectCouponList(coupon_type, price)
    }

    var selectedItem: CouponBean? = null

    companion object {

        val COUPON_TYPE = "coupon_type"

        val COUPON_SELECT_USABLE = "select_usable"

        val COUPON_SELECT_EXPIRED = "select_expired"

        /**
         * A null id leaves the "id" key out of the bundle, so couponid reads its default of 0.
         */
        fun newInstance(id:Long?,couponType: String, price: String): SelectListFragment {
            val fragment = SelectListFragment()
            val bundle = Bundle()
            id?.let {
                bundle.putLong("id",it)
            }
            bundle.putString("price",price)
            // Stored under COUPON_TYPE, the same key coupon_type reads back.
            bundle.putString(COUPON_TYPE, couponType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
