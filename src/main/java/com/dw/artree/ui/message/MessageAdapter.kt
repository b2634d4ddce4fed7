package com.dw.artree.ui.message

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aitsuki.swipe.SwipeItemLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.V2MessageContentModel
import org.jsoup.Jsoup

/**
 * Multi-type adapter: the view type comes from each item's itemType, and types 1 and 0 must be
 * registered in init before any row is bound, or the base adapter has no layout for them.
 */
class MessageAdapter(lists: List<V2MessageContentModel> = emptyList()) : BaseMultiItemQuickAdapter<V2MessageContentModel, BaseViewHolder>(lists) {

    init {
        // 1: system notice header, 0: conversation message
        addItemType(1, R.layout.view_messages)
        addItemType(0, R.layout.item_msg)
    }

    var pos = 0

    override fun convert(helper: BaseViewHolder?, item: V2MessageContentModel?) {
        helper ?: return
        // pos is overwritten on every bind, so it holds the last bound row, not a clicked one.
        pos = helper.adapterPosition
        item ?: return
        when (helper.itemViewType) {
            1 -> {
                helper.addOnClickListener(R.id.notice_ll)
                // The header row always reads data[0], not the bound item, so the system notice
                // must stay at list index 0 or another row's content and read state show here.
                if (!TextUtils.isEmpty(data!![0].content))
                    helper.setText(R.id.last_notice_content_tv, data!![0].content)
                else
                    helper.setText(R.id.last_notice_content_tv, "暂无系统消息!")
                // Null content falls through to the same placeholder as empty content.
                if (data!![0].content == null)
                    helper.setText(R.id.last_notice_content_tv, "暂无系统消息!")
                if (data!![0].isRead) {//已读
                    helper.getView<View>(R.id.notic_bage).visibility = View.GONE
                } else {
                    helper.getView<View>(R.id.notic_bage).visibility = View.VISIBLE
                }
                // The tag carries the row position so a click handler on notice_ll can find the
                // item.
                helper.getView<View>(R.id.notice_ll).tag = helper.adapterPosition
            }
            0 -> {
                helper.addOnClickListener(R.id.notice_ll)
                helper.addOnClickListener(R.id.right_menu)
                helper.addOnClickListener(R.id.group_pics)
                helper.addOnClickListener(R.id.ll_person)
                helper.getView<View>(R.id.ll_person).visibility = View.VISIBLE
                // COMPANION rows show a group tile layout chosen by member count; other types show
                // one avatar. Each branch sets both group_pics and ll_person because recycled
                // views keep their previous visibility.
                if (item.otherType?.name == "COMPANION") {
                    if (item.other!=null&&item.other!!.users!=null&&item.other?.users?.size==1) {
                        helper.getView<View>(R.id.group_pics).visibility = View.GONE
                        helper.getView<View>(R.id.ll_person).visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, item.other!!.users[0].avatarId, helper.getView<ImageView>(R.id.avatar_civ))
                    } else if (item.other!=null&&item.other!!.users!=null&&item.other?.users?.size==2) {
                        helper.getView<View>(R.id.group_pics).visibility = View.VISIBLE
                        // With two users, the second row of tiles (ll_pic_two) is hidden and only
                        // pic1 and pic2 show.
                        helper.getView<View>(R.id.ll_pic_two).visibility = View.GONE
                        helper.getView<View>(R.id.ll_person).visibility = View.GONE
                        helper.getView<View>(R.id.pic1).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic2).visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, item.other!!.users[0].avatarId, helper.getView<ImageView>(R.id.pic1))
                        GlideUtils.loadImage(mContext, item.other!!.users[1].avatarId, helper.getView<ImageView>(R.id.pic2))
                    } else if (item.other!=null&&item.other!!.users!=null&&item.other?.users?.size==3) {
                        helper.getView<View>(R.id.group_pics).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_pic_two).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_person).visibility = View.GONE
                        helper.getView<View>(R.id.pic1).visibility = View.VISIBLE
                        // With three users, pic2 is hidden and the second and third avatars go to
                        // pic3 and pic4, so one image sits on the top row and two below.
                        helper.getView<View>(R.id.pic2).visibility = View.GONE
                        helper.getView<View>(R.id.pic3).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic4).visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, item.other!!.users[0].avatarId, helper.getView<ImageView>(R.id.pic1))
                        GlideUtils.loadImage(mContext, item.other!!.users[1].avatarId, helper.getView<ImageView>(R.id.pic3))
                        GlideUtils.loadImage(mContext, item.other!!.users[2].avatarId, helper.getView<ImageView>(R.id.pic4))
                    } else if (item.other!=null&&item.other!!.users!=null&&item.other?.users?.size==4) {
                        helper.getView<View>(R.id.group_pics).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_pic_two).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_person).visibility = View.GONE
                        helper.getView<View>(R.id.pic4).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic1).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic2).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic3).visibility = View.VISIBLE
                        helper.getView<View>(R.id.pic4).visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, item.other!!.users[0].avatarId, helper.getView<ImageView>(R.id.pic1))
                        GlideUtils.loadImage(mContext, item.other!!.users[1].avatarId, helper.getView<ImageView>(R.id.pic2))
                        GlideUtils.loadImage(mContext, item.other!!.users[2].avatarId, helper.getView<ImageView>(R.id.pic3))
                        GlideUtils.loadImage(mContext, item.other!!.users[3].avatarId, helper.getView<ImageView>(R.id.pic4))
                    } else {
                        // More than four users: three avatars plus a "more" image in pic4, so the
                        // tile count stays at four.
                        if (item.other!=null&&item.other!!.users!=null&&item.other?.users!!.size>4) {
                            helper.getView<View>(R.id.group_pics).visibility = View.VISIBLE
                            helper.getView<View>(R.id.ll_pic_two).visibility = View.VISIBLE
                            helper.getView<View>(R.id.ll_person).visibility = View.GONE
                            helper.getView<View>(R.id.pic4).visibility = View.VISIBLE
                            helper.getView<View>(R.id.pic1).visibility = View.VISIBLE
                            helper.getView<View>(R.id.pic2).visibility = View.VISIBLE
                            helper.getView<View>(R.id.pic3).visibility = View.VISIBLE
                            helper.getView<View>(R.id.pic4).visibility = View.VISIBLE
                            GlideUtils.loadImage(mContext, item.other!!.users[0].avatarId, helper.getView<ImageView>(R.id.pic1))
                            GlideUtils.loadImage(mContext, item.other!!.users[1].avatarId, helper.getView<ImageView>(R.id.pic2))
                            GlideUtils.loadImage(mContext, item.other!!.users[2].avatarId, helper.getView<ImageView>(R.id.pic3))
                            GlideUtils.loadImage(mContext, R.mipmap.more_member, helper.getView<ImageView>(R.id.pic4))
                        } else if (item.other?.users ==null) {
                            helper.getView<View>(R.id.group_pics).visibility = View.GONE
                            helper.getView<View>(R.id.ll_person).visibility = View.VISIBLE
                            GlideUtils.loadImage(mContext, "", helper.getView<ImageView>(R.id.avatar_civ))
                        }
                    }
                } else {
                    helper.getView<View>(R.id.group_pics).visibility = View.GONE
                    helper.getView<View>(R.id.ll_person).visibility = View.VISIBLE
                    // With a null other, the avatar view is not reloaded, so a recycled row may
                    // keep an earlier image.
                    if (item.other != null) {
                        GlideUtils.loadImage(mContext, item.other!!.avatarId, helper.getView<ImageView>(R.id.avatar_civ))
                    }
                }
                // Swipe is re-enabled on every bind so the right_menu stays reachable on recycled
                // rows.
                helper.getView<SwipeItemLayout>(R.id.swipe_layout).setSwipeEnable(true)
                if (!TextUtils.isEmpty(item.content)) {
                    // Only content containing "<" goes through Jsoup; plain text is shown as is.
                    // Empty or null content leaves content_tv unset, so a recycled row keeps its
                    // old text.
                    if (item.content.contains("<")) {
                        val doc = Jsoup.parse(item.content)
                        val onlyE = doc.select("obj").text()
                        val all = doc.select("body").text()
                        // Every occurrence of onlyE's text is removed from the body text, not just
                        // the obj element, so a repeated word elsewhere in the message is dropped
                        // too.
                        val i = all.replace(onlyE, "")
                        // Example: for "<obj>Art</obj> liked your post" onlyE is "Art" and the row
                        // shows "'Art'  liked your post", with the quoted name placed first.
                        helper.getView<TextView>(R.id.content_tv).text = "'$onlyE' $i"
                    } else
                        helper.getView<TextView>(R.id.content_tv).text = item.content
                }
                helper.getView<TextView>(R.id.other_tv).text = item.other?.name
                helper.getView<View>(R.id.message_bage).visibility = if (!item.isRead) View.VISIBLE else View.GONE
                helper.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate
            }
            else -> {
            }
        }
    }

}
