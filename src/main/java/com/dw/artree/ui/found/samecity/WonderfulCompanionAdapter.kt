/*
 * Binds each CompanionsModel invitation to an item_wonderful_companion row: it registers tappable
 * child views, fills in the poster, exhibition and limit texts, and chooses which controls show.
 * Visibility depends on whether Prefs.userId owns the invitation, whether the user has joined, and
 * the exhibition's ticket status. Clicks are only registered here, so the handling belongs to
 * whoever sets the adapter's child click listener.
 */
package com.dw.artree.ui.found.samecity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DateUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.CompanionsModel
import de.hdodenhof.circleimageview.CircleImageView

class WonderfulCompanionAdapter constructor(data : List<CompanionsModel> = emptyList())
    : BaseQuickAdapter<CompanionsModel, BaseViewHolder>(
        R.layout.item_wonderful_companion, data){
    override fun convert(helper: BaseViewHolder, item: CompanionsModel) {
        // These child views report taps through the adapter's item-child click listener, and a
        // view that is not registered here raises none.
        helper.addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.pic_layout)
                .addOnClickListener(R.id.ll_ticket)
                .addOnClickListener(R.id.tv_join_in)
                .addOnClickListener(R.id.ll_exhibition_del)
                .addOnClickListener(R.id.ll_exhibition_edit)
        val mIvIcon = helper.getView<CircleImageView>(R.id.iv_head)
        val mTvName = helper.getView<TextView>(R.id.tv_nickname)
        val mTvTime = helper.getView<TextView>(R.id.tv_time)
        val mTvExhibitionTitle = helper.getView<TextView>(R.id.tv_exhibition_title)
        val mTvExhibitionTime = helper.getView<TextView>(R.id.tv_exhibition_time)
        val mTvExhibitionNumber = helper.getView<TextView>(R.id.tv_exhibition_number)
        val mIvExhibitionGender = helper.getView<ImageView>(R.id.iv_exhibition_gender)
        val mTvExhibitionGender = helper.getView<TextView>(R.id.tv_exhibition_gender)
        val mIvPic = helper.getView<CustomRoundAngleImageView>(R.id.iv_pic)
        val mTvExhibitionName = helper.getView<TextView>(R.id.tv_exhibition_name)
        val mTvEndTime = helper.getView<TextView>(R.id.tv_end_time)
        val mTvJoinInNum = helper.getView<TextView>(R.id.tv_join_in_num)
        val mTvJoinIn = helper.getView<TextView>(R.id.tv_join_in)
        val mLlExhibition = helper.getView<LinearLayout>(R.id.ll_exhibition)
        val mLlTicket = helper.getView<LinearLayout>(R.id.ll_ticket)
        //判断是否是自己发布的邀约展览
        if( Prefs.userId!! == item.fromBzuser.id){
            //是自己发布的邀约展览
            mLlExhibition.visibility = View.VISIBLE
            // Each branch sets both ll_exhibition and the join button, because recycled rows keep
            // whatever visibility a previous item left.
            mTvJoinIn.visibility = View.GONE
        }else{
            //不是自己发布的邀约展览
            mLlExhibition.visibility = View.GONE
            if(item.hasJoined){
                //如果已经加入邀约，则隐藏掉加入按钮，否则就显示出来。
                mTvJoinIn.visibility = View.GONE
            }else{
                //如果不是自己发布的邀约展览，且没有加入邀约，则显示加入按钮
                mTvJoinIn.visibility = View.VISIBLE
            }
        }
        GlideUtils.loadImage(mContext, item.fromBzuser.avatarId, mIvIcon)
        mTvName.text = item.fromBzuser.nickname
        // The post time comes from lastModifiedDate, formatted by DateUtils.getDateyearmmdd, and
        // not from the exhibition dates.
        mTvTime.text = DateUtils.getDateyearmmdd(item.lastModifiedDate)
        // TextUtils.isEmpty is also true for null, so a missing description hides the title
        // instead of leaving a blank line.
        if(!TextUtils.isEmpty(item.description)){
            mTvExhibitionTitle.visibility = View.VISIBLE
            mTvExhibitionTitle.text = item.description
        }else{
            mTvExhibitionTitle.visibility = View.GONE
        }
        mTvExhibitionTime.text = item.exhibition.startDay
        // A personLimit of 0 means no limit, while for example 5 shows 最多5人.
        mTvExhibitionNumber.text = if(item.personLimit == 0){
            "人数不限"
        }else{
            "最多${item.personLimit}人"
        }
        // A label that matches no branch leaves whatever icon the recycled view already had, while
        // the label text below is still set.
        when(item.genderLimit.label){
            "男" -> mIvExhibitionGender.setImageResource(R.mipmap.icon_sex_man)
            "女" -> mIvExhibitionGender.setImageResource(R.mipmap.icon_sex_woman)
            "男女不限" -> mIvExhibitionGender.setImageResource(R.mipmap.icon_sex)

        }
        mTvExhibitionGender.text = item.genderLimit.label
        GlideUtils.loadImage(mContext, item.exhibition.mainPic.id, mIvPic)
        mTvExhibitionName.text = item.exhibition.name
        // The end day and the joiner count are wrapped in fixed Chinese text, so for example 3
        // joiners gives 已有3人参加.
        mTvEndTime.text = "${item.exhibition.endDay}结束"
        mTvJoinInNum.text = "已有${item.joinerCount}人参加"
        // Only the C_SELLING and B_PRESELL ticket statuses show the ticket entry, and every other
        // status hides it.
        when(item.exhibition.ticketStatus.name){
            "C_SELLING","B_PRESELL" -> mLlTicket.visibility = View.VISIBLE
            else -> mLlTicket.visibility = View.GONE

        }
    }
}
