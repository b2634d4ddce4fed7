/*
 * A single shared listener that keeps the last-tapped tag in any TagFlowLayout from reacting to
 * repeat taps.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

object TagClickListener : TagFlowLayout.OnTagClickListener {
    // the clicked tag becomes unclickable, all others clickable again
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        // parent must be non-null; the !! throws otherwise.
        for (i in 0 until parent!!.childCount) {
            val child = parent.getChildAt(i)
            child.isClickable = i != position
        }
        return true
    }
}
