/*
 * Binds each BookExhibitionModel into a row that shows the organizer, dates, group limits, the
 * exhibition's cover, name, address and remaining days. The caller must set the total count and
 * the list type before binding, because convert reads both at bind time. After the plain fields,
 * convert chooses margins for the first row, then shows delete/edit or join by ownership. Last, it
 * lays the status overlay and badge over the row from the list type and the item's workingState
 * and joinState, and may hide or rename those buttons.
 */
package com.dw.artree.exhibition.Adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.DateUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.BookExhibitionModel

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 创建的约伴Adapter
 */
class MyCreatedCompanionAdapter(books: List<BookExhibitionModel> = emptyList()) : BaseQuickAdapter<BookExhibitionModel, BaseViewHolder>(R.layout.booking_exhibition_item_layout, books) {

    /**
     * Read only when position 0 is bound, so a new total shows only after that row is bound again.
     */
    var totalCount = 0
    fun setCompTotalCount(type: Int) {
        totalCount = type
    }
    fun getCompTotalCount(): Int {
        return totalCount
    }

    /**
     * In convert, 0 takes the created-list branch and any other value takes the joined-list
     * branch.
     */
    var companionType = 0
    fun setCompType(type: Int) {
        companionType = type
    }
    fun getCompType(): Int {
        return companionType
    }

    override fun convert(helper: BaseViewHolder, item: BookExhibitionModel) {
        // These four child views go to the adapter's child-click listener, and the caller tells
        // them apart by view id.
        helper.addOnClickListener(R.id.del_tv)
        helper.addOnClickListener(R.id.edit_tv)
        helper.addOnClickListener(R.id.join_tv)
        helper.addOnClickListener(R.id.rl_item)
        var iv: CircleImageView? = helper.getView<CircleImageView>(R.id.user_icon_img)
        if (iv != null) {
            GlideUtils.loadImage(mContext, item!!.fromBzuser.avatarId, iv)
        }
        var user_name_tv = helper.getView<TextView>(R.id.user_name_tv)
        user_name_tv.text = item!!.fromBzuser.nickname

        var user_date_tv = helper.getView<TextView>(R.id.user_date_tv)
        user_date_tv.text = DateUtils.getDateyearmmdd(item!!.lastModifiedDate)

        var date_tv = helper.getView<TextView>(R.id.date_tv)
        date_tv.text = DateUtils.getDateyearmmdd(item!!.date)

        var person_num = helper.getView<TextView>(R.id.person_num)
        // A limit of 0 means unlimited, and any other value is shown as a cap, e.g. 5 gives
        // "最多5人".
        person_num.text = if (item!!.personLimit == 0) "人数不限" else "最多" + item!!.personLimit + "人"

        var person_gender = helper.getView<TextView>(R.id.person_gender)
        person_gender.text = item!!.genderLimit.label

        var content_tv = helper.getView<TextView>(R.id.content_tv)
        content_tv.text = item!!.description

        // The status layer and badge start hidden and only the state branches further down make
        // them visible, so an item that matches none of them shows no overlay.
        helper.getView<View>(R.id.ll_layer).visibility = View.GONE
        helper.getView<View>(R.id.img_status).visibility = View.GONE
        // The first row also holds the count header, so its overlay sits 45dp down and its badge
        // 55dp down. Other rows use 10dp and 20dp. Both branches set the margins and the header
        // visibility because holders are recycled, and a reused first-row holder would otherwise
        // keep the header spacing.
        if (helper.adapterPosition == 0) {
            helper.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
            var mparam = helper.getView<View>(R.id.ll_layer).layoutParams as ViewGroup.MarginLayoutParams
            mparam.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(45), CommonUtils.dp2px(10), 0)
            helper.getView<View>(R.id.ll_layer).layoutParams = mparam

            var img = helper.getView<ImageView>(R.id.img_status).layoutParams as ViewGroup.MarginLayoutParams
            img.topMargin = CommonUtils.dp2px(55)
            helper.getView<ImageView>(R.id.img_status).layoutParams = img

            // The count is wrapped in a colored font tag, e.g. totalCount 12 renders "共 12 个约伴"
            // with 12 highlighted.
            helper.getView<TextView>(R.id.total_tv).text = Html.fromHtml("共 <font color=\"#002020\">" + totalCount + "</font> 个约伴")

        } else {
            var mparam = helper.getView<View>(R.id.ll_layer).layoutParams as ViewGroup.MarginLayoutParams
            mparam.setMargins(CommonUtils.dp2px(10), CommonUtils.dp2px(10), CommonUtils.dp2px(10), 0)
            helper.getView<View>(R.id.ll_layer).layoutParams = mparam

            var img = helper.getView<ImageView>(R.id.img_status).layoutParams as ViewGroup.MarginLayoutParams
            img.topMargin = CommonUtils.dp2px(20)
            helper.getView<ImageView>(R.id.img_status).layoutParams = img

            helper.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }

