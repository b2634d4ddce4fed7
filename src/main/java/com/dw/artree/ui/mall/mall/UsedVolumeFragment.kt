/*
 * Shows the user's coupons in the "USED" state as a paged list with pull-to-refresh, acting as the
 * view side of MyCouponContract. Building the view wires refresh and load-more to this fragment
 * and immediately runs a refresh. A refresh sets page to 0 and presenter.hasNext to true before
 * loading, while a load-more request calls the presenter unchanged. Apart from its class name and
 * state string, it matches UnusedVolumeFragment.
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
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.model.MyCouponModel
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.mall.coupon.MyCouponContract
import com.dw.artree.ui.mall.coupon.MyCouponPresenter

class UsedVolumeFragment : BaseFragment(), MyCouponContract.View {

    /**
     * Set only in onCreateView, and the lazy view properties resolve against it, so none of them
     * may be read before that.
     */
    override lateinit var root: View

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }

    override val recyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }

    override val adapter: CouponAdapter = CouponAdapter()

    override val pageSize: Int = 15

    override val noPageLayout: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.no_page_layout) }

    override val noPageTV: TextView by lazy { root.findViewById<TextView>(R.id.tv_no_page) }

    /**
     * Passed to the adapter's couponStatus and exposed through the contract, so this list is tied
     * to used coupons.
     */
    override val myCouponState: String = "USED"

    override val presenter: MyCouponContract.Presenter = MyCouponPresenter(this)

    var position: Int = -1

    override var page: Int = 0

    override fun onCreateView(): View? {
        // Has to come first, because the lazy swipeRefreshLayout and recyclerView below look
        // themselves up in root.
        root = inflate(context!!, R.layout.item_my_coupon_layout)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            this.setOnRefreshListener(this@UsedVolumeFragment)
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UsedVolumeFragment.adapter.apply {
                couponStatus(myCouponState)
                setOnLoadMoreListener(this@UsedVolumeFragment, this@UsedVolumeFragment.recyclerView)
                setLoadMoreView(CustomLoadMoreView())
                // Every child click stores the tapped item, and only the immediate-use button also
                // starts MainActivity.
                setOnItemChildClickListener { adapter, view, position ->
                    selectedMyCouponModel = adapter.data[position] as MyCouponModel
                    if (view.id == R.id.immediate_use_btn) {
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }
                }
            }
        }
        // Runs the refresh path once so the list is populated without the user pulling down.
        onRefresh()
        return root
    }

    override fun onRefresh() {
        // page and hasNext are reset together, so a refresh always reloads from the first page.
        presenter.hasNext = true
        page = 0
        presenter.loadData()
    }

    /**
     * Leaves page untouched, so any paging forward has to happen inside the presenter.
     */
    override fun onLoadMoreRequested() {
        presenter.loadData()
    }
}
