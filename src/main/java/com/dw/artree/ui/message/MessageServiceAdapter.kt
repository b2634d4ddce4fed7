/*
 * Shows each service notice as one list row with its date, title and content. The base adapter
 * calls convert once per bound row, and the presenter replaces or extends the backing list.
 */
package com.dw.artree.ui.message

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.formatDate
import com.dw.artree.model.Notice

class MessageServiceAdapter(notices: MutableList<Notice> = mutableListOf()) : BaseQuickAdapter<Notice, BaseViewHolder>(R.layout.item_message_service, notices) {
    var selectedItem : Notice? = null
    override fun convert(helper: BaseViewHolder, item: Notice) {
        // Registers the row container as a child view, so clicks reach the adapter's item-child
        // click listener rather than the plain item listener.
        helper.addOnClickListener(R.id.ll_message)
        val postTimeTV = helper.getView<TextView>(R.id.post_time_tv)
        val titleTV = helper.getView<TextView>(R.id.tv_title)
        val isReadView = helper.getView<View>(R.id.v_isRead)
        val descTV = helper.getView<TextView>(R.id.tv_desc)

        // Passes createdDate to formatDate with a year-month-day pattern that uses Chinese unit
        // characters.
        postTimeTV.text = formatDate(item.createdDate, "yyyy年MM月dd日")
        titleTV.text = item.title
        descTV.text = item.content
    }
}
