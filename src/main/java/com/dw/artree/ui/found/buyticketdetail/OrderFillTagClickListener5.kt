/*
 * Disables taps on the just-tapped tag and re-enables all others, so the same tag can't be tapped
 * again until another one is; holding no state, one instance serves any layout.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

internal object OrderFillTagClickListener5 : TagFlowLayout.OnTagClickListener {
    override fun onTagClick(view: View?, i: Int, flowLayout: FlowLayout): Boolean {
        // every tag except the tapped one stays clickable
        for (j in 0 until flowLayout.childCount) {
            flowLayout.getChildAt(j).isClickable = i != j
        }
        return true
    }
}