        // A missing cover clears the image, so a recycled holder does not keep the previous item's
        // picture.
        if (item!!.exhibition.mainPic != null) {
            var controller_cover_img: ImageView? = helper.getView<ImageView>(R.id.controller_cover_img)
            if (controller_cover_img != null) {
                GlideUtils.loadImage(mContext, item!!.exhibition.mainPic.id, controller_cover_img)
            }
        } else {
            helper.getView<ImageView>(R.id.controller_cover_img)?.setImageDrawable(null)
        }
        var title_tv = helper.getView<TextView>(R.id.booking_exhibition_title_tv)
        title_tv.text = item!!.exhibition.name
        var address_tv = helper.getView<TextView>(R.id.address_tv)
        // The address is followed by padding spaces and the days left in color, e.g. expireDays 3
        // gives "… 还有 3 天结束".
        address_tv.text = Html.fromHtml(item!!.exhibition.landmark.address
                + "      还有 <font color=#32bdd6>" + item!!.exhibition.expireDays + "</font> 天结束")


        //companionType  0 已创建的  1已参与的
        if (Prefs.userId.equals(item!!.fromBzuser.id)) {
            // These are the ownership defaults: the current user as organizer gets delete and
            // edit, and anyone else gets join. The state branches below may override them.
            helper.getView<TextView>(R.id.del_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.join_tv).visibility = View.VISIBLE

        }

        CommonUtils.getHintMobile()

        //展出值得去分数
        var worthy_score = helper.getView<TextView>(R.id.worth_Tv)
        // The exhibition's worthy value is shown as a percentage, e.g. 87 gives "值得去87%".
        worthy_score.text = "值得去" + item!!.exhibition.worthy + "%"

        // The created-list branch first splits on whether the companion has ended (C_OVER), then
        // on joinState. Both are compared by enum name string.
        if (getCompType() == 0) {
            // For an ended companion, SUCCEED shows the success badge and hides every button. Any
            // other join state shows the failure badge.
            if (item!!.workingState.name == "C_OVER") {
                if (item!!.joinState.name == "SUCCEED") {
                    helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                    helper.getView<View>(R.id.img_status).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.launch_succeed)
                    helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
                } else {
                    // Buttons are left untouched here, so the ownership defaults stay visible
                    // under the failure overlay.
                    helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                    helper.getView<View>(R.id.img_status).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.launch_failed)
                }
            } else {
                // A not-yet-ended companion that was quit or removed shows the failure badge and
                // hides all buttons. Join states other than QUIT, REMOVED and SUCCEED keep the
                // hidden overlay and the ownership buttons set earlier.
                if (item!!.joinState.name == "QUIT") {
                    helper.getView<ImageView>(R.id.img_status).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.launch_failed)
                    helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
                    helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                } else if (item!!.joinState.name == "REMOVED") {
                    helper.getView<ImageView>(R.id.img_status).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.launch_failed)
                    helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
                    helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
                    helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                } else if (item!!.joinState.name == "SUCCEED") {
                    // This repeats the ownership test so a SUCCEED row explicitly restores the
                    // organizer's or the visitor's buttons and clears the overlay.
                    if (Prefs.userId.equals(item!!.fromBzuser.id)) {
                        helper.getView<TextView>(R.id.del_tv).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.edit_tv).visibility = View.VISIBLE
                        helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
                        helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
                        helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
                        helper.getView<TextView>(R.id.join_tv).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                        helper.getView<View>(R.id.img_status).visibility = View.GONE
                    }
                }
                CommonUtils.getHintMobile()
            }
        } else {
            // This branch serves any list type other than 0. A successful join that has ended
            // shows the joined badge. An active one clears the overlay and relabels the join
            // button. Any other join state shows the failed badge and hides join.
            if (item!!.joinState.name == "SUCCEED") {
                if (item!!.workingState.name == "C_OVER") {
                    helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                    helper.getView<View>(R.id.img_status).visibility = View.VISIBLE
                    helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.join_succeed)
                    helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
                } else {
                    helper.getView<View>(R.id.ll_layer).visibility = View.GONE
                    helper.getView<View>(R.id.img_status).visibility = View.GONE
                    // Only the text changes here. Whether join_tv is visible still comes from the
                    // ownership check above.
                    helper.getView<TextView>(R.id.join_tv).text = "取消参加"
                }
            } else {
                helper.getView<View>(R.id.join_tv).visibility = View.GONE
                helper.getView<View>(R.id.ll_layer).visibility = View.VISIBLE
                helper.getView<View>(R.id.img_status).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.join_failed)
            }
        }
    }
}
