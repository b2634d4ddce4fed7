/*
 * Binds each Article to a row of the community list, registering its clickable child views and
 * loading the avatar and cover images through GlideUtils. A caller stores the tapped article in
 * selectedItem. When liking finishes, likeComplete finds that article in data, toggles its like
 * state, moves its count by one and refreshes only that row. selectedItem must therefore be set to
 * an item of data first.
 */
package com.dw.artree.ui.community.articles

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.drawable
import com.dw.artree.model.Article

class ArticlesAdapter
    (articles: List<Article> = listOf()) :
    BaseQuickAdapter<Article, BaseViewHolder>(R.layout.item_community_article, articles) {

    // 点赞逻辑处理
    var selectedItem : Article? = null

    // Each registered id is passed to the adapter's item-child click listener, and the like icon
    // follows isLike.
    override fun convert(holder: BaseViewHolder, article: Article) {
        holder.apply {
            addOnClickListener(R.id.bigImage)
            addOnClickListener(R.id.headImage)
            addOnClickListener(R.id.container)
            addOnClickListener(R.id.like_iv)
            addOnClickListener(R.id.like_tv)
            addOnClickListener(R.id.share_iv)

            getView<ImageView>(R.id.like_iv).setImageDrawable(
                drawable(if (article.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like))

            getView<TextView>(R.id.nickname_tv).text = article.author.nickname
            getView<TextView>(R.id.title_tv).text = article.title
            getView<TextView>(R.id.tv_read_num).text = article.viewCount
            getView<TextView>(R.id.like_tv).text = article.likeCount.toString()
            getView<TextView>(R.id.comment_tv).text = article.commentCount.toString()

            getView<ImageView>(R.id.headImage)?.let {

                GlideUtils.loadImage(mContext, article.author.avatarId, it)
            }
            getView<ImageView>(R.id.bigImage)?.let {
                GlideUtils.loadImage(mContext, article.coverId, it)
            }
        }
    }

    fun likeComplete(){
        val index = data.indexOf(selectedItem)
        // The toggle must come before the count step so that the count follows the new state: a
        // not-liked article with 4 likes becomes liked with 5, and unliking it gives 4 again.
        data[index].isLike = !data[index].isLike
        data[index].likeCount = if (data[index].isLike) data[index].likeCount + 1 else data[index].likeCount -1
        notifyItemChanged(index)
    }
}
