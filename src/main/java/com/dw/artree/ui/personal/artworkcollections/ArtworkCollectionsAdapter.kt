/*
 * Binds ArtworkCollection items into list rows, where a null item stands for an "add" tile. Each
 * row shows either the add area or the content container and registers a child click on whichever
 * is shown. A padlock icon is then shown or hidden according to the item's visibility name.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ArtworkCollection

class ArtworkCollectionsAdapter(
        artworkCollections: MutableList<ArtworkCollection> = ArrayList()
) : BaseQuickAdapter<ArtworkCollection, BaseViewHolder>(R.layout.item_personal_artwork_collections, artworkCollections) {

    var selectedItem :ArtworkCollection?=null

    override fun convert(helper: BaseViewHolder, item: ArtworkCollection?) {

        // A null item gets no image or text bound, so only the add area and its click apply.
        if (item == null) {
            helper.getView<View>(R.id.add_rl).visibility=View.VISIBLE
            helper.getView<View>(R.id.container).visibility=View.GONE
            // Only the visible area's id is registered, so the adapter's child-click listener can
            // tell add from open by the clicked view id.
            helper.addOnClickListener(R.id.add_rl)
        } else {
            helper.getView<View>(R.id.add_rl).visibility=View.GONE
            helper.getView<View>(R.id.container).visibility=View.VISIBLE
            helper.addOnClickListener(R.id.container)
            GlideUtils.loadImage(mContext, item.coverId, helper.getView<ImageView>(R.id.main_pic_iv))
            helper.getView<TextView>(R.id.name_tv).text = item.name
            helper.getView<TextView>(R.id.count_tv).text = "共"+item.artworkCount+"件"
        }

        //权限显示
        if(item?.visible?.name.equals("ME")){
            helper.getView<View>(R.id.img_permission).visibility=View.VISIBLE
            (helper.getView<View>(R.id.img_permission) as ImageView).setImageResource(R.mipmap.lockself)
        }else if(item?.visible?.name.equals("FRIEND")){
            helper.getView<View>(R.id.img_permission).visibility=View.VISIBLE
            (helper.getView<View>(R.id.img_permission) as ImageView).setImageResource(R.mipmap.lockfrend)
        }else{
            // For the add tile, item?.visible?.name is null and equals on null returns false, so
            // it always lands here and the icon is hidden.
            helper.getView<View>(R.id.img_permission).visibility=View.GONE
        }
    }
}
