/*
 * Shows the user's expired coupons as a paged list with pull-to-refresh and load-more. The
 * fragment acts as MyCouponContract.View: it exposes its views, adapter, page size, page counter
 * and the "EXPIRED" state, and the presenter, built with this fragment, loads data through them.
 * onCreateView inflates root, wires the refresh, load-more and child-click listeners, then calls
 * onRefresh for the first load. onRefresh resets paging before loading, while onLoadMoreRequested
 * continues from the current state.
 */
package com.dw.artree.ui.mall.mall

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.MyCouponModel
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.mall.coupon.MyCouponContract
import com.dw.artree.ui.mall.coupon.MyCouponPresenter

class InvalidVolumeFragment : BaseFragment(),
        MyCouponContract.View{

    override lateinit var root: View
    /**
     * Lazy, so the lookups happen only after root is assigned in onCreateView; touching these
     * earlier fails on the uninitialised lateinit root.
     */
    override val swipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    override val recyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    override val adapter = CouponAdapter()
    override val pageSize : Int = 15 //每页加载十五条数据
    override var page: Int = 0
    override val noPageLayout by lazy { root.findViewById<LinearLayout>(R.id.no_page_layout) }
    override val noPageTV by lazy { root.findViewById<TextView>(R.id.tv_no_page) }

    //1. 未使用2.已使用3.已过期
    override val myCouponState = "EXPIRED"
    /**
     * Built during construction and handed this fragment, so it can reach the view members above.
     */
    override val presenter: MyCouponContract.Presenter = MyCouponPresenter(this)
    var position: Int = -1

    override fun onCreateView(): View? {
        root = inflate(context!!, R.layout.item_my_coupon_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Kept in a local because the listener's own parameter named adapter hides the property
        // inside the callback.
        val couponAdapter = adapter
        // Gives every row the expired background with the use button hidden.
        adapter.couponStatus(myCouponState)
        // Makes this fragment receive onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // The cast is needed because the callback's adapter is typed with Any items.
                couponAdapter.selectedMyCouponModel = adapter.data[i] as MyCouponModel
                if (view.id == R.id.immediate_use_btn){
                    // 立刻使用
                    ActivityUtils.startActivity(MainActivity::class.java)
                }
            }
        })
        recyclerView.adapter = adapter
        // Runs the first load as soon as the view is built.
        onRefresh()
        return root
    }

    override fun onRefresh() {
        // Both hasNext and page are reset before loadData, so a refresh starts over from the first
        // page even after earlier paging reached the end.
        presenter.hasNext = true
        page = 0;
        presenter.loadData()
    }

    override fun onLoadMoreRequested() {
        // Hides the empty-page layout while more items are being fetched.
        noPageLayout.visibility = View.GONE
        // 开始加载数据
        presenter.loadData()
    }

}
