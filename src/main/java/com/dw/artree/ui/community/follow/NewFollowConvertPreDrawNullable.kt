/*
 * Trims a laid-out post text to four lines with an ellipsis and rebuilds it as clickable HTML,
 * even when the post has no home plate.
 */
package com.dw.artree.ui.community.follow

import android.view.ViewTreeObserver
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.Follow

internal class NewFollowConvertPreDrawNullable(private val textView: TextView, private val follow: Follow, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // The listener is removed before the text changes, so it runs once.
        textView.viewTreeObserver.removeOnPreDrawListener(this)
        // Cut the text after the fourth line and end it with an ellipsis
        if (textView.lineCount > 4) {
            val lineEnd = textView.layout.getLineEnd(3)
            val s = textView.text.subSequence(0, lineEnd - 3).toString() + "..."
            // With homePlate?.id, a missing home plate passes null to getClickableHtml instead of
            // throwing.
            textView.text = CommonUtils.getClickableHtml(followAdapter.mContext, follow.tag, s, follow.homePlate?.id)
        }
        return false
    }
}
