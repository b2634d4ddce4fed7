/*
 * Binds each show-ticket record to one row of the category list, filling in the cover, title,
 * start date with distance, venue, sales count, price and sale status. The list calls convert for
 * each row it shows. The first row hides its divider and, when isHotShow is set, shows the
 * tv_empty label. Distance is measured from the current location in CitiesManager to the item's
 * landmark and stored in the adapter-wide fields distance and distanceStr, so after binding they
 * hold the values of the last row bound. Clicks on rl_frame go through the adapter's child-click
 * listener.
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

/**
 * 分类演出票列表适配器
 * @param nameLabels 演出票数据
 */
class ShowCategoryTicketAdapter(nameLabels: List<ShowTicketsModel> = listOf())
    : BaseQuickAdapter<ShowTicketsModel, BaseViewHolder>(R.layout.item_category_show_ticket_layout, nameLabels) {
    /**
     * 判断是否热门，
     */
    var isHotShow = false
    /**
     * 距离
     */
    var distance: Double? = null
    /**
     * 距离返回值
     */
    var distanceStr: String? = null

    override fun convert(helper: BaseViewHolder?, item: ShowTicketsModel?) {
        if (helper != null) {
            // Rows are recycled, so visibility is set in both branches; otherwise a reused view
            // would keep its previous row's state.
            if (helper.layoutPosition == 0) {
                //如果是第一个，不用显示分割线
                helper.getView<View>(R.id.view_line).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.view_line).visibility = View.VISIBLE
            }
            // The tag lets a click handler read the row position from the clicked view.
            helper.getView<View>(R.id.rl_frame).tag = helper.layoutPosition
            helper.addOnClickListener(R.id.rl_frame)
            val imageView = helper.getView<ImageView>(R.id.iv_show_cover)
            if (imageView != null) {
                GlideUtils.loadImage(mContext, item?.mainPicId, imageView)
            }
            if (isHotShow) {
                if (helper.layoutPosition == 0) {
                    helper.getView<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.tv_empty).visibility = View.GONE
                }
            } else {
                helper.getView<TextView>(R.id.tv_empty).visibility = View.GONE
            }
            helper.getView<TextView>(R.id.tv_title).setText(item?.name)
            //距离当前地点距离。
            val location = CitiesManager.instance().currentLocation
            if (location != null) {
                val v = LatLng(location.latitude, location.longitude)
                distance = DistanceUtil.getDistance(v, LatLng(item?.landmark?.lat!!, item!!.landmark!!.lng))
                // Meters are truncated to an integer before the unit is chosen: 850.7 gives
                // "850米", and 1234.0 gives 1234/1000f = 1.234, formatted as "1.2千米".
                distanceStr = if (distance!!.toInt() < 1000) {
                    (distance!!.toInt()).toString() + "米"
                } else {
                    String.format("%.1f千米", (distance!!.toInt()/1000f))
                }
            } else {
                // With no location, the date line ends in "开始 / " with nothing after it.
                distanceStr = ""
            }
            helper.getView<TextView>(R.id.tv_date).setText(item?.startDay.plus("开始 / ").plus(distanceStr))
            helper.getView<TextView>(R.id.tv_address_distance).setText(item?.landmark?.name.toString())
            helper.getView<TextView>(R.id.tv_salse_num).setText("已售" + item?.soldNum + "份")
            // Prices are compared after truncation to Int, so a highest price of 0.5 counts as
            // free. Equal prices such as 80 and 80 show "80元起", while 50 and 180 show "50-180元".
            if (item != null && item.highestPrice.toInt() == 0) {
                helper.getView<TextView>(R.id.tv_price).text = "免费"
                helper.getView<TextView>(R.id.tv_money_unit).visibility = View.GONE
            } else if (item?.lowestPrice?.toInt() == item?.highestPrice?.toInt()) {
                helper.getView<TextView>(R.id.tv_price).text = item?.highestPrice?.toInt().toString()
                helper.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_money_unit).text = "元起"
            } else {
                helper.getView<TextView>(R.id.tv_price).text = item?.lowestPrice?.toInt().toString() + "-" + item?.highestPrice?.toInt()
                helper.getView<TextView>(R.id.tv_money_unit).text = "元"
                helper.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
            }
            helper.getView<TextView>(R.id.tv_show_attention).text = item?.likeCount.toString() + "人已感兴趣"
            // The status is cleared first so a recycled row never shows the previous item's label.
            helper.getView<TextView>(R.id.tv_salse_status).text = ""
            //初始化售卖状态
            if (item?.ticketStatus == null) {
                helper.getView<TextView>(R.id.tv_salse_status).text = ""
            } else {
                helper.getView<TextView>(R.id.tv_salse_status).text = item!!.ticketStatus?.label
            }
        }
    }

}
