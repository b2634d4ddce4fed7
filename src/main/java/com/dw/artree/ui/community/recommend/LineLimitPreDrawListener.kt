/*
 * Shortens a recommend post's text to its first four lines plus "..." after layout, rebuilds it as
 * clickable HTML with the post's tag and plate id, and colours search matches when the adapter
 * holds a search string. The listener removes itself first, so it runs only once.
 */
package com.dw.artree.ui.community.recommend

import android.view.ViewTreeObserver
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.HomeRecommend

class LineLimitPreDrawListener(private val view: TextView, private val recommend: HomeRecommend,
                               private val adapter: RecommendAdapter, private val item: MultiItemEntity)
    : ViewTreeObserver.OnPreDrawListener{
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        if(view.lineCount > 3){
            val end = view.layout.getLineEnd(3)
            val text = view.text.subSequence(0, end - 3).toString() + "..."
            // With a non-empty tagStr, matcherSearchText colours each match in the HTML with the
            // given hex colour. Without one, only the clickable HTML is shown.
            if (!adapter.tagStr.isNullOrEmpty()) {
                val html = CommonUtils.getClickableHtml(view.context, recommend.tag, text, recommend.plateId)
                view.text = html
                view.text = CommonUtils.matcherSearchText("#0D94BE", html, adapter.tagStr)
            } else {
                view.text = CommonUtils.getClickableHtml(adapter.mContext, recommend.tag, text, recommend.plateId)
            }

        }

        // False skips the pending draw so the updated text is drawn next pass.
        return false
    }
}
