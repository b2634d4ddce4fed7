/*
 * Fills each hot ticket row with the show's picture, title, date range, landmark name plus
 * distance from the user's current location, sold count, price text and ticket status label. Taps
 * on rl_frame go through the adapter's child-click mechanism, with the row position kept as the
 * view's tag. distance and distanceStr are adapter-wide fields that each convert call writes.
 */
package com.dw.artree.ui.found

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ShowTicketsModel
import com.dw.parse.manager.CitiesManager

class HotShowTicketsAdapter(nameLabels: List<ShowTicketsModel> = emptyList()) : BaseQuickAdapter<ShowTicketsModel, BaseViewHolder>(R.layout.item_category_hot_tickets_layout, nameLabels) {

    /**
     * When true, only the row at layout position 0 shows tv_empty; every other row hides it.
     */
    var isHotShow = false
    var distance: Double? = null
    var distanceStr: String? = null

    override fun convert(helper: BaseViewHolder?, item: ShowTicketsModel?) {
        if (helper == null) return
        helper.getView<View>(R.id.rl_frame).tag = helper.layoutPosition
        helper.addOnClickListener(R.id.rl_frame)
        helper.getView<ImageView>(R.id.img_pice)?.let {
            GlideUtils.loadImage(mContext, item?.mainPicId, it)
        }
        if (isHotShow) {
            if (helper.layoutPosition == 0) {
                helper.getView<View>(R.id.tv_empty).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.tv_empty).visibility = View.GONE
            }
        } else {
            helper.getView<View>(R.id.tv_empty).visibility = View.GONE
        }
        helper.getView<TextView>(R.id.tv_title).text = item?.name
        helper.getView<TextView>(R.id.tv_date).text = "${item?.startDay}-${item?.endDay}"
        try {
            // A null in the current location or the landmark coordinates throws at a !! and is
            // caught below, where distance and distanceStr are cleared for this row.
            val myLatLng = LatLng(CitiesManager.instance().currentLocation?.latitude!!, CitiesManager.instance().currentLocation?.longitude!!)
            val endLatLng = LatLng(item?.landmark?.lat!!, item?.landmark?.lng!!)
            distance = DistanceUtil.getDistance(myLatLng, endLatLng)!!
            // Distance is truncated before formatting: 850.6 becomes "850米", and 1960.2 becomes
            // 1960 / 1000f = 1.96, shown as "2.0千米".
            distanceStr = if (distance!!.toInt() < 1000) {
                "${distance!!.toInt()}米"
            } else {
                ("%.1f千米").format(distance!!.toInt() / 1000f)
            }
        } catch (e: Exception) {
            distance = null
            distanceStr = ""
            e.printStackTrace()
        }
        helper.getView<TextView>(R.id.tv_address_distance).text = "${item?.landmark?.name}  $distanceStr"
        helper.getView<TextView>(R.id.tv_salse_num).text = "已售${item?.soldNum}份"
        // A highest price of zero marks the item as free and hides the unit label.
        if (item != null && item.highestPrice.toInt() === 0) {
            helper.getView<TextView>(R.id.tv_price).text = "免费"
            helper.getView<TextView>(R.id.tv_money_unit).visibility = View.GONE
        } else if (item?.lowestPrice?.toInt() == item?.highestPrice?.toInt()) {
            helper.getView<TextView>(R.id.tv_price).text = item?.highestPrice.toString()
            helper.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_money_unit).text = "元起"
        } else {
            // Different prices show a truncated range such as "50～120" followed by 元.
            helper.getView<TextView>(R.id.tv_price).text = "${item?.lowestPrice?.toInt()}～${item?.highestPrice?.toInt()}"
            helper.getView<TextView>(R.id.tv_money_unit).text = "元"
            helper.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
        }

        // Cleared first so a recycled row never keeps the status text of an earlier item.
        helper.getView<TextView>(R.id.tv_salse_status).text = ""
        if (item?.ticketStatus == null) {
            helper.getView<TextView>(R.id.tv_salse_status).text = ""
        } else
            helper.getView<TextView>(R.id.tv_salse_status).text = item?.ticketStatus?.label
    }
}
