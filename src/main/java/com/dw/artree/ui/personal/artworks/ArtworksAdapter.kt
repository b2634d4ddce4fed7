/*
 * Binds Artwork items into item_personal_artworks rows: the main picture through GlideUtils, plus
 * the name, category, author, sale label and a certification badge. Clicks on the container and on
 * the remove icon go to the adapter's child-click listener. selectedItem holds the artwork a
 * caller acts on, and nothing in this adapter sets it.
 */
package com.dw.artree.ui.personal.artworks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Artwork

/**
 * description：作品集适配器
 */
class ArtworksAdapter(artworks: MutableList<Artwork> = mutableListOf()) : BaseQuickAdapter<Artwork, BaseViewHolder>(R.layout.item_personal_artworks, artworks) {

    var selectedItem: Artwork? = null

    override fun convert(helper: BaseViewHolder, item: Artwork) {
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.remove_iv)
        // The remove icon is hidden when the artwork's op id differs from Prefs.userId, so only
        // the owner sees it.
        helper.getView<ImageView>(R.id.remove_iv).visibility =
                if (item.op.id != Prefs.userId) View.GONE else View.VISIBLE

        GlideUtils.loadImage(mContext, item.mainPicId, helper.getView(R.id.main_pic_iv))

        helper.getView<TextView>(R.id.name_tv).text = item.name
        helper.getView<TextView>(R.id.category_tv).text = item.category.name
        helper.getView<TextView>(R.id.author_tv).text = item.authorName
        helper.getView<TextView>(R.id.sell_tv).text = item.sell.label

        // An authorCert named "CERT" shows 已认证 on the primary badge; any other name shows 未认证 on
        // the red badge.
        helper.getView<TextView>(R.id.cert_tv).text = if (item.authorCert.name == "CERT") "已认证" else "未认证"
        helper.getView<TextView>(R.id.cert_tv).setBackgroundResource(
                if (item.authorCert.name == "CERT") R.drawable.shape_cert_primary
                else R.drawable.shape_cert_red)
    }
}
