/*
 * Binds one companion-posting row: registers child clicks, fills in the poster's avatar, name,
 * dates, limits and description, and shows owner or join actions depending on whether the
 * logged-in user created the posting.
 */
package com.dw.artree.exhibition.Adapter

import android.view.View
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

class ExhibitionAllAdapter(books: List<BookExhibitionModel> = emptyList()) : BaseQuickAdapter<BookExhibitionModel, BaseViewHolder>(R.layout.exhibition_all_item_layout, books) {

    override fun convert(helper: BaseViewHolder, item: BookExhibitionModel) {
        // These views are reported as child clicks to the item-child-click listener set on the
        // adapter, and the handler tells them apart by view id.
        helper.addOnClickListener(R.id.user_icon_img)
        helper.addOnClickListener(R.id.del_tv)
        helper.addOnClickListener(R.id.edit_tv)
        helper.addOnClickListener(R.id.join_tv)
        val img = helper.getView<CircleImageView>(R.id.user_icon_img)
        if (img != null)
            GlideUtils.loadImage(mContext,item.fromBzuser.avatarId,img)
        helper.getView<TextView>(R.id.user_name_tv).text = item.fromBzuser.nickname
        val lastModifiedDate = item.lastModifiedDate
        // The modification date drops the first five characters of the formatted text, while the
        // event date below is shown whole.
        helper.getView<TextView>(R.id.user_date_tv).text = DateUtils.getDateyearmmdd(lastModifiedDate).substring(5)
        helper.getView<TextView>(R.id.date_tv).text = DateUtils.getDateyearmmdd(item.date)
        // A personLimit of 0 means no cap; a limit of 8 shows "最多8人".
        helper.getView<TextView>(R.id.person_num).text = if (item.personLimit == 0) "人数不限" else "最多" + item.personLimit + "人"
        helper.getView<TextView>(R.id.person_gender).text = item.genderLimit.label
        helper.getView<TextView>(R.id.content_tv).text = item.description
        // Both branches set all three buttons because a recycled row may still carry the other
        // branch's visibility.
        if (Prefs.userId == item.fromBzuser.id) {//自己创建的
            helper.getView<TextView>(R.id.del_tv).visibility = View.VISIBLE//删除按钮
            helper.getView<TextView>(R.id.edit_tv).visibility = View.VISIBLE//编辑按钮
            helper.getView<TextView>(R.id.join_tv).visibility = View.GONE//加入按钮
        } else {
            helper.getView<TextView>(R.id.del_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.edit_tv).visibility = View.GONE
            helper.getView<TextView>(R.id.join_tv).visibility = View.VISIBLE
        }


        //手机号
        CommonUtils.getHintMobile()

    }
}
