/*
 * Applies a chosen show session to OrderFillFragment's order form: it resets the quantity to 1,
 * stores the session's ticket units plus the first unit's fetch ways and prices, rebuilds both tag
 * layouts with index 0 preselected, then refreshes price, limit, checkout, coupon, address and
 * pickup sections from that first unit and fetch way.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.dw.artree.model.Showsession
import com.zhy.view.flowlayout.TagFlowLayout

class ShowsessionSelectListener(private val showsessions: List<Showsession>,
                                val inflater: LayoutInflater,
                                private val fragment: OrderFillFragment) : TagFlowLayout.OnSelectListener {
    override fun onSelected(set: Set<Int>) = fragment.run {
        // Each index overwrites the same fragment fields, so if several are selected the last one
        // iterated wins; an empty set leaves the form unchanged.
        set.forEach {
            showsession = showsessions[it]
            // Resetting to 1 makes every sellPrice[number - 1] below read index 0.
            number = 1
            selectPic = showsessions[it].ticketunits
            // Fetch ways and prices are taken from the first ticket unit because that is the price
            // tag preselected next.
            fetch = showsessions[it].ticketunits[0].fetchways
            sellPrice = showsessions[it].ticketunits[0].sellPriceList
            priceTabLayout.adapter = PriceTagAdapter(selectPic, this@run, this@ShowsessionSelectListener, set)
            priceTabLayout.adapter.setSelectedList(0)
            // Like TagClickListener, the preselected first tag is made unclickable.
            priceTabLayout.getChildAt(0).isClickable = false
            pickTicketLayout.adapter = PickTagAdapter(fetch, this@run, this@ShowsessionSelectListener, set)
            pickTicketLayout.adapter.setSelectedList(0)
            pickTicketLayout.getChildAt(0).isClickable = false
            setNum = selectPic[0].setNumber
            ceTicketUnitId = selectPic[0].ticketUnitId
            unitPrice = selectPic[0].name ?: ""
            ticketType = fetch[0]
            // For example a sell price of 80 shows as 80.00 followed by the currency suffix.
            unitPriceTV.text = "${String.format("%.2f", sellPrice[0].toDouble())}元"
            captionTV.text = fetch[0].fetchTypeName
            confirmTV.text = "结算（${number}）"
            tv_fare.text = "￥${ticketType.postage}"
            if (selectPic[0].maxBuyLimit > 0) {
                maxNumTV.text = "限购" + selectPic[0].maxBuyLimit + "份"
                maxNumTV.visibility = View.VISIBLE
            } else {
                maxNumTV.visibility = View.GONE
            }
            maxBuyNum = selectPic[0].maxBuyLimit
            currentAmount = selectPic[0].currentAmount
            if (currentAmount > 0) {
                confirmTV.isEnabled = true
                confirmTV.setBackgroundColor(Color.parseColor("#FF5050"))
            } else {
                confirmTV.isEnabled = false
                confirmTV.setBackgroundColor(Color.parseColor("#BDBDBD"))
            }
            numTV.text = number.toString()
            // The coupon counts only when couponMaxPrice is set and the price reaches it: with
            // couponMaxPrice 100, a price of 120 passes couponPrice to priceNum and shows it as
            // the deduction, while 90 leaves it out and shows 0.00.
            if (!couponMaxPrice.isNullOrEmpty() && sellPrice[number - 1].toDouble() >= couponMaxPrice!!.toDouble()) {
                priceNum(sellPrice[number - 1].toDouble(), couponPrice.toDouble(), discountPrice.toDouble(),
                        newReducePrice.toDouble(), ticketType.postage.toDouble())
                tv_coupon_deduction.text = "-￥${String.format("%.2f", couponPrice.toDouble())}"
            } else {
                priceNum(sellPrice[number - 1].toDouble(), discountPrice.toDouble(),
                        newReducePrice.toDouble(), ticketType.postage.toDouble())
                tv_coupon_deduction.text = "-￥0.00"
            }
            tv_goods_price.text = "￥${String.format("%.2f", sellPrice[number - 1].toDouble())}"


            // fetch type 2 needs a delivery address
            if (fetch[0].fetchType == 2) {
                lineAddress.visibility = View.VISIBLE
                // presenter.ticketOrder must be loaded before any selection; with no saved
                // addresses the prompt to add one shows instead of the address block.
                if (presenter.ticketOrder!!.addresses.isEmpty()) {
                    noAddressLayout.visibility = View.VISIBLE
                } else {
                    addressLayout.visibility = View.VISIBLE
                }
            } else {
                lineAddress.visibility = View.GONE
                noAddressLayout.visibility = View.GONE
                addressLayout.visibility = View.GONE
            }
            if (ticketType.fetchType == 1) {
                ll_ticket_desc.visibility = View.VISIBLE
                // Only these two ticket source names change the ID row; any other keeps its
                // current visibility.
                when (exhibition.ticketSource.name) {
                    "CATEYE" -> ll_ID.visibility = View.VISIBLE
                    "ARTREE" -> ll_ID.visibility = View.GONE
                }
                tv_ticket_desc.text = ticketType.tips
                // Null or empty pickup details become empty strings so the labels show their
                // prefix alone.
                contactMobile = if (ticketType.contactMobile.isNullOrEmpty()) "" else ticketType.contactMobile!!
                openTime = if (ticketType.fetchTime.isNullOrEmpty()) "" else ticketType.fetchTime!!
                fetchAddress = if (ticketType.fetchAddress.isNullOrEmpty()) "" else ticketType.fetchAddress!!
                tv_ticket_phone.text = "联系电话：$contactMobile"
                tv_ticket_time.text = "取票时间：$openTime"
                tv_ticket_address.text = "取票地点：$fetchAddress"
            } else {
                ll_ticket_desc.visibility = View.GONE
                ll_ID.visibility = View.VISIBLE
            }
        }
    }
}
