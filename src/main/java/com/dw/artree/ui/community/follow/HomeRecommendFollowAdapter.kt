/*
 * Binds each recommended-user row: it loads the avatar through GlideUtils, shows the nickname and
 * the fan count with a suffix, and shows the follow tab only for users not yet followed. Click
 * listeners on the avatar, nickname, fan count and follow tab route those taps to the adapter's
 * item-child click listener.
 */
package com.dw.artree.ui.community.follow

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.RecommendUsersInfo

class HomeRecommendFollowAdapter(item:List<RecommendUsersInfo> = emptyList())
    :BaseQuickAdapter<RecommendUsersInfo, BaseViewHolder>(R.layout.item_home_recommend_follow_layout, item) {

    override fun convert(helper: BaseViewHolder, item: RecommendUsersInfo) {
        helper.addOnClickListener(R.id.riv_home_recommend_follow_avatar)
        helper.addOnClickListener(R.id.tv_home_recommend_follow_nickname)
        helper.addOnClickListener(R.id.tv_home_recommend_follow_fans)
        helper.addOnClickListener(R.id.tv_home_recommend_follow_tab)

        val avatar = helper.getView<CustomRoundAngleImageView>(R.id.riv_home_recommend_follow_avatar)
        val nickName = helper.getView<TextView>(R.id.tv_home_recommend_follow_nickname)
        val fansCount = helper.getView<TextView>(R.id.tv_home_recommend_follow_fans)
        val followTab = helper.getView<TextView>(R.id.tv_home_recommend_follow_tab)

        GlideUtils.loadImage(mContext, item.avatarId, avatar)
        nickName.text = item.nickname
        // Example: a fanCount of 12 displays as "12" followed by the suffix.
        fansCount.text = item.fanCount.toString()+ "粉丝"

        // Both branches set visibility because row views are reused. Without the else, a recycled
        // row that was hidden for a followed user would stay hidden.
        if (item.isFollow) {
            followTab.visibility = View.GONE
        } else {
            followTab.visibility = View.VISIBLE
        }

    }



}
