/*
 * Shows a product's photos in a pager, one full-size, center-cropped image per TopPic. hydrate
 * builds a TopItemView for a position, populate loads its picture and adds it to the container,
 * and destroy removes it. Because the page object is the view itself, isViewFromObject compares by
 * identity. Tapping any page opens PhotoViewActivity over the whole list, starting at that page.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.TopPic
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.qmuiteam.qmui.widget.QMUIPagerAdapter

class TopPagerAdapter(val mContext: Activity, val items: List<TopPic>) : QMUIPagerAdapter() {

    override fun getCount(): Int {
         return items.size
    }

    override fun hydrate(container: ViewGroup, position: Int): Any {
        // The whole list is passed so the click handler can give every photo to the viewer, not
        // just this one.
        return TopItemView(mContext, position, items[position], items)
    }

    override fun destroy(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun populate(container: ViewGroup, item: Any, position: Int) {
        val itemView = item as TopItemView
        itemView.setImageId(items[position].id)
        container.addView(itemView)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    class TopItemView(context: Activity, position: Int, item: TopPic, items: List<TopPic>) : FrameLayout(context) {

        private val mImageView: ImageView
        private var itemData: TopPic = item

        init {
            mImageView = ImageView(context)
            mImageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageView.setOnClickListener {
                // Paths and sizes are built in list order, so index n of each matches item n and
                // the given position; a null filePath in any item throws here.
                val files = items.map { it -> it.filePath!! }
                val fileSizes = items.map { it -> it.fileSize.toLong() }
                PhotoViewActivity.start(context, position, files, fileSizes, 1)
            }
            addView(mImageView)
        }

        fun setImageId(imageId: String) {
            GlideUtils.loadImage(context, imageId, mImageView)
        }
    }

}
