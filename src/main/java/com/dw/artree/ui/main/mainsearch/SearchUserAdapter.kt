/*
 * Shows user search results with the keyword highlighted in each nickname and a follow button per
 * row. Taps on the row and on the button reach the list owner as child clicks. The owner records
 * the tapped user in selectedItem, and after a follow succeeds, followComplete marks that user as
 * followed and redraws the list.
 */
package com.dw.artree.ui.main.mainsearch

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.SearchUser

import de.hdodenhof.circleimageview.CircleImageView

class SearchUserAdapter(data: List<SearchUser> = listOf()) : BaseQuickAdapter<SearchUser, BaseViewHolder>(R.layout.item_search_user_result, data) {

    var selectedItem: SearchUser? = null
    var tagStr = ""

    fun setTag(tagStr: String) {
        this.tagStr = tagStr
    }

    /**
     * The follow button is hidden for the logged-in user's own row. For others it turns into a
     * disabled gray "已关注" once followed, so it accepts no further taps, and stays an enabled red
     * "+ 关注" otherwise.
     */
    override fun convert(helper: BaseViewHolder, item: SearchUser) {
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.tv_follow)
        val avatar = helper.getView<CircleImageView>(R.id.civ_avatar)
        val name = helper.getView<TextView>(R.id.writer_tv)
        val follow = helper.getView<TextView>(R.id.tv_follow)
        GlideUtils.loadImage(mContext, item.avatarId, avatar)
        name.text = CommonUtils.matcherSearchText("#0D94BE", item.nickname, tagStr)
        if (item.id == Prefs.userId) {
            follow.visibility = View.GONE
        } else {
            follow.visibility = View.VISIBLE
        }
        if (item.isFollow) {
            follow.isEnabled = false
            follow.text = "已关注"
            follow.setTextColor(Color.parseColor("#363636"))
            follow.setBackgroundResource(R.drawable.shape_btn_gray_3dp_follow)
        } else {
            follow.isEnabled = true
            follow.text = "+ 关注"
            follow.setTextColor(Color.parseColor("#FF5050"))
            follow.setBackgroundResource(R.drawable.shape_btn_red_3dp_follow)
        }
    }

    /**
     * Every row whose id equals selectedItem's id is marked followed, duplicates included; with
     * selectedItem null, no row with a non-null id matches and nothing changes.
     */
    fun followComplete() {
        val selectedIds = data.filter { it.id == selectedItem?.id }
        selectedIds.forEach {
            it.isFollow = true
            notifyDataSetChanged()
        }
    }

}
