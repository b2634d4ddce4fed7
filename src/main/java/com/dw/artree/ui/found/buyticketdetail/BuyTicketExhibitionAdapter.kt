/*
 * Binds each exhibition to a list row: cover image, name, landmark, like state, a start-day line
 * with an optional distance from the user, and a price label. The whole row and the like icon are
 * registered as child click targets, so taps on them go to the adapter's child-click listener
 * rather than being handled in this class.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Exhibition
import com.dw.parse.manager.CitiesManager

class BuyTicketExhibitionAdapter(data: MutableList<Exhibition>) : BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_buyticket_exhibition_data, data) {
    var selectedExhibition: Exhibition? = null

    override fun convert(helper: BaseViewHolder, item: Exhibition) {
        helper.addOnClickListener(R.id.item_exhibition)
        helper.addOnClickListener(R.id.iv_exhibition_interest)
        val pic = helper.getView<ImageView>(R.id.iv_pic)
        val name = helper.getView<TextView>(R.id.tv_name)
        val time = helper.getView<TextView>(R.id.tv_time)
        val address = helper.getView<TextView>(R.id.tv_address)
        val price = helper.getView<TextView>(R.id.tv_price)
        val rmb = helper.getView<TextView>(R.id.rmb_price)
        val isLike = helper.getView<ImageView>(R.id.iv_exhibition_interest)
        val likeCount = helper.getView<TextView>(R.id.tv_exhibition_interest)
        GlideUtils.loadImage(mContext, item.mainPicId, pic)
        name.text = item.name
        address.text = item.landmark.name
        // Liked rows show the filled icon and a fixed label; other rows show the plain icon with
        // the like count followed by a suffix.
        if (item.isLike) {
            isLike.setImageResource(R.mipmap.icon_interested_ok)
            likeCount.setTextColor(Color.parseColor("#FFBC1B"))
            likeCount.text = "已感兴趣"
        } else {
            isLike.setImageResource(R.mipmap.icon_interested)
            likeCount.setTextColor(Color.parseColor("#bdbdbd"))
            likeCount.text = "" + item.likeCount + "人感兴趣"
        }
        // The start-day and distance line includes the distance only when a current location is
        // known; otherwise it shows the start day alone.
        if (CitiesManager.instance().currentLocation != null) {
            val latLng1 = LatLng(CitiesManager.instance().currentLocation!!.latitude,CitiesManager.instance().currentLocation!!.longitude)
            // Distance runs from the current location to the landmark's coordinates; a missing
            // landmark or latitude throws at the non-null assertion.
            val latLng2 = LatLng(item.landmark?.lat!!, item.landmark.lng)
            // DistanceUtil returns metres as a double; toInt drops the fraction, so 999.7 becomes
            // 999 and stays in the metre branch.
            val distance = DistanceUtil.getDistance(latLng1, latLng2).toInt()
            var distanceStr = ""
            if (distance < 1000) {
                distanceStr = "" + distance + "米"
            } else {
                // Example: 1534 m gives 1.534f, which is formatted with one decimal as 1.5 before
                // the kilometre suffix.
                val distanceKm = distance / 1000.0f
                distanceStr = String.format("%.1f千米", distanceKm)
            }
            // Hyphens in startDay become dots before the start suffix.
            time.text = item.startDay.replace("-", ".") + "开始 | " + distanceStr
        } else {
            time.text = item.startDay.replace("-", ".") + "开始"
        }
        val lowestPrice = item.lowestPrice.toInt()
        val higigestPrice = item.highestPrice.toInt()
        // A highest price of zero shows the free label and hides the currency suffix; equal low
        // and high prices show one number; otherwise a range is shown, e.g. 50 and 120 give
        // 50-120.
        if (higigestPrice == 0) {
            price.text = "免费"
            rmb.visibility = View.GONE
        } else if (lowestPrice == higigestPrice) {
            price.text = higigestPrice.toString()
            rmb.text = "元起"
            rmb.visibility = View.VISIBLE
        } else {
            price.text = lowestPrice.toString() + "-" + higigestPrice
            rmb.text = "元"
            rmb.visibility = View.VISIBLE
        }
    }
}
