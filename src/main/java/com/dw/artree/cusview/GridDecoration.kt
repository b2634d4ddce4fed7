package com.dw.artree.cusview

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** Leaves the given spacings (px: left, top, right, bottom) around each cell of a grid or row. */
class GridDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
