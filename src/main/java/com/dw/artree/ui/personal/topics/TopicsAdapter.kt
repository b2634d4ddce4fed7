/*
 * Binds Topic items to rows of a personal topics list and remembers the row the user last acted
 * on. convert fills in the date, an optional main picture with its picture count, the content, the
 * like state and counts, the comment count and the location. It also registers five clickable
 * children, whose clicks the hosting screen handles. The screen sets selectedItem before acting on
 * a row, and likeComplete flips that topic's like state in place and redraws only that row.
 */
package com.dw.artree.ui.personal.topics

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.drawable
import com.dw.artree.model.Topic

class TopicsAdapter(data: List<Topic> = arrayListOf()) :
        BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_personal_topics, data) {
    /**
     * Row chosen by the last child click; likeComplete looks it up in data by equality.
     */
    var selectedItem: Topic? = null
    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.tag_tv)
        helper.addOnClickListener(R.id.like_tv)
        helper.addOnClickListener(R.id.like_iv)
        helper.addOnClickListener(R.id.share_iv)
        val dateTv = helper.getView<TextView>(R.id.date_tv)
        dateTv.text = item.momentCreatedDate

        item.mainPicId?.let {
            //有主图时显示图片和图片数
            helper.getView<View>(R.id.main_pic_pfl).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.main_pic_iv)?.let {
                GlideUtils.loadImage(mContext, item.mainPicId, it)
            }
            helper.getView<TextView>(R.id.pic_count_tv).text = item.pics.size.toString()
        } ?: run {
            // Without a main picture the frame is set GONE explicitly, because a recycled row may
            // still show it from an earlier item.
            helper.getView<View>(R.id.main_pic_pfl).visibility = View.GONE
        }

        val contentTv = helper.getView<TextView>(R.id.content_tv)
        contentTv.text = item.content
        // Empty or null content hides the text view instead of leaving a blank gap.
        contentTv.visibility = if (TextUtils.isEmpty(contentTv.text)) View.GONE else View.VISIBLE

        helper.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
        helper.getView<ImageView>(R.id.like_iv).setImageDrawable(
                drawable(
                        if (item.isLike) R.mipmap.ic_item_like_s
                        else R.mipmap.ic_item_like
                )
        )
        helper.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()

        helper.getView<TextView>(R.id.location_tv).text = item.location
    }

    fun likeComplete() {
        // Toggles the like and moves the count one step in the matching direction: isLike false
        // with likeCount 3 becomes true with 4. The prefix ++ or -- writes the property, and the
        // assignment stores that same value again.
        val position = data.indexOf(selectedItem)

        data[position].isLike = !data[position].isLike
        data[position].likeCount = if (data[position].isLike) ++data[position].likeCount
        else --data[position].likeCount
        notifyItemChanged(position)
    }
}
