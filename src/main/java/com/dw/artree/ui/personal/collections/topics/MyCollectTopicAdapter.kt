/*
 * Binds collected topic entries to list rows: convert fills each row from the entry's nested
 * target (author, category, content, pictures, like and comment counts), and the host reacts to
 * the child clicks it registers. The host stores the row being acted on in selectedItem, then,
 * once the server confirms, calls followComplete, deleteComplete or likeComplete to update the
 * local data and refresh the list. The total set through setTotalNum is shown only on the first
 * row.
 */
package com.dw.artree.ui.personal.collections.topics

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.SpanUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.drawable
import com.dw.artree.model.Tag
import com.dw.artree.model.TopicTarget
import com.dw.artree.ui.personal.TopicsByTagActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import de.hdodenhof.circleimageview.CircleImageView

class MyCollectTopicAdapter(var topics: List<TopicTarget> = emptyList()) :
        BaseQuickAdapter<TopicTarget, BaseViewHolder>(R.layout.item_my_collect_topic_layout,
                topics) {


    /**
     * The row the user last acted on; followComplete, deleteComplete and likeComplete all read it,
     * so it must be set before any of them runs.
     */
    var selectedItem: TopicTarget? = null


    /**
     * Count of all collected entries, displayed above the first row only when it is greater than
     * zero.
     */
    var total: Int = 0

    fun setTotalNum(totalNum: Int) {
        this.total = totalNum

    }

    /**
     * Runs for every row that is bound or rebound, so each view whose visibility or colour varies
     * is set on both branches to clear leftovers from a recycled row.
     */
    override fun convert(helper: BaseViewHolder, item: TopicTarget) {
        // Registers these child views so their taps reach the adapter's child click listener
        // rather than the row as a whole.
        helper.addOnClickListener(R.id.rl_user_icon)
        helper.addOnClickListener(R.id.area_bottom)
        helper.addOnClickListener(R.id.circle_sdv)
        helper.addOnClickListener(R.id.nickname_tv)
        helper.addOnClickListener(R.id.moment_tv)
        helper.addOnClickListener(R.id.main_pic_rl)
        helper.addOnClickListener(R.id.follow_btn)
        helper.addOnClickListener(R.id.like_iv)
        helper.addOnClickListener(R.id.like_tv)
        helper.addOnClickListener(R.id.content_tv)
        helper.addOnClickListener(R.id.comment_iv)
        helper.addOnClickListener(R.id.comment_tv)
        helper.addOnClickListener(R.id.comments_ll)
        helper.addOnClickListener(R.id.share_iv)
        helper.addOnClickListener(R.id.frame_ll)


        helper.getView<CircleImageView>(R.id.circle_sdv)?.let {
            // The author is asserted non-null here and below, so an entry without an author throws
            // while binding.
            GlideUtils.loadImage(mContext, item.target.author!!.avatarId, it)
        }
        helper.getView<TextView>(R.id.nickname_tv).text = item.target.author!!.nickname
        helper.getView<TextView>(R.id.moment_tv).text = item.target.momentCreatedDate
        // The dot separator and the category label appear together, and only when the entry has a
        // category.
        item.target.category?.let {
            helper.getView<View>(R.id.dot_view).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.category_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.category_tv).text = item.target.category!!.name
        } ?: let {
            helper.getView<View>(R.id.dot_view).visibility = View.GONE
            helper.getView<TextView>(R.id.category_tv).visibility = View.GONE
        }
        helper.getView<Button>(R.id.follow_btn).text = if (item.target.author!!.isFollow) "已关注" else "关注"

        //共*条动态
        if (helper.layoutPosition == 0 && total > 0) {
            helper.getView<TextView>(R.id.total_tv).text = "共收藏${total}条动态"
            helper.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }


        // The current user cannot follow themselves, so the button is hidden when the author's id
        // matches the stored user id, and the colour styling below is skipped.
        helper.getView<Button>(R.id.follow_btn).visibility = if (item.target.author!!.id == Prefs.userId) View.GONE else View.VISIBLE
        // Followed authors get a grey filled button, others a blue background with dark text.
        if (helper.getView<Button>(R.id.follow_btn).visibility == View.VISIBLE) {
            if (item.target.author!!.isFollow) {
                helper.getView<QMUIRoundButton>(R.id.follow_btn).setBackgroundColor(Color.parseColor("#F2F2F2"))
                helper.getView<QMUIRoundButton>(R.id.follow_btn).setTextColor(Color.parseColor("#BDBDBD"))
            } else {
                helper.getView<Button>(R.id.follow_btn).setBackgroundResource(R.color.qmui_config_color_blue)
                helper.getView<Button>(R.id.follow_btn).setTextColor(Color.parseColor("#573426"))
            }
        }

        helper.getView<TextView>(R.id.content_tv).apply {
            // When the entry has a tag, the content becomes a coloured span that opens the tag's
            // topic list on tap; if building the span throws, the stack trace is printed and the
            // text is set to null.
            this.text = if (item.target.tag != null) {
                var spannableString: SpannableString? = null
                try {
                    spannableString = SpanUtils.getTopicSpan(
                            Color.parseColor("#547FB0"), item.target.content, true, object : SpanUtils.SpanClickListener<Tag> {
                        override fun onSpanClick(t: Tag) {
                            TopicsByTagActivity.start(context, item.target.tag!!.id, item.target.tag!!.name)
                        }
                    }, item.target.tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                spannableString
            } else {
                item.target.content
            }
            /*-----链接接此处才可实现-----*/
            if (item.target.tag != null) {
                // Tagged content needs a link movement method so the span's click is received.
                this.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        // Checked after the text is set, so content that is empty, or null because the span
        // failed, hides the view.
        helper.getView<TextView>(R.id.content_tv).visibility = if (TextUtils.isEmpty(helper.getView<TextView>(R.id.content_tv).text))
            View.GONE else View.VISIBLE

        // The main picture container is shown and loaded only when there is a main picture id.
        helper.getView<ViewGroup>(R.id.main_pic_rl).visibility =
                if (item.target.mainPicId == null) View.GONE else View.VISIBLE
        item.target.mainPicId?.let {
            GlideUtils.loadImage(mContext, it, helper.getView(R.id.main_pic_iv))
        }
        // A missing or empty picture list hides the count; otherwise the list size is shown, so 3
        // pictures show "3".
        if ((item.target.pics?.size ?: 0) > 0) {
            helper.getView<TextView>(R.id.pic_count_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.pic_count_tv).text = item.target.pics!!.size.toString()
        } else {
            helper.getView<TextView>(R.id.pic_count_tv).visibility = View.GONE
        }

        helper.getView<ImageView>(R.id.like_iv).setImageDrawable(
                if (item.target.isLike) drawable(R.mipmap.ic_item_like_s)
                else drawable(R.mipmap.ic_item_like))

        helper.getView<TextView>(R.id.like_tv).text = item.target.likeCount.toString()
        helper.getView<TextView>(R.id.comment_tv).text = item.target.commentCount.toString()
        helper.getView<TextView>(R.id.location_tv).text = item.target.location


    }

    /**
     * Marks every loaded entry whose author matches the selected entry's author as followed, so
     * all of that author's rows update their follow button together.
     */
    fun followComplete() {
        data.filter {
            it.target.author!!.id == selectedItem!!.target.author?.id
        }.forEach {

            it.target.author!!.isFollow = true
            notifyDataSetChanged()
        }

    }

    /**
     * Removes the selected entry and animates its removal; the selected entry must still be in the
     * list.
     */
    fun deleteComplete() {
        val index = data.indexOf(selectedItem)
        data.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Flips the selected entry's like state and moves the count with it: an unliked entry with 5
     * likes becomes liked with 6, and a second call brings it back to 5.
     */
    fun likeComplete() {
        val index = data.indexOf(selectedItem)
        data[index].target.isLike = !data[index].target.isLike
        data[index].target.likeCount += if (data[index].target.isLike) 1 else -1
        notifyItemChanged(index)
    }

}
