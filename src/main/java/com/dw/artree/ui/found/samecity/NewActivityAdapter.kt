/*
 * Binds each Exhibition into an item_new_activity row and chooses between two badge styles. Rows
 * whose cePerformanceId is 0 show only a working-state badge, while other rows show a
 * ticket-status badge and the friendly end day. In each branch the badge text comes from the
 * enum's label and its background from the enum's name. Both branches set the visibility of all
 * three state views because rows are recycled, and a view left untouched would keep the previous
 * item's state.
 */
package com.dw.artree.ui.found.samecity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.Exhibition

class NewActivityAdapter(data: List<Exhibition> = emptyList()) :
    BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_new_activity, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Exhibition) {
        helper.addOnClickListener(R.id.container)

        val pic = helper.getView<CustomRoundAngleImageView>(R.id.iv)
        val name = helper.getView<TextView>(R.id.tv_name)
        val time = helper.getView<TextView>(R.id.tv_time)
        val ticketStatus = helper.getView<TextView>(R.id.tv_ticket_status)
        val tvWorkingState = helper.getView<TextView>(R.id.tv_workingState)

        GlideUtils.loadImage(mContext, item.mainPicId, pic)
        name.text = item.name
        // The end-day text is always set, but it is only visible in the performance branch.
        time.text = item.friendlyEndDay

        if (item.cePerformanceId == 0L) {
            // 非演出
            tvWorkingState.visibility = View.VISIBLE
            ticketStatus.visibility = View.GONE
            time.visibility = View.GONE
            tvWorkingState.text = item.workingState.label

            // Matching uses the enum constant's name string. A name outside these cases leaves the
            // background unchanged, so a recycled row keeps its earlier colour.
            when (item.workingState.name) {
                // 进行中
                "A_WORKING" -> {
                    tvWorkingState.setBackgroundResource(R.drawable.bg_red_25dp)
                }
                // 即将开始
                "B_WILL" -> {
                    tvWorkingState.setBackgroundResource(R.drawable.bg_yellow_25dp)
                }
                // 已结束
                "C_OVER" -> {
                    tvWorkingState.setBackgroundResource(R.drawable.bg_gray_25dp)
                }
            }

        } else {
            // 演出
            ticketStatus.visibility = View.VISIBLE
            time.visibility = View.VISIBLE
            tvWorkingState.visibility = View.GONE
            ticketStatus.text = item.ticketStatus.label

            // D_SOLD and E_OVER share the gray background, so only the label text tells them
            // apart.
            when (item.ticketStatus.name) {
                // 即将开售
                "A_WILL" -> {
                    ticketStatus.setBackgroundResource(R.drawable.bg_yellow_lefttop__rightdown_5dp)
                }
                // 预售
                "B_PRESELL" -> {
                    ticketStatus.setBackgroundResource(R.drawable.bg_blue_lefttop__rightdown_5dp)
                }
                // 正在售票
                "C_SELLING" -> {
                    ticketStatus.setBackgroundResource(R.drawable.bg_red_lefttop__rightdown_5dp)
                }
                // 无票
                "D_SOLD" -> {
                    ticketStatus.setBackgroundResource(R.drawable.bg_gray_lefttop__rightdown_5dp)
                }
                "E_OVER" -> {
                    ticketStatus.setBackgroundResource(R.drawable.bg_gray_lefttop__rightdown_5dp)
                }
            }
        }
    }
}
