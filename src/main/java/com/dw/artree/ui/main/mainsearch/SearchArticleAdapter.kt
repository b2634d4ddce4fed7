/*
 * Binds each article search result into a row with the cover image, title, author avatar and
 * author nickname. Both images are loaded through GlideUtils from the item's cover and avatar ids.
 * Taps on the row container or the browse-count view are registered as child clicks, so
 * BaseQuickAdapter sends them to the owner's item-child-click listener rather than the plain
 * item-click listener.
 */
package com.dw.artree.ui.main.mainsearch

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.SearchArticle
import de.hdodenhof.circleimageview.CircleImageView

class SearchArticleAdapter (data:List<SearchArticle> = emptyList()): BaseQuickAdapter<SearchArticle, BaseViewHolder>(R.layout.item_search_article_result, data) {

    var selectedItem: SearchArticle? = null

    override fun convert(helper: BaseViewHolder, item: SearchArticle) {
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.tv_browse_number)
        val coverIv = helper.getView<ImageView>(R.id.coverIv)
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        val avatarCiv = helper.getView<CircleImageView>(R.id.avatarCiv)
        val nameTv = helper.getView<TextView>(R.id.nameTv)
        GlideUtils.loadImage(mContext, item.coverId, coverIv)
        titleTv.text = item.title
        GlideUtils.loadImage(mContext, item.author.avatarId, avatarCiv)
        nameTv.text = item.author.nickname
    }
}
