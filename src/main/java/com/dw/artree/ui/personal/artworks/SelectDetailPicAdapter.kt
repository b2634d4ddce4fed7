/*
 * Binds picture tiles in a list, where a null item draws an "add" tile and a real Pic draws its
 * image with a delete control. Clicks are registered as child clicks for the adapter's item-child
 * listener to handle.
 */
package com.dw.artree.ui.personal.artworks

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Pic

class SelectDetailPicAdapter : BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_personal_artwork_detail_pic) {

    var selectedItem: Pic? = null

    override fun convert(helper: BaseViewHolder, item: Pic?) {
        // A null entry acts as the add slot: only add_rl is shown and clickable.
        if (item == null) {
            helper.getView<View>(R.id.add_rl).visibility = View.VISIBLE
            helper.getView<View>(R.id.container).visibility = View.GONE
            helper.addOnClickListener(R.id.add_rl)
        } else {
            helper.getView<View>(R.id.add_rl).visibility = View.GONE
            helper.getView<View>(R.id.container).visibility = View.VISIBLE
            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.delete_iv)
            // The picture is loaded by its id through GlideUtils into the main image view.
            GlideUtils.loadImage(mContext, item.id, helper.getView<ImageView>(R.id.main_pic_iv))
        }
    }

}
