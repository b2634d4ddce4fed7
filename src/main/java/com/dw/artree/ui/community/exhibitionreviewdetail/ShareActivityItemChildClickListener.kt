/*
 * Item-child click listener for a quick-adapter list; its handler has an empty body, so taps on
 * child views do nothing.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal object ShareActivityItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {}
}
