/*
 * Fills each row of past PicTalk entries with the title, the cover, a shortened interpretation
 * with an invisible indent, a shortened winning essay, and the winner's avatar, name and badge.
 * Each view is set in both branches of its null check, so recycled rows never keep stale content.
 * Only the row container is registered for child clicks, which the host handles.
 */
package com.dw.artree.ui.community.picktalk

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.PicTalk
import de.hdodenhof.circleimageview.CircleImageView

class InterPretationAdapter @JvmOverloads constructor(items: List<PicTalk> = emptyList()) : BaseQuickAdapter<PicTalk, BaseViewHolder>(R.layout.inter_pretation_item_layout, items) {

    var selectedItem: PicTalk? = null

    override fun convert(helper: BaseViewHolder, item: PicTalk) {
        helper.addOnClickListener(R.id.past_item)
        val num = helper.getView<TextView>(R.id.past_num)
        val cover = helper.getView<CustomRoundAngleImageView>(R.id.past_cover)
        val content = helper.getView<TextView>(R.id.past_content)
        val comment = helper.getView<TextView>(R.id.past_comment)
        val avatar = helper.getView<CircleImageView>(R.id.past_avatar)
        val winner = helper.getView<ImageView>(R.id.past_winner)
        val name = helper.getView<TextView>(R.id.past_name)
        num.text = item.title
        GlideUtils.loadImage(mContext, item.mainPicId, cover)
        if (null != item.pastInterpretation) {
            // Longer text is cut to 50 characters plus "......". For example, 120 characters
            // become 56, while exactly 50 characters stay whole.
            if (item.pastInterpretation!!.length > 50) {
                content.text = StringBuilder().append(item.pastInterpretation!!.substring(0, 50)).append("......").toString()
            } else {
                content.text = item.pastInterpretation
            }
            // The five leading placeholder characters are drawn transparent to indent the text
            val builder = SpannableStringBuilder("五个的字符" + content.text)
            // The span end of 5 matches the prefix length. The prefix is applied to content.text
            // after truncation, so it is added to the shortened text.
            builder.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            content.text = builder
        }else{
            // Clears the text left by a recycled row.
            content.text=null
        }
        if (null != item.winnerEssay) {
            // The essay is cut at 25 characters plus "...". For example, a 30-character essay
            // shows as 28 characters.
            if (item.winnerEssay.length > 25) {
                comment.text = StringBuilder().append(item.winnerEssay?.substring(0, 25)).append("...").toString()
            } else {
                comment.text = item.winnerEssay
            }
        } else {
            comment.text = null
        }

        if (null != item.winner) {
            GlideUtils.loadImage(mContext, item.winner!!.avatarId, avatar)
            name.text = item.winner!!.nickname
            winner.visibility = View.VISIBLE
        } else {
            // Without a winner the badge is hidden and the avatar and name are cleared.
            avatar.setImageDrawable(null)
            name.text = null
            winner.visibility = View.GONE
        }
    }

}
