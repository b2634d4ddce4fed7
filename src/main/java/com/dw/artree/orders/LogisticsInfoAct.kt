/*
 * Shows one order's shipment: order summary fields, its goods list and the latest logistics entry,
 * with a collapsible logistics list. The order arrives as a Serializable ShoppingCartModel in the
 * launching intent. onCreate wires both lists and then calls onRefresh, which requests logistics
 * data and order detail by the order id. The display overrides fill the header texts and the goods
 * adapter, and closeOrOpen switches between the expanded list and a collapsed block.
 */
package com.dw.artree.orders

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.LogisticsModel
import com.dw.artree.model.ShoppingCartModel
import kotlinx.android.synthetic.main.activity_logistics_info_layout.*

class LogisticsInfoAct : BaseFragmentActivity(), LogisticsInfoContract.View {

    companion object {
        const val ORDER_KEY = "ORDER_KEY"
        /**
         * This is the only supported way in. onCreate casts the ORDER_KEY extra straight to
         * ShoppingCartModel, so the extra must be present.
         */
        fun startLogisticsInfoAct(context: Context, shoppingOrders: ShoppingCartModel) {
            val intent = Intent(context, LogisticsInfoAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable(ORDER_KEY,shoppingOrders)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override lateinit var root: View

    var shoppingCartModel: ShoppingCartModel? = null

    override var orderDetailAdapter  = OrderDetailAdapter()
    override val logisticsInfoAdapter = LogisticsInfoAdapter()

    override val presenter: LogisticsInfoContract.Presenter = LogisticsInfoPresenter(this)

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_logistics_info_layout)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("查看物流")
        val extras = intent.extras
        // Must be set before onRefresh below, which dereferences it with !!.
        shoppingCartModel = extras.getSerializable(ORDER_KEY) as ShoppingCartModel
        goods_recycler_view.setLayoutManager(LinearLayoutManager(this))
        orderDetailAdapter.setOnItemChildClickListener(object  :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

            }
        })
        goods_recycler_view.setAdapter(orderDetailAdapter)
        goods_recycler_view.setNestedScrollingEnabled(false);

        logitics_recycler_view.setLayoutManager(LinearLayoutManager(this))
        logisticsInfoAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

            }
        })
        logitics_recycler_view.setAdapter(logisticsInfoAdapter)
        logitics_recycler_view.setNestedScrollingEnabled(false)

        // dropdown expands and updown collapses; updown is only visible while expanded.
        dropdown.setOnClickListener { closeOrOpen(0) }
        updown.setOnClickListener { closeOrOpen(1) }

        onRefresh()
    }
    // Flag 0 shows the logistics list and the collapse control and hides rl_block. Any other
    // value, such as 1, reverses all three.
    fun  closeOrOpen(flag:Int){
        if (flag == 0){
            logitics_recycler_view.visibility = View.VISIBLE
            updown.visibility = View.VISIBLE
            rl_block.visibility = View.GONE
        }else{
            logitics_recycler_view.visibility = View.GONE
            updown.visibility = View.GONE
            rl_block.visibility = View.VISIBLE
        }
    }

    override fun onRefresh() {
        // Both requests use the same order id as a string; for example, id 42 becomes "42".
        presenter.loadData(shoppingCartModel!!.id.toString())
        presenter.loadOrderDetail(shoppingCartModel!!.id.toString())
    }

    override fun displayOrderDetail(orderDetailModel: ShoppingCartModel) {
        // deliveryStatus and deliveryComName are asserted non-null, so a model missing either one
        // throws here. setNewData replaces the whole goods list.
        logistics_status.setText(orderDetailModel.deliveryStatus!!.label)
        logistics_company.setText(orderDetailModel.deliveryComName!!.label)
        logistics_no.setText(orderDetailModel.code)
        logistics_time.setText(orderDetailModel.deliverTime)
        orderDetailAdapter.setNewData(orderDetailModel.goodsOrders)
    }

    override fun displayLogitics(logisticsModel: LogisticsModel) {
        // Shows a single logistics entry's text and time in the summary row, not a list.
        tv_content.setText(logisticsModel.context)
        tv_date.setText(logisticsModel.time)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
