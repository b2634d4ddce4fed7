/*
 * Renders collected artworks as feed rows and applies the results of actions the presenter runs on
 * the server. The screen stores the tapped row in selectedItem before asking the presenter to
 * follow, delete or like. Once the request succeeds, the presenter calls followComplete,
 * deleteComplete or likeComplete, which change the local TopicTarget data and refresh the list.
 * convert rebuilds every view from the item each time a holder is bound, so everything shown comes
 * from the data list.
 */
package com.dw.artree.ui.personal.collections.artwork

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.drawable
import com.dw.artree.model.TopicTarget
import de.hdodenhof.circleimageview.CircleImageView
import java.math.BigDecimal

class MyCollectArtworkAdapter(items: List<TopicTarget> = emptyList()) :
        BaseQuickAdapter<TopicTarget, BaseViewHolder>(R.layout.item_community_artwork_reviews, items) {

    /**
     * Total collection count from the server; it drives the header on the first row and stays zero
     * until setTotalNum is called.
     */
    var total = 0

    /**
     * Row the user acted on last; the completion methods below read it, and followComplete
     * dereferences it with !!, so it must be set before they run.
     */
    var selectedItem: TopicTarget? = null

    fun setTotalNum(num: Int) {
        total = num
    }

    override fun convert(holder: BaseViewHolder, item: TopicTarget) {
        // Only ids registered in this chain produce child-click events, so a view left out here
        // cannot be told apart by the screen's child-click handler.
        holder.addOnClickListener(R.id.avatar_civ)
                .addOnClickListener(R.id.main_pic_rl)
                .addOnClickListener(R.id.follow_btn)
                .addOnClickListener(R.id.like_iv)
                .addOnClickListener(R.id.like_tv)
                .addOnClickListener(R.id.comment_rl)
                .addOnClickListener(R.id.comment_iv)
                .addOnClickListener(R.id.comment_tv)
                .addOnClickListener(R.id.share_rl)
                .addOnClickListener(R.id.share_iv)
                .addOnClickListener(R.id.negotiation_layout)

        if (holder.layoutPosition == 0 && total > 0) {
            holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}个作品"
            holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }

        val authorImageView = holder.getView<CircleImageView>(R.id.avatar_civ)
        GlideUtils.loadImage(mContext, item.target.op.avatarId, authorImageView)
        holder.getView<TextView>(R.id.nickname_tv).text = item.target.op.nickname
        holder.getView<TextView>(R.id.moment_tv).text = item.target.momentCreatedDate
        holder.getView<Button>(R.id.follow_btn).text = if (item.target.op.isFollow) "已关注" else "关注"
        // The follow button is hidden on the user's own artworks, and the colour branch below runs
        // only when the button is visible, so this line must come first.
        holder.getView<Button>(R.id.follow_btn).visibility = if (item.target.op.id == Prefs.userId) View.GONE else View.VISIBLE

        if (holder.getView<Button>(R.id.follow_btn).visibility == View.VISIBLE) {
            if (item.target.op.isFollow) {
                holder.getView<Button>(R.id.follow_btn).setBackgroundColor(Color.parseColor("#F2F2F2"))
                holder.getView<Button>(R.id.follow_btn).setTextColor(Color.parseColor("#BDBDBD"))
            } else {
                holder.getView<Button>(R.id.follow_btn).setBackgroundResource(R.color.qmui_config_color_blue)
                holder.getView<Button>(R.id.follow_btn).setTextColor(Color.parseColor("#573426"))
            }
        }

        GlideUtils.loadTransImage(holder.getView<ImageView>(R.id.main_pic_iv).context, item.target.mainPicId, holder.getView<ImageView>(R.id.main_pic_iv), 3)
        // Negotiation entry only for artworks on sale by other users
        if (item.target.sell.name == "SELL" && Prefs.userId != item.target.op.id) {
            holder.getView<LinearLayout>(R.id.negotiation_layout).visibility = View.VISIBLE
        } else {
            holder.getView<LinearLayout>(R.id.negotiation_layout).visibility = View.GONE
        }
        holder.getView<TextView>(R.id.category_text_view).text = "类别:  " + item.target.category.name
        holder.getView<TextView>(R.id.name_text_view).text = "作品名:  " + item.target.name
        holder.getView<TextView>(R.id.tv_price).text = "￥" + getPrice(item.target.price)
        holder.getView<ImageView>(R.id.like_iv).setImageDrawable(drawable(if (item.target.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))
        holder.getView<TextView>(R.id.like_tv).text = item.target.likeCount.toString()
        holder.getView<TextView>(R.id.comment_tv).text = item.target.commentCount.toString()
        holder.getView<TextView>(R.id.location_tv).text = item.target.location
    }

    /**
     * Marks every row by the same op as followed, because one follow applies to all of that user's
     * artworks shown in the list.
     */
    fun followComplete() {
        val reviews = data
        val itemList = reviews.filter { it.target.op.id == selectedItem!!.target.op.id }
        itemList.forEach {
            it.target.op.isFollow = true
            notifyDataSetChanged()
        }
    }

    /**
     * Removes the selected row, lowers the total and rebinds the first row so its count header
     * stays current; rows after it shift up by one position.
     */
    fun deleteComplete() {
        val index = data.indexOf(selectedItem)
        data.removeAt(index)
        if (total > 0) total--
        notifyItemRemoved(index)
        if (data.isNotEmpty()) notifyItemChanged(0)
    }

    /**
     * Flips isLike and moves likeCount by one in the same direction: an unliked row with 5 likes
     * becomes liked with 6, and a liked row with 6 becomes unliked with 5.
     */
    fun likeComplete() {
        val index = data.indexOf(selectedItem)
        data[index].target.isLike = !data[index].target.isLike
        data[index].target.likeCount += if (data[index].target.isLike) 1 else -1
        notifyItemChanged(index)
    }

    /**
     * Abbreviates large prices to one decimal, rounded half-down. 9999 stays "9999", 123456
     * becomes 12.3 with the 万 suffix, and 150000000 becomes 1.5 with the 亿 suffix.
     */
    private fun getPrice(pri: Long): String {
        var price = pri.toString()
        if (pri > 99999999) {
            price = BigDecimal(pri.toDouble() / 100000000).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "亿"
        } else if (pri > 9999) {
            price = BigDecimal(pri.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString() + "万"
        }
        return price
    }
}
