/*
 * Binds artwork review rows for a BaseQuickAdapter list and applies local updates after the
 * presenter's follow, delete and like requests succeed. convert fills each reused row from an
 * ArtworkReview and registers child click ids so that taps reach the adapter's child-click
 * listener. selectedItem is the shared state: it is set from outside, the presenter reads it for
 * request ids, and followComplete, deleteComplete and likeComplete locate it in data and patch the
 * rows. getPrice shortens prices to one decimal with 万 or 亿 units.
 */
package com.dw.artree.ui.community.artworkreviews

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.drawable
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ArtworkReview
import com.dw.artree.ui.common.ReviewsLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

class ArtworkReviewsAdapter(items: List<ArtworkReview> = emptyList()) :
    BaseQuickAdapter<ArtworkReview, BaseViewHolder>(R.layout.item_community_artwork_reviews, items) {

    /**
     * Row that the pending follow, delete or like acts on; the completion methods expect it to
     * still be in data.
     */
    var selectedItem: ArtworkReview? = null

    override fun convert(helper: BaseViewHolder, item: ArtworkReview) {

        // These are registered on every bind, so the adapter's child-click listener receives taps
        // on these views whichever item the holder now shows.
        helper.addOnClickListener(R.id.avatar_iv)
        helper.addOnClickListener(R.id.main_pic_rl)
        helper.addOnClickListener(R.id.follow_btn)
        helper.addOnClickListener(R.id.like_iv)
        helper.addOnClickListener(R.id.like_tv)
        helper.addOnClickListener(R.id.content_tv)
        helper.addOnClickListener(R.id.comment_iv)
        helper.addOnClickListener(R.id.comment_tv)
        helper.addOnClickListener(R.id.comments_layout)
        helper.addOnClickListener(R.id.share_iv)
        helper.addOnClickListener(R.id.negotiation_layout)

        helper.getView<CircleImageView>(R.id.avatar_iv)?.let {
            GlideUtils.loadImage(mContext, item.op!!.avatarId, it)
        }
        helper.getView<TextView>(R.id.nickname_tv).text = item.op!!.nickname
        helper.getView<TextView>(R.id.moment_tv).text = item.momentCreatedDate

        // 关注 0 关注标签是否显示  1 是否已关注(颜色)
        val followTv = helper.getView<Button>(R.id.follow_btn)
        followTv.text = if (item.op!!.isFollow) "已关注" else "关注"
        // Authors never get a follow button on their own reviews; visibility is set in both cases
        // because holders are reused.
        followTv.visibility = if (item.op!!.id == Prefs.userId) View.GONE else View.VISIBLE

        // Styling is applied only when the button is shown, with different background and text
        // colors for the followed and unfollowed states.
        if (followTv.visibility == View.VISIBLE) {
            if (item.op!!.isFollow) {
                followTv.setBackgroundColor(Color.parseColor("#F2F2F2"))
                followTv.setTextColor(Color.parseColor("#BDBDBD"))
            } else {
                followTv.setBackgroundResource(R.color.qmui_config_color_blue)
                followTv.setTextColor(Color.parseColor("#573426"))
            }
        }

        // 是否显示 协商购买按钮
        if (item.sell.name == "SELL" && Prefs.userId != item.op!!.id) {
            // The negotiation layout shows only for SELL items posted by someone other than the
            // current user; both branches set visibility because rows are recycled.
            val negoLayout = helper.getView<LinearLayout>(R.id.negotiation_layout)
            negoLayout.visibility = View.VISIBLE
        } else {
            val negoLayout = helper.getView<LinearLayout>(R.id.negotiation_layout)
            negoLayout.visibility = View.GONE
        }

        helper.getView<TextView>(R.id.content_tv).text = item.name
        helper.getView<ImageView>(R.id.main_pic_iv)
                .let { GlideUtils.loadTransImage(it.context, item.mainPicId, it, 3) }

        helper.getView<TextView>(R.id.category_text_view).text = "类别:  ${item.category.name}"
        helper.getView<TextView>(R.id.name_text_view).text = "作品名:  ${item.name}"
        helper.getView<TextView>(R.id.tv_price).text = "￥${getPrice(item.price)}"
        helper.getView<ImageView>(R.id.like_iv).setImageDrawable(drawable(if (item.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
        helper.getView<TextView>(R.id.like_tv).text = item.likeCount.toString()
        helper.getView<TextView>(R.id.comment_tv).text = item.commentCount.toString()
        helper.getView<TextView>(R.id.location_tv).text = item.location
        helper.getView<TextView>(R.id.tv_read_num).text = item.viewCount

        helper.getView<ViewGroup>(R.id.comments_layout).apply {
            // The layout is cleared first because holders are reused; otherwise each bind would
            // stack another ReviewsLayout.
            removeAllViews()
            addView(ReviewsLayout(mContext,
                    item.comments, item.commentCount))
        }
    }

    /**
     * Marks every row by the same author as followed, not only selectedItem, and redraws the whole
     * list once per matching row.
     */
    fun followComplete() {
        data.filter { it.op!!.id == selectedItem?.op?.id }
                .forEach { it.op!!.isFollow = true; notifyDataSetChanged() }
    }

    fun deleteComplete() {
        // Removes selectedItem from data and animates just that row out; the item is expected to
        // be present.
        data.indexOf(selectedItem).let {
            data.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    fun likeComplete() {
        data.indexOf(selectedItem).let {
            // Mirrors the state the server just accepted: an unliked row with 4 likes becomes
            // liked with 5, and unliking subtracts one.
            data[it].isLike = !data[it].isLike
            data[it].likeCount =
                    if (data[it].isLike) data[it].likeCount + 1 else data[it].likeCount - 1
            notifyItemChanged(it)
        }
    }

    //1.传递价格时保留一位,例如18.5万.
    private fun getPrice(data: Long): String {
        // Values up to 9999 are returned as plain digits.
        var price: String = data.toString()
        if (data > 9999) {
            // Rounded to one decimal with BigDecimal rounding mode 5, half-down: 185000 gives
            // 18.5, so the result is "18.5万".
            val pay = BigDecimal(data.toDouble() / 10000.0)
            price = (pay.setScale(1, 5)).toString() + "万"
        }
        // Checked after the 万 branch and overwrites its result: 100000000 first gives 10000.0万,
        // then becomes 1.0亿.
        if (data > 99999999) {
            val pay = BigDecimal(data.toDouble() / 100000000)
            price = (pay.setScale(1, 5)).toString() + "亿"
        }
        return price
    }
}
