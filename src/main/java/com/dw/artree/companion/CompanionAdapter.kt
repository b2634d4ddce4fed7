/*
 * Binds one BookExhibitionModel to each item_companion row. It registers click targets, then shows
 * or hides row controls by the mode set through setCompanionType and setPageType, then fills in
 * the poster, text and exhibition fields. Both settings are adapter-wide fields that are read on
 * every bind, so they must be set before rows are bound, and a change shows only when rows are
 * bound again. Whether Prefs.userId equals the poster's id decides the final state of the
 * edit/delete area and the join button.
 */
package com.dw.artree.companion

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.DateUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.BookExhibitionModel
import de.hdodenhof.circleimageview.CircleImageView

class CompanionAdapter @JvmOverloads constructor(data: List<BookExhibitionModel> = emptyList<BookExhibitionModel>()) : BaseQuickAdapter<BookExhibitionModel, BaseViewHolder>(R.layout.item_companion, data) {
    /**
     * Only the value 1 has an effect: it hides the picture area of every row that is bound.
     */
    private var pageType: Int = 0
    /**
     * Matched against the CompanionListFragment mode constants in convert; a value equal to none
     * of them skips the mode-specific step.
     */
    private var companionType: String = ""

    fun setCompanionType(type: String) {
        companionType = type
    }

    fun setPageType(type: Int) {
        pageType = type
    }

