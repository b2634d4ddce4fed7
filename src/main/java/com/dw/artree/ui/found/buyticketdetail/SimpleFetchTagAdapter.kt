/*
 * Renders fetch ways as text tags like PickTagAdapter, but takes its inflater directly, so it
 * needs no ShowsessionSelectListener.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Fetchway
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SimpleFetchTagAdapter(list: List<Fetchway>,
                            private val inflater: LayoutInflater,
                            private val fragment: OrderFillFragment)
    : TagAdapter<Fetchway>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: Fetchway): View {
        val view = inflater.inflate(R.layout.item_tab, parent, false)
        // item_tab's root is cast to TextView; a different root type throws ClassCastException.
        val tv = view as TextView
        tv.text = t.fetchTypeName
        return view
    }
}
