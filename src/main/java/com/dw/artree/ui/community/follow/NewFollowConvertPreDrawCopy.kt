/*
 * Trims a laid-out post text to four lines with an ellipsis and rebuilds it as clickable HTML
 * using the post's tag and home-plate id.
 */
package com.dw.artree.ui.community.follow

import android.view.ViewTreeObserver
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.Follow

internal class NewFollowConvertPreDrawCopy(private val textView: TextView, private val follow: Follow, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removing the listener before changing the text keeps it from firing again on the next
        // pre-draw pass.
        textView.viewTreeObserver.removeOnPreDrawListener(this)
        // Cut the text after the fourth line and end it with an ellipsis
        if (textView.lineCount > 4) {
            val lineEnd = textView.layout.getLineEnd(3)
            // For example, if line four ends at 80, characters 0 to 76 are kept and "..." is
            // appended.
            val s = textView.text.subSequence(0, lineEnd - 3).toString() + "..."
            textView.text = CommonUtils.getClickableHtml(followAdapter.mContext, follow.tag, s, follow.homePlate.id)
        }
        return false
    }
}
