/*
 * Binds Comment items to rows of item_global_exhibition_comment through BaseQuickAdapter. convert
 * sets nothing, so each row keeps its inflated content.
 */
package com.dw.artree.ui.found

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Comment

class SearchShowHotAdapter(
        private val comments: List<Comment> = listOf()
) : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_global_exhibition_comment, comments.toMutableList()) {
    override fun convert(helper: BaseViewHolder?, item: Comment?) {

    }

}
