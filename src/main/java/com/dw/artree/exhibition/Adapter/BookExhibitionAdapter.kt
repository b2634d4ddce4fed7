/*
 * Binds each BookExhibitionModel into a booking_exhibition_item_layout row: the poster's avatar,
 * name and dates, the people and gender limits, and the exhibition's picture, name, address, days
 * left and worth percentage. convert runs for every row that is bound, so each value and
 * visibility is set on every call. Taps on five child views go to the owning screen's child-click
 * listener, and the delete, edit and join buttons are shown according to whether the poster's id
 * equals Prefs.userId.
 */
package com.dw.artree.exhibition.Adapter

import android.text.Html
import android.view.View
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

class BookExhibitionAdapter(books:List<BookExhibitionModel> = emptyList()) : BaseQuickAdapter<BookExhibitionModel,BaseViewHolder>(R.layout.booking_exhibition_item_layout,books){

    /**
     * BaseQuickAdapter calls this with a holder that may have shown another row before, so every
     * field below is overwritten.
     */
    override fun convert(helper: BaseViewHolder, item: BookExhibitionModel) {
        // Registering these ids routes their taps to the adapter's child-click listener, which
        // tells the actions apart by view id.
        helper.addOnClickListener(R.id.exhibition_item)
        helper.addOnClickListener(R.id.del_tv)
        helper.addOnClickListener(R.id.edit_tv)
        helper.addOnClickListener(R.id.join_tv)
        helper.addOnClickListener(R.id.rl_item)
        var userIcon = helper.getView<CircleImageView>(R.id.user_icon_img)
        if (null != userIcon){
            GlideUtils.loadImage(mContext,item.fromBzuser.avatarId,userIcon)
        }
        // The total counter is hidden on every row this adapter binds.
        helper.getView<View>(R.id.total_tv).visibility = View.GONE
        helper.getView<TextView>(R.id.user_name_tv).text = item.fromBzuser.nickname
        helper.getView<TextView>(R.id.user_date_tv).text = DateUtils.getDateyearmmdd(item.lastModifiedDate)
        helper.getView<TextView>(R.id.date_tv).text = DateUtils.getDateyearmmdd(item.date)
        // A limit of 0 means no cap and shows "人数不限"; 5 shows "最多5人".
        helper.getView<TextView>(R.id.person_num).text = if (item.personLimit == 0) "人数不限" else "最多" + item.personLimit + "人"
        helper.getView<TextView>(R.id.person_gender).text = item.genderLimit.label
        helper.getView<TextView>(R.id.content_tv).text = item.description
        // exhibition main picture
        var mainPic = helper.getView<ImageView>(R.id.book_img)
        if (null != mainPic){
            GlideUtils.loadImage(mContext,item.exhibition.mainPic.id,mainPic)
        }
        helper.getView<TextView>(R.id.booking_exhibition_title_tv).text = item.exhibition.name
        // exhibition address and remaining days
        helper.getView<TextView>(R.id.address_tv).text = Html.fromHtml(item.exhibition.landmark.address + "      还有 <font color=#32bdd6>" + item.exhibition.expireDays + "</font> 天结束")
        // Posts by the user held in Prefs get delete and edit, while other posts get join. Both
        // branches set all three views because a recycled holder keeps the visibility of the row
        // it last showed.
        if (Prefs.userId == item.fromBzuser.id){
            helper.getView<TextView>(R.id.del_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.join_tv).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.join_tv).visibility = View.VISIBLE
        }

        CommonUtils.getHintMobile()
        // worthy is appended as a percentage, so 85 gives 值得去85%.
        helper.getView<TextView>(R.id.worth_Tv).text = "值得去" + item.exhibition.worthy + "%"

    }
}
