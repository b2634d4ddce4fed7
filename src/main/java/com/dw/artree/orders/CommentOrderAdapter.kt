/*
 * Binds each GoodsOrders row of the evaluate screen on every recycle. It loads the goods image and
 * title, wires the rating bar and comment field so edits go straight into that row's item, and
 * rebuilds the picture strip from item.listPics.
 */
package com.dw.artree.orders

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.GoodsOrders
import com.hedgehog.ratingbar.RatingBar

/**
 * One row per purchased goods on the evaluate screen: the goods, a star rating, the comment text
 * and the chosen pictures. The rating and text are written back into the row's GoodsOrders; the
 * add-picture tap is a child click (R.id.ll_addPic) that the screen handles.
 */
class CommentOrderAdapter : BaseQuickAdapter<GoodsOrders, BaseViewHolder>(R.layout.item_comment_order_layout) {

    override fun convert(helper: BaseViewHolder, item: GoodsOrders) {
        helper.addOnClickListener(R.id.ll_addPic)
        GlideUtils.loadImage(mContext, item.picId, helper.getView<ImageView>(R.id.iv_goods))
        helper.setText(R.id.tv_title, item.name)

        val ratingBar = helper.getView<RatingBar>(R.id.rating_bar)
        ratingBar.setStar(item.starLevel)
        // The listener is replaced on each bind, so only the current item is written. The star
        // value is truncated to an Int, so 3.5 stars becomes 3.
        ratingBar.setOnRatingChangeListener { item.starLevel = it.toInt() }

        // Rows are recycled, so the watcher left by the previous item and kept in the tag is
        // removed first. Without that, setText below and later typing would also overwrite the
        // previous item's comments.
        val comment = helper.getView<EditText>(R.id.et_comment)
        (comment.tag as? TextWatcher)?.let { comment.removeTextChangedListener(it) }
        // Runs before the new watcher is attached, so filling the field does not write back into
        // item.comments.
        comment.setText(item.comments)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                item.comments = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        comment.addTextChangedListener(watcher)
        // Stored so the next bind of this view can find and remove it.
        comment.tag = watcher

        val pics = helper.getView<LinearLayout>(R.id.ll_pics)
        // A reused row still holds the previous item's pictures, so they are cleared first.
        pics.removeAllViews()
        val size = mContext.resources.getDimensionPixelSize(R.dimen.comment_order_pic_size)
        // A null list or null entries add nothing.
        for (media in item.listPics ?: emptyList()) {
            if (media == null) continue
            val image = ImageView(mContext)
            image.layoutParams = LinearLayout.LayoutParams(size, size)
            Glide.with(mContext).load(media.path).into(image)
            pics.addView(image)
        }
        // Counts the images actually added. For example, three entries with one null give "2/9".
        helper.getView<TextView>(R.id.tv_pic_count).text = "${pics.childCount}/9"
    }
}
