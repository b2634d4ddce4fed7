/*
 * Binds each collected exhibition to a list row showing its title, landmark, cover image, start
 * date, distance, interest count and price. The distance is measured from the current location
 * held by CitiesManager to the exhibition's landmark. The collected total is shown only as a
 * header on the first row. Callers feed this total through setTotalNum.
 */
package com.dw.artree.ui.personal.collections.exhibition

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.TopicTarget
import com.dw.parse.manager.CitiesManager
import java.util.ArrayList

class MyCollectExhibitionAdapter(val exhibitions: List<TopicTarget> = ArrayList<TopicTarget>()
                                 , val fragment:Int)
    : BaseQuickAdapter<TopicTarget, BaseViewHolder>(R.layout.item_my_collect_exhibition_layout, exhibitions) {

    var selectedItem: TopicTarget? = null

    var myLocation : LatLng? = null
    var distance : Double?= null
    var distanceStr :String? = null
    var total = 0
    fun setLocation(location:LatLng){
        this.myLocation = location
        notifyDataSetChanged()
    }

    /**
     * This does not refresh the list, so the new total appears only on the next bind.
     */
    fun setTotalNum(totalNum:Int) {
        this.total = totalNum
    }

    override fun convert(holder: BaseViewHolder, exhibition: TopicTarget) {
        holder.addOnClickListener(R.id.container)

        // The header appears only on the first row, only when the total is positive, and only for
        // type 1. Every other case hides it explicitly, since recycled holders keep their earlier
        // visibility.
        if(holder.layoutPosition == 0 && total > 0){
            when(fragment){
                1 ->{
                    holder.getView<TextView>(R.id.total_tv).text = "共收藏"+total+"个活动"
                    holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
                }
            }
        }else{
            holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }


        if(holder.layoutPosition == 0 ) {
            holder.getView<View>(R.id.view_line).visibility = View.GONE
        }else{
            holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
        }
        // Rows whose target or landmark is null have their text, image and price cleared.
        if(exhibition.target != null && exhibition.target.landmark != null) {
            holder.getView<TextView>(R.id.tv_title).text = exhibition.target.name
            holder.getView<TextView>(R.id.tv_address_distance).text = exhibition.target?.landmark?.name.toString()
            if(exhibition.target.mainPicId != null) {
                GlideUtils.loadImage(mContext, exhibition.target.mainPicId,
                        holder.getView<View>(R.id.img_cover) as ImageView)
            }
            // DistanceUtil returns metres. Below 1000 the value is truncated to whole metres, so
            // 850.7 shows as "850米".
            if (CitiesManager.instance().currentLocation != null) {
                val from = LatLng(CitiesManager.instance().currentLocation?.latitude!!
                        , CitiesManager.instance().currentLocation?.longitude!!)

                val to = LatLng(exhibition.target.landmark.lat!!, exhibition.target.landmark.lng!!)
                distance = DistanceUtil.getDistance(from, to)
                if (distance!!.toInt() < 1000) {
                    distanceStr = "${distance!!.toInt()}米"
                } else {
                    // Larger distances are truncated to whole metres and then shown in kilometres
                    // with one decimal, so 2345.6 becomes 2345, then 2.345, then "2.3千米".
                    val to = distance!!.toInt() * 1.000f / 1000
                    distanceStr = String.format("%.1f千米", to)
                }
            } else {
                // Without a current location, the date line ends with an empty distance.
                distanceStr = ""
            }
            // The first ten characters of startDay are kept, which assumes the string is at least
            // that long; otherwise substring throws.
            holder.getView<TextView>(R.id.tv_date).text = "${exhibition.target.startDay.substring(0, 10)}开始 / " + distanceStr
            holder.getView<TextView>(R.id.tv_interest).text = "${exhibition.target.likeCount.toString()}人已感兴趣"
            // Prices are truncated to Int. A highest price of 0 (or 0.5) shows as free with no
            // unit. Equal bounds show a single price with "元起". Otherwise a range such as "30-80"
            // is shown with "元".
            if (exhibition.target.highestPrice!!.toInt() == 0) {
                holder.getView<TextView>(R.id.tv_price).text = "免费"
                holder.getView<TextView>(R.id.tv_money_unit).visibility = View.GONE
            } else {
                if (exhibition.target.lowestPrice!!.toInt() == exhibition.target.highestPrice!!.toInt()) {
                    holder.getView<TextView>(R.id.tv_price).text = "${exhibition.target.highestPrice!!.toInt()}"
                    holder.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tv_money_unit).text = "元起"

                } else {
                    holder.getView<TextView>(R.id.tv_price).text = "${exhibition.target.lowestPrice!!.toInt()}-${exhibition.target.highestPrice!!.toInt()}"
                    holder.getView<TextView>(R.id.tv_money_unit).text = "元"
                    holder.getView<TextView>(R.id.tv_money_unit).visibility = View.VISIBLE
                }
            }
        } else {
            holder.getView<TextView>(R.id.tv_title).text = ""
            holder.getView<TextView>(R.id.tv_address_distance).text = ""
            holder.getView<ImageView>(R.id.img_cover).setImageDrawable(null)
            holder.getView<TextView>(R.id.tv_date).text = ""
            holder.getView<TextView>(R.id.tv_interest).text = ""
            holder.getView<TextView>(R.id.tv_price).text = ""
            holder.getView<TextView>(R.id.tv_money_unit).visibility = View.GONE
        }
    }
}
