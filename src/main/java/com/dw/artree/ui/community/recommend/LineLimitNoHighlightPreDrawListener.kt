/*
 * Cuts a recommend post's text view down to its first four lines with a trailing "..." once layout
 * is known, then sets it as clickable HTML built from the post's tag and plate id.
 */
package com.dw.artree.ui.community.recommend

import android.view.ViewTreeObserver
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.HomeRecommend

class LineLimitNoHighlightPreDrawListener(private val view: TextView, private val recommend: HomeRecommend,
                               private val adapter: RecommendAdapter, private val item: MultiItemEntity)
    : ViewTreeObserver.OnPreDrawListener{
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        if(view.lineCount > 3){
            // Lines are 0-based, so this is the end offset of the fourth line. Three characters
            // make room for the dots: an end of 120 keeps characters 0 to 116, then appends "...".
            val end = view.layout.getLineEnd(3)
            val text = view.text.subSequence(0, end - 3).toString() + "..."
            view.text = CommonUtils.getClickableHtml(adapter.mContext, recommend.tag, text, recommend.plateId)
        }

        // Returning false cancels this frame's draw, so the view draws next with the shortened
        // text.
        return false
    }
}
