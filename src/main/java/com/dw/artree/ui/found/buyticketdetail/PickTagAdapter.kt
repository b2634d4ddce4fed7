/*
 * Turns a list of fetch ways into text tags for a TagFlowLayout, inflating each from item_tab with
 * the inflater of the ShowsessionSelectListener that built it.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Fetchway
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class PickTagAdapter(list: List<Fetchway>,
                     private val fragment: OrderFillFragment,
                     private val owner: ShowsessionSelectListener,
                     private val selectPosSet: Set<Int>)
    : TagAdapter<Fetchway>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: Fetchway): View {
        val view = owner.inflater.inflate(R.layout.item_tab, parent, false)
        // item_tab's root must be a TextView, or this cast throws.
        val tv = view as TextView
        tv.text = t.fetchTypeName
        return view
    }
}
