/*
 * Handles child-view clicks in a list of LiteraryPlane items. A click on the view with id
 * container opens MyPublishPlatesActivity with the plate's id and name. Clicks on other child ids,
 * or on items without a plate, do nothing.
 */
package com.dw.artree.ui.personal

import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesActivity

class PlateChildClickListener(private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: android.view.View, i: Int) {
        // Every adapter item must be a LiteraryPlane, or this cast throws.
        val literaryPlane = adapter.data[i] as LiteraryPlane
        if (view.id == R.id.container && literaryPlane.plate != null) {
            MyPublishPlatesActivity.start(recyclerView.context, literaryPlane.plate!!.id, literaryPlane.plate!!.name)
        }
    }
}
