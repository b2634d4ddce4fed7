/*
 * Binds Exhibition items into item_found_exhibition rows for a BaseQuickAdapter list. Each row
 * shows the name, landmark, main picture, distance from an optional user location, a worth
 * percentage, and a status line chosen from the name of the exhibition's workingState.
 * fragmentType decides whether the launch button may appear, and only 1, the default, allows it.
 * Clicks on the container and the launch button are registered here and delivered to the
 * child-click listener the owning screen installs, which then reads selectedItem.
 */
package com.dw.artree.ui.found.exhibitions

import android.text.Html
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

/**
 * exhibitions is handed to the base class as its initial data list; with a null myLocation every
 * row leaves the distance blank.
 */
class ExhibitionsAdapter(val exhibitions: MutableList<Exhibition> = mutableListOf(), val myLocation: LatLng?, val fragmentType: Int? = 1) : BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_found_exhibition, exhibitions) {

    /**
     * Never set by this class; the owner assigns it from a click before acting on it.
     */
    var selectedItem: Exhibition? = null

    override fun convert(holder: BaseViewHolder, exhibition: Exhibition) {
        holder.addOnClickListener(R.id.tv_launch_exhibition)
        holder.addOnClickListener(R.id.container)
        holder.getView<TextView>(R.id.name_tv).text = exhibition.name
        holder.getView<TextView>(R.id.landmark_tv).text = exhibition.landmark.name

        // Without mainPicId no image request is made for this row.
        if (exhibition.mainPicId != null) {
            GlideUtils.loadImage(mContext, exhibition.mainPicId, holder.getView<ImageView>(R.id.main_pic_iv))
        }

        val distance_tv: TextView = holder.getView<TextView>(R.id.distance_tv)

        if (myLocation != null) {
            // DistanceUtil returns metres as a Double, truncated here to Int. Example: 850 shows
            // as 850米, while 2345 becomes 2345 / 1000f = 2.345, formatted with one decimal as
            // 2.3公里.
            val distance = DistanceUtil.getDistance(LatLng(myLocation.latitude, myLocation.longitude), LatLng(exhibition.landmark.lat, exhibition.landmark.lng)).toInt()
            distance_tv.text = if (distance < 1000) "${distance}米" else String.format("%.1f公里", distance / 1000f)
        } else {
            distance_tv.text = ""
        }
        holder.getView<TextView>(R.id.worth_tv).text = "值得去" + exhibition.worthys + "%"
        // A null working state clears start_tv and hides iv_new_start and the launch button.
        if (exhibition.workingState != null) {
            // C_WILL and C_OVER always hide both the new-start icon and the launch button; B_WILL
            // shows the icon, and B_WILL or any other state name shows the launch button only when
            // fragmentType is 1.
            when (exhibition.workingState?.name) {
                "C_WILL" -> {
                    holder.getView<TextView>(R.id.start_tv).text = "进行中"
                    holder.getView<ImageView>(R.id.iv_new_start).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.GONE
                }
                "B_WILL" -> {
                    holder.getView<TextView>(R.id.start_tv).text = "即将开始"
                    holder.getView<ImageView>(R.id.iv_new_start).visibility = View.VISIBLE
                    if (fragmentType != null && fragmentType == 1) {
                        holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.VISIBLE
                    } else {
                        holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.GONE
                    }
                }
                "C_OVER" -> {
                    holder.getView<TextView>(R.id.start_tv).text = "已结束"
                    holder.getView<ImageView>(R.id.iv_new_start).visibility = View.GONE
                    holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.GONE
                }
                else -> {
                    // Any state name not matched above shows expireDays as a coloured span inside
                    // the remaining-days text, built with Html.fromHtml.
                    val spanned = Html.fromHtml("还有<font color='#56B8D2'>${exhibition.expireDays}</font>天结束")
                    holder.getView<TextView>(R.id.start_tv).setText(spanned)
                    holder.getView<ImageView>(R.id.iv_new_start).visibility = View.GONE
                    if (fragmentType != null && fragmentType == 1) {
                        holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.VISIBLE
                    } else {
                        holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.GONE
                    }
                }
            }
        } else {
            holder.getView<TextView>(R.id.start_tv).text = ""
            holder.getView<ImageView>(R.id.iv_new_start).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_launch_exhibition).visibility = View.GONE
        }
    }

}
