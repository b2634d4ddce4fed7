/*
 * Binds each order to one list row. It first registers the row's tappable child views, so that the
 * host screen's child-click listener receives those taps. It then loads the exhibition picture and
 * fills the order number, name, count, price and show-name texts. Last, it shows or hides the
 * action buttons and price rows by the name of the order state. Only A_PROCESS, B_DONE and
 * D_CANCEL get their own branch, and each one sets both the result label and the button set.
 */
package com.dw.artree.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.OrderModel

/**
 * The optional starting list goes to the base adapter, which holds the data from then on, so later
 * updates go through the base adapter's data methods.
 */
class OrderAdapter constructor( nameLabels: List<OrderModel> = emptyList()) : BaseQuickAdapter<OrderModel, BaseViewHolder>(R.layout.item_order_layout, nameLabels) {

    var selectedIndex = 0
    var selectItem: OrderModel? = null

    /**
     * The base adapter calls this for each row it binds, including recycled rows, so every
     * state-dependent view has to be set here on each call.
     */
    override fun convert(helper: BaseViewHolder, item: OrderModel) {
        // Registering these ids sends taps on them to the adapter's child-click listener instead
        // of the row click; the listener tells them apart by view id and position.
        helper.addOnClickListener(R.id.item_click)
        helper.addOnClickListener(R.id.tv_cancel_order)
        helper.addOnClickListener(R.id.tv_evaluation)
        helper.addOnClickListener(R.id.tv_del_order)
        helper.addOnClickListener(R.id.tv_re_buy)
        helper.addOnClickListener(R.id.tv_pay)
        val mainPicView = helper.getView<ImageView>(R.id.image_url)
        val evaluateTv = helper.getView<TextView>(R.id.tv_evaluation)
        val delOrderTv = helper.getView<TextView>(R.id.tv_del_order)
        val reBuyTv = helper.getView<TextView>(R.id.tv_re_buy)
        val payTv = helper.getView<TextView>(R.id.tv_pay)
        val moneyTv = helper.getView<TextView>(R.id.tv_pay_all)
        val cancelOrderTv = helper.getView<TextView>(R.id.tv_cancel_order)
        val priceTv = helper.getView<TextView>(R.id.tv_ticket_price)
        val numberTv = helper.getView<TextView>(R.id.tv_num)
        val ceShowNameTv = helper.getView<TextView>(R.id.tv_product_type)

        val resultTv = helper.getView<TextView>(R.id.tv_result)
        val llPayPrice = helper.getView<LinearLayout>(R.id.ll_pay_price)

        // The row position is stored on the cancel button so a click handler can find its order;
        // for example, tag 3 points to the fourth item in the adapter data.
        cancelOrderTv.tag = helper.adapterPosition
        // An order may have no exhibition, so its picture id is read with a safe call, as in
        // the load below.
        if (mainPicView != null) {
            GlideUtils.loadImage(mContext, item.exhibition?.mainPicId, mainPicView)
        }

        val llOrderMenu = helper.getView<LinearLayout>(R.id.ll_order_menu)

        GlideUtils.loadImage(
                mContext, item.exhibition?.mainPicId
                , mainPicView)
        val orderNumberTv1 = helper.getView<TextView>(R.id.tv_order_id)
        orderNumberTv1.text = "订单编号：" + item.orderNo
        val orderNumberTv = helper.getView<TextView>(R.id.tv_order_id)
        orderNumberTv.text = "订单编号：" + item.orderNo

        val productNameTv = helper.getView<TextView>(R.id.tv_product_name)
        productNameTv.text = item.exhibition?.name

        numberTv.text = "数量：" + item.orderNum
        // The position is also kept on the count view, as a string: row 2 gives "2".
        numberTv.tag = helper.adapterPosition.toString() + ""
        // The unit-price line and the total line both show the same payAmount text, with different
        // prefixes and suffixes.
        priceTv.text = "票价：" + item.payAmount.toString() + "元"
        moneyTv.text = "¥ " + item.payAmount.toString()
        ceShowNameTv.text = item.ceShowName.toString()

        // This covers every state, including any that the when below does not list; for A_PROCESS
        // the branch then sets VISIBLE again.
        if (item.orderState.name == "A_PROCESS") {
            cancelOrderTv.visibility = View.VISIBLE
        } else {
            cancelOrderTv.visibility = View.GONE
        }

        // Branches match the enum constant's name string, so renaming a constant stops its branch
        // from matching; a state not listed here changes nothing more in the row.
        when (item.orderState.name) {
            "A_PROCESS" -> { // 进行中，待付款
                // Awaiting payment: the pay and cancel buttons are offered, the count and unit
                // price are shown, and the show name is hidden.
                resultTv.text = "等待付款"
                cancelOrderTv.visibility = View.VISIBLE
                payTv.visibility = View.VISIBLE
                delOrderTv.visibility = View.GONE
                evaluateTv.visibility = View.GONE
                reBuyTv.visibility = View.GONE
                numberTv.visibility = View.VISIBLE
                priceTv.visibility = View.VISIBLE
                ceShowNameTv.visibility = View.GONE
                llPayPrice.visibility = View.VISIBLE
            }
            "B_DONE" -> {
                // Completed: the buttons switch to evaluate and buy-again, the count and unit
                // price are hidden, and the show name is shown in their place.
                resultTv.text = "交易完成"
                evaluateTv.visibility = View.VISIBLE// 评价
                reBuyTv.visibility = View.VISIBLE
                delOrderTv.visibility = View.GONE
                cancelOrderTv.visibility = View.GONE
                payTv.visibility = View.GONE//待付款按钮消失
                numberTv.visibility = View.GONE
                priceTv.visibility = View.GONE
                ceShowNameTv.visibility = View.VISIBLE
                llPayPrice.visibility = View.VISIBLE
            }
            "D_CANCEL" -> {
                // Cancelled: delete and buy-again are the only actions, and the count and unit
                // price are shown again.
                resultTv.text = "交易取消"
                reBuyTv.visibility = View.VISIBLE
                delOrderTv.visibility = View.VISIBLE
                evaluateTv.visibility = View.GONE
                cancelOrderTv.visibility = View.GONE
                payTv.visibility = View.GONE
                numberTv.visibility = View.VISIBLE
                priceTv.visibility = View.VISIBLE
                ceShowNameTv.visibility = View.GONE
                // INVISIBLE, not GONE, hides the pay-price row but keeps its space in the layout.
                llPayPrice.visibility = View.INVISIBLE
            }
        }


    }
}
