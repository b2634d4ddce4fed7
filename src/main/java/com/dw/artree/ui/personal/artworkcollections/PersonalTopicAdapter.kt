/*
 * Binds Topic items to rows of a personal topic list through BaseQuickAdapter. The row whose item
 * is first in data also shows a header with mTopicCount, which the caller sets through
 * setTopicCount. convert shows or hides the category, picture and content parts, and turns the tag
 * and mentioned users in the content into clickable spans that route through forward to a tag page
 * or a user profile. Before calling likeComplete, the caller puts the tapped item in selectedItem,
 * and likeComplete flips that item's like state and adjusts its count.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.ClickSpan
import com.dw.artree.drawable
import com.dw.artree.model.Tag
import com.dw.artree.model.Topic
import com.dw.artree.model.AtUsers
import com.dw.artree.ui.community.topics.TopicsAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.dw.artree.ui.personal.TopicsByTagActivity

class PersonalTopicAdapter(topics: MutableList<Topic> = mutableListOf()) :
        BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_personal_topics, topics) {

    /**
     * Only assigned here and read while binding, so rows already on screen keep the old header
     * text until they are bound again.
     */
    var mTopicCount: Int = 0

    fun setTopicCount(topicCount: Int) {
        this.mTopicCount = topicCount
    }

    /**
     * likeComplete finds this item by equality in data, so it must be set to an element of data
     * before that call.
     */
    var selectedItem: Topic? = null

    override fun convert(helper: BaseViewHolder, item: Topic) {
        // Registered child clicks go to the adapter's item-child click listener, which is set
        // elsewhere.
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.topic)
        helper.addOnClickListener(R.id.like_tv)
        helper.addOnClickListener(R.id.like_iv)
        helper.addOnClickListener(R.id.share_iv)
        // indexOf compares by equality, so the header row is the one whose item equals the first
        // element of data.
        if (data.indexOf(item) == 0) {
            helper.getView<View>(R.id.total_count_ll).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.topic_tv).text = "共发布${mTopicCount}条动态"
        } else {
            helper.getView<View>(R.id.total_count_ll).visibility = View.GONE
        }
        // The dot and category label appear only when both the category and its name are non-null.
        if (item.category != null && item.category.name != null) {
            helper.getView<View>(R.id.dot_view).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.category_tv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.category_tv).text = item.category.name
        } else {
            helper.getView<View>(R.id.dot_view).visibility = View.GONE
            helper.getView<TextView>(R.id.category_tv).visibility = View.GONE
        }
        helper.getView<TextView>(R.id.date_tv).text = item.momentCreatedDate
        // A null mainPicId marks a text-only topic: the picture frame is hidden and the note
        // symbol is used. Otherwise the image loads, and the count badge shows only for more than
        // one picture, for example 3 pics shows "3" and 1 pic hides it.
        when (item.mainPicId) {
            null -> {
                helper.getView<View>(R.id.main_pic_pfl).visibility = View.GONE
                helper.getView<ImageView>(R.id.topic_symbol).setImageResource(R.mipmap.note)
            }
            else -> {
                helper.getView<View>(R.id.main_pic_pfl).visibility = View.VISIBLE
                GlideUtils.loadImage(mContext, item.mainPicId, helper.getView<ImageView>(R.id.main_pic_iv))
                if (item.pics.size > 1) {
                    helper.getView<TextView>(R.id.pic_count_tv).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.pic_count_tv).text = item.pics.size.toString()
                } else {
                    helper.getView<TextView>(R.id.pic_count_tv).visibility = View.GONE
                }
                helper.getView<ImageView>(R.id.topic_symbol).setImageResource(R.mipmap.trends)
            }
        }
        if (item.content != null && item.content.isNotEmpty()) {
            val ss = SpannableString(item.content)
            val tv = helper.getView<TextView>(R.id.content_tv)
            if (item.tag != null) {
                val s = ClickSpan(item.tag!!,
                        object : TopicsAdapter.ClickSpanCallListenner {
                            override fun callClick(obj: Any) {
                                forward(obj)
                            }

                        })
                try {
                    // The span runs from one character before the tag name to one character past
                    // its end, so for content "a #art# b" with tag "art", index 3 gives the span
                    // 2..7 over "#art#". A name at the start gives 0..length+1. If the name is
                    // missing (index -1) or ends the content, the bounds are out of range, and
                    // setSpan throws into the catch, so the tag is left unlinked.
                    val index = item.content.indexOf(item.tag!!.name)
                    if (index != 0) {
                        ss.setSpan(s, index - 1, index + item.tag!!.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//此处的s就是需要的点击事件
                    } else {
                        ss.setSpan(s, index, index + item.tag!!.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//此处的s就是需要的点击事件
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (item.atUsers != null && item.atUsers.isNotEmpty()) {
                item.atUsers.forEach {
                    val s = ClickSpan(it, object : TopicsAdapter.ClickSpanCallListenner {
                        override fun callClick(obj: Any) {
                            forward(obj)
                        }
                    })
                    // Each mention span covers the character before the nickname, such as "@", up
                    // to its end. Only the first occurrence is linked. A missing
                    // nickname is skipped, and a nickname at the start is linked from index 0.
                    val index = item.content.indexOf(it.nickname)
                    if (index >= 0) ss.setSpan(s, maxOf(index - 1, 0), index + it.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//此处的s就是需要的点击事件
                }
            }
            val content: TextView = helper.getView(R.id.content_tv)
            content.text = ss
            // ClickSpan clicks only register when the TextView has this movement method.
            tv.movementMethod = LinkMovementMethod.getInstance()
            if (TextUtils.isEmpty(tv.text)) {
                tv.visibility = View.GONE
            } else {
                tv.visibility = View.VISIBLE
            }
        } else {
            val tv = helper.getView<TextView>(R.id.content_tv)
            tv.visibility = View.GONE
        }
        val like: TextView = helper.getView(R.id.like_tv)
        like.text = item.likeCount.toString()
        val likeIv: ImageView = helper.getView(R.id.like_iv)
        // The filled icon shows when the current user has liked the topic.
        likeIv.setImageDrawable(drawable(if (item.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))

        val comment = helper.getView<TextView>(R.id.comment_tv)
        comment.text = item.commentCount.toString()

        val createdAddress = helper.getView<TextView>(R.id.location_tv)
        createdAddress.text = item.location
    }

    /**
     * Objects other than Tag or AtUsers are ignored.
     */
    fun forward(obj: Any) {
        when (obj) {
            is Tag -> TopicsByTagActivity.start(mContext, obj.id, obj.name)
            is AtUsers -> PersonalActivity.start(mContext, obj.id)
        }
    }

    /**
     * 点赞
     */
    fun likeComplete() {
        // Toggles the like and moves the count in step, so a topic with isLike false and 5 likes
        // becomes true with 6, and clicking again returns it to 5. Only that row is refreshed.
        val index = data.indexOf(selectedItem)
        data[index].isLike = !data[index].isLike
        data[index].likeCount = if (data[index].isLike) {
            data[index].likeCount + 1
        } else {
            data[index].likeCount - 1
        }
        notifyItemChanged(index)
    }
}
