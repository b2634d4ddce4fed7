/*
 * Binds each exhibition booking to a recycled row of the booking_exhibition_item_layout list:
 * organiser info, dates, limits, description and exhibition details. Rows owned by the signed-in
 * user show delete and edit actions, and other rows show an un-join action. Clicks on those
 * actions and on the row body are reported through the adapter's child-click listener.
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

class MyBookExxhibitionAdapter(books :List<BookExhibitionModel> =  emptyList()): BaseQuickAdapter<BookExhibitionModel, BaseViewHolder>(R.layout.booking_exhibition_item_layout,books){

    /**
     * BaseQuickAdapter calls this for each visible row, passing a recycled holder, so every view
     * state set here must be set on every call.
     */
    override fun convert(helper: BaseViewHolder, item: BookExhibitionModel) {
        // Registering these child IDs lets a single OnItemChildClickListener on the adapter tell
        // apart clicks on delete, edit, un-join and the whole row.
        helper.addOnClickListener(R.id.del_tv)
        helper.addOnClickListener(R.id.edit_tv)
        helper.addOnClickListener(R.id.un_join_tv)
        helper.addOnClickListener(R.id.rl_item)


        helper.getView<CircleImageView>(R.id.user_icon_img)?.let{GlideUtils.loadImage(mContext,item.fromBzuser.avatarId ,it)}
        helper.getView<TextView>(R.id.user_name_tv).text = item.fromBzuser.nickname
        helper.getView<TextView>(R.id.user_date_tv).text = DateUtils.getDateyearmmdd(item.lastModifiedDate)
        helper.getView<TextView>(R.id.date_tv).text = DateUtils.getDateyearmmdd(item.date)
        // A limit of 0 means no cap and shows a fixed label; a limit of 5 shows "最多5人".
        helper.getView<TextView>(R.id.person_num).text = if (item.personLimit == 0) "人数不限" else "最多"+ item.personLimit+"人"
        helper.getView<TextView>(R.id.person_gender).text = item.genderLimit.label
        helper.getView<TextView>(R.id.content_tv).text = item.description
        helper.getView<ImageView>(R.id.iv_exhibition_logo)?.let{GlideUtils.loadImage(mContext,item.exhibition.mainPic.id ,it)}
        helper.getView<TextView>(R.id.booking_exhibition_title_tv).text = item.exhibition.name
        // The expiry-day count is wrapped in a font tag, so only that number is coloured; for
        // example, 3 days renders the 3 in the accent colour after the address.
        helper.getView<TextView>(R.id.tv_address).setText(Html.fromHtml(item.exhibition.landmark.address + "      还有 <font color=#32bdd6>"   +  item.exhibition.expireDays + "</font> 天结束"))

        // Both branches set all three buttons because holders are reused, so a row that once
        // belonged to the owner would otherwise keep the owner's buttons.
        if(Prefs.userId == item.fromBzuser.id){
            helper.getView<TextView>(R.id.del_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.un_join_tv).visibility = View.GONE
        }else{
            helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.un_join_tv).visibility = View.VISIBLE
        }

        CommonUtils.getHintMobile()
        // A worthy value of 85 is shown as "值得去85%".
        helper.getView<TextView>(R.id.worth_Tv).text = "值得去"+ item.exhibition.worthy + "%"

    }

}
