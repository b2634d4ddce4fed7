/*
 * Binds each pic-talk item to a list row, loading the main picture and showing the title, date and
 * participant count. Rows with a winner show the winner's avatar, nickname, picture strip and
 * essay, with the count in white. Rows without a winner hide those views and show a fallback
 * content view, with the count in yellow.
 */
package com.dw.artree.ui.community.picktalk

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.PicTalk
import kotlin.collections.emptyList

class PicTalksAdapter(items: List<PicTalk> = emptyList()) : BaseQuickAdapter<PicTalk, BaseViewHolder>(R.layout.item_community_pictalk, items) {

    var selectedItem: PicTalk? = null

    override fun convert(helper: BaseViewHolder, item: PicTalk) {
        // This registers the row container as a child-click target, so the list's item child click
        // listener receives taps on it.
        helper.addOnClickListener(R.id.container)
        val picUrl = item.mainPicId
        GlideUtils.loadImage(mContext, picUrl, helper.getView<View>(R.id.main_pic_iv) as ImageView)
        if (item.winner != null) {
            helper.getView<View>(R.id.win_avatar_civ).visibility = View.VISIBLE
            GlideUtils.loadImage(mContext, item.winner!!.avatarId, helper.getView<View>(R.id.win_avatar_civ) as ImageView)
            helper.getView<TextView>(R.id.win_nickname_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.win_nickname_tv).text = item.winner!!.nickname
        } else {
            helper.getView<View>(R.id.win_avatar_civ).visibility = View.GONE
            helper.getView<TextView>(R.id.win_nickname_tv).visibility = View.GONE
        }
        helper.getView<TextView>(R.id.title_tv).text = item.title
        helper.getView<TextView>(R.id.date_tv).text = item.getDateDescription()
        // This second winner check toggles the lower area of the row. It must stay in step with
        // the check above so the avatar and the essay appear together.
        if (item.winner == null) {
            helper.getView<TextView>(R.id.count_tv).setTextColor(Color.parseColor("#FEC918"))
            helper.getView<View>(R.id.ll_pic).visibility = View.GONE
            helper.getView<View>(R.id.win_content_bottom).visibility = View.GONE
            helper.getView<View>(R.id.win_content_tv).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.count_tv).setTextColor(Color.parseColor("#FFFFFF"))
            helper.getView<View>(R.id.ll_pic).visibility = View.VISIBLE
            helper.getView<View>(R.id.win_content_bottom).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.win_content_bottom).text = item.winnerEssay
            helper.getView<View>(R.id.win_content_tv).visibility = View.GONE
        }
        // The fixed suffix is appended to the count, so an essayCount of 12 shows as 12 followed
        // by that suffix.
        helper.getView<TextView>(R.id.count_tv).text = item.essayCount.toString() + "人参加"
    }
}
