/*
 * Once the text view has been laid out, trims a post's text to four lines and rebuilds the
 * clickable HTML from the post's tag and home-plate id.
 */
package com.dw.artree.ui.community.follow

import android.view.ViewTreeObserver
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.Follow

internal class NewFollowConvertPreDraw(private val textView: TextView, private val follow: Follow, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removing the listener first makes it run only once; otherwise the text set below would
        // trigger it again.
        textView.viewTreeObserver.removeOnPreDrawListener(this)
        // Cut the text after the fourth line and end it with an ellipsis
        if (textView.lineCount > 4) {
            val lineEnd = textView.layout.getLineEnd(3)
            // Three characters are dropped to make room for the ellipsis. For example, lineEnd 120
            // keeps characters 0 to 116 and then adds "...".
            val s = textView.text.subSequence(0, lineEnd - 3).toString() + "..."
            textView.text = CommonUtils.getClickableHtml(followAdapter.mContext, follow.tag, s, follow.homePlate.id)
        }
        return false
    }
}
