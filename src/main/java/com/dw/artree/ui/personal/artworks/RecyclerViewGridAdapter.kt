package com.dw.artree.ui.personal.artworks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Artwork
import com.dw.artree.picUrl

class RecyclerViewGridAdapter(artworks: List<Artwork> = ArrayList()) : BaseQuickAdapter<Artwork, BaseViewHolder>(R.layout.item_personal_collections_layout, artworks) {

    var selectedItem: Artwork? = null

    /**
     * The container click is registered so the adapter's child-click listener receives item taps.
     */
    override fun convert(helper: BaseViewHolder, item: Artwork) {
        helper.addOnClickListener(R.id.container)
        val imageView = helper.getView<ImageView>(R.id.image)
        Glide.with(mContext)
                .load(picUrl(item.mainPicId))
                .thumbnail(0.1f)
                .thumbnail(0.1f)
                .into(imageView)
        //name
        helper.getView<TextView>(R.id.tv_name).text = "作品名：${item.name}"
        //type
        helper.getView<TextView>(R.id.tv_category).text = "作品类别：${item.category.name}"
        //不出售则隐藏价格
        if (item.sell.label == "不出售" || item.price == null) {
            // Rows are recycled, so visibility must be set in both branches or a hidden price
            // could stay hidden. An artwork with no price has none to show either.
            helper.getView<TextView>(R.id.tv_price).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_price).visibility = View.VISIBLE
            // Drops an all-zero or empty fraction: "120.00" and "120." show as "120", while
            // "120.50" stays "120.50". A price with no dot is shown unchanged.
            val firstIndexOf = item.price?.indexOf(".")
            if (firstIndexOf!! > -1){
                val decimal = item.price?.substring(firstIndexOf + 1)
                val int = item.price?.substring(0, firstIndexOf)
                // A fraction with any digit other than 0, or that is not a number, is shown as sent.
                if (decimal!!.any { it != '0' }) helper.getView<TextView>(R.id.tv_price).text = "价格：${item.price}元"
                else helper.getView<TextView>(R.id.tv_price).text = "价格：${int}元"
            }else{
                helper.getView<TextView>(R.id.tv_price).text = "价格：${item.price}元"
            }
        }
    }
}
