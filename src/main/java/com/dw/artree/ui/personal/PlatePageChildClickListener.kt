/*
 * Handles child-view clicks in a list of LiteraryPlane items. A click on the container view opens
 * MyPublishPlatesActivity for the item's plate. Items with a null plate are ignored.
 */
package com.dw.artree.ui.personal

import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesActivity

class PlatePageChildClickListener(private val recyclerView: RecyclerView) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: android.view.View, i: Int) {
        // The cast throws if an item is not a LiteraryPlane.
        val literaryPlane = adapter.data[i] as LiteraryPlane
        if (view.id == R.id.container && literaryPlane.plate != null) {
            MyPublishPlatesActivity.start(recyclerView.context, literaryPlane.plate!!.id, literaryPlane.plate!!.name)
        }
    }
}