    override fun convert(helper: BaseViewHolder, item: BookExhibitionModel) {
        // Registering these ids lets the adapter's child click listener receive taps on these
        // views, and the handler tells them apart by view id.
        helper.addOnClickListener(R.id.avatar_icon)
        helper.addOnClickListener(R.id.nick_name)
        helper.addOnClickListener(R.id.pic_layout)
        helper.addOnClickListener(R.id.tv_join_in)
        helper.addOnClickListener(R.id.ll_exhibition_del)
        helper.addOnClickListener(R.id.ll_exhibition_edit)
        helper.addOnClickListener(R.id.ll_ticket)
        val avatar = helper.getView<CircleImageView>(R.id.avatar_icon)
        val nameText = helper.getView<TextView>(R.id.nick_name)
        val timeText = helper.getView<TextView>(R.id.publish_time)
        val titleText = helper.getView<TextView>(R.id.tv_exhibition_title)
        val startTimeText = helper.getView<TextView>(R.id.tv_exhibition_time)
        val numberText = helper.getView<TextView>(R.id.tv_exhibition_number)
        val genderIcon = helper.getView<ImageView>(R.id.iv_exhibition_gender)
        val genderText = helper.getView<TextView>(R.id.tv_exhibition_gender)
        val picImage = helper.getView<CustomRoundAngleImageView>(R.id.pic_img)
        val exhibitionNameText = helper.getView<TextView>(R.id.tv_exhibition_name)
        val endTimeText = helper.getView<TextView>(R.id.tv_end_time)
        val joinerCountText = helper.getView<TextView>(R.id.tv_join_in_num)
        val llExhibition = helper.getView<LinearLayout>(R.id.ll_exhibition)
        val llTicket = helper.getView<LinearLayout>(R.id.ll_ticket)
        val tvJoinIn = helper.getView<TextView>(R.id.tv_join_in)
        val picLayout = helper.getView<LinearLayout>(R.id.pic_layout)

        // Visibility is only ever set to GONE here, so once hidden the picture area stays hidden
        // on recycled rows.
        if (pageType == 1) {
            picLayout.visibility = View.GONE
        }

        // Mode-specific visibility, where ALL changes nothing. The join button and edit/delete
        // area set here are set again further down for every row.
        when (companionType) {
            CompanionListFragment.COMPANION_ALL -> {
            }
            // For a C_OVER item, the controls hide only when joinState is SUCCEED. Otherwise, QUIT
            // and REMOVED hide both, and SUCCEED splits on whether the current user is the poster.
            CompanionListFragment.COMPANION_LAUNCH -> if (item.workingState.name == "C_OVER") {//已结束
                if (item.joinState.name == "SUCCEED") {//自己加入成功,且结束了，则都隐藏
                    llExhibition.visibility = View.GONE
                    tvJoinIn.visibility = View.GONE
                }
            } else {//没结束
                when {
                    item.joinState.name == "QUIT" -> {
                        llExhibition.visibility = View.GONE
                        tvJoinIn.visibility = View.GONE
                    }
                    item.joinState.name == "REMOVED" -> {
                        llExhibition.visibility = View.GONE
                        tvJoinIn.visibility = View.GONE
                    }
                    item.joinState.name == "SUCCEED" -> {
                        if (Prefs.userId == item.fromBzuser.id) {
                            llExhibition.visibility = View.VISIBLE
                            tvJoinIn.visibility = View.GONE
                            helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                        } else {
                            llExhibition.visibility = View.GONE
                            tvJoinIn.visibility = View.VISIBLE
                            helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                            (helper.getView<View>(R.id.img_status) as ImageView).visibility = View.GONE
                        }
                    }
                }
                CommonUtils.getHintMobile()
            }
            // Join mode hides the join button first; for a SUCCEED item that is not C_OVER, the
            // layer and status image are hidden as well.
            CompanionListFragment.COMPANION_JOIN -> {
                tvJoinIn.visibility = View.GONE
                if (item.joinState.name == "SUCCEED") {//自己加入成功
                    if (item.workingState.name == "C_OVER") {//已结束
                        tvJoinIn.visibility = View.GONE
                    } else {
                        helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                        (helper.getView<View>(R.id.img_status) as ImageView).visibility = View.GONE
                    }
                }
            }
            // The ticket area shows for B_PRESELL or C_SELLING and hides for any other
            // ticketStatus, so recycled rows are reset.
            CompanionListFragment.COMPANION_WONDERFUL -> when (item.exhibition.ticketStatus.name) {
                "B_PRESELL"//预售
                -> llTicket.visibility = View.VISIBLE
                "C_SELLING"//在售
                -> llTicket.visibility = View.VISIBLE
                else -> llTicket.visibility = View.GONE
            }

        }

        // Runs in every mode and sets both the edit/delete area and the join button, so it decides
        // their final visibility: the poster gets the edit/delete area, and anyone else gets the
        // join button.
        if (Prefs.userId == item.fromBzuser.id) {
            llExhibition.visibility = View.VISIBLE
            tvJoinIn.visibility = View.GONE
        } else {
            llExhibition.visibility = View.GONE
            // A joined row is disabled and greyed; the not-joined branch sets the text, enabled
            // state and background back, so a recycled row never keeps the joined look.
            if (item.hasJoined) {
                tvJoinIn.text = "已加入"
                tvJoinIn.isEnabled = false
                tvJoinIn.setBackgroundResource(R.drawable.bg_gray_25dp)
                tvJoinIn.visibility = View.VISIBLE
            } else {
                tvJoinIn.text = "参加"
                tvJoinIn.isEnabled = true
                tvJoinIn.setBackgroundResource(R.drawable.bg_red_25dp)
                tvJoinIn.visibility = View.VISIBLE
            }
        }

        GlideUtils.loadImage(mContext, item.fromBzuser.avatarId, avatar)
        nameText.text = item.fromBzuser.nickname
        // The date shown is built from lastModifiedDate.
        timeText.text = DateUtils.getDateyearmmdd(item.lastModifiedDate)
        // A null or empty description hides the title, because TextUtils.isEmpty treats both as
        // empty.
        if (!TextUtils.isEmpty(item.description)) {
            titleText.visibility = View.VISIBLE
            titleText.text = item.description
        } else {
            titleText.visibility = View.GONE
        }

        startTimeText.text = item.exhibition.startDay
        // A personLimit of 0 means no limit and shows 人数不限; for example, 5 shows 最多5人.
        numberText.text = if (0 == item.personLimit) "人数不限" else "最多" + item.personLimit + "人"
        // Only these three labels pick an icon, while the label text itself is shown below in
        // every case.
        when (item.genderLimit.label) {
            "男" -> genderIcon.setImageResource(R.mipmap.icon_sex_man)
            "女" -> genderIcon.setImageResource(R.mipmap.icon_sex_woman)
            "男女不限" -> genderIcon.setImageResource(R.mipmap.icon_sex)
        }

        genderText.text = item.genderLimit.label

        GlideUtils.loadImage(mContext, item.exhibition.mainPic.id, picImage)
        exhibitionNameText.text = item.exhibition.name
        // The end day is shown with 结束 appended directly after it.
        endTimeText.text = item.exhibition.endDay + "结束"
        val joinerCount = item.joinerCount
        // For example, a joinerCount of 3 gives 已有3人参加.
        joinerCountText.text = "已有" + joinerCount + "人参加"
        // The joiner count is hidden for the creator or the owner and shown for everyone else.
        if (item.creator) {
            joinerCountText.visibility = View.GONE
        } else if (Prefs.userId == item.fromBzuser.id) {
            joinerCountText.visibility = View.GONE
        } else {
            joinerCountText.visibility = View.VISIBLE
        }
    }
}
