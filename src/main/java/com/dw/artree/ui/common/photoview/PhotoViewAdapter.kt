package com.dw.artree.ui.common.photoview

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dw.artree.common.ImageUrlUtils
import com.dw.artree.hdPicUrl

/**
 * One page per picture. A page shows the picture in HD until its original was asked for
 * ([setPicUrl] with its index); a long press saves the picture.
 */
class PhotoViewAdapter(private var picIds: Array<String>, private val presenter: PhotoViewContract.Presenter) : PagerAdapter() {
    private val originals = HashSet<Int>()

    /** New pictures; an index of 0 or more switches that page to the original. */
    fun setPicUrl(ids: Array<String>, index: Int) {
        picIds = ids
        if (index >= 0) originals.add(index)
        notifyDataSetChanged()
    }

    override fun getCount() = picIds.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val picId = picIds[position]
        val image = ImageView(container.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val url = if (position in originals) ImageUrlUtils.picLoadUrl("0x0", picId) else hdPicUrl(picId)
        Glide.with(container.context).load(url).into(image)
        image.setOnLongClickListener {
            presenter.save(container.context, picId)
            true
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
