/*
 * Binds each Ceremony notice to a list row showing its date, title, HTML-rendered content and an
 * unread marker. selectedItem holds the item the activity last tapped.
 */
package com.dw.artree.ui.message

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.formatDate
import com.dw.artree.model.Ceremony

class MessageNoticesAdapter(data: MutableList<Ceremony> = ArrayList()) : BaseQuickAdapter<Ceremony, BaseViewHolder>(R.layout.item_message_notices, data) {

    var selectedItem: Ceremony? = null

    override fun convert(helper: BaseViewHolder, item: Ceremony) {
        helper.run {
            // Registering these ids is what makes the activity's item-child click listener fire
            // for them.
            addOnClickListener(R.id.rl_details)
            addOnClickListener(R.id.ll_notices)
            with(item) {
                val tvTime = getView<TextView>(R.id.post_time_tv)
                val tvSubject = getView<TextView>(R.id.tv_subject)
                val vIsRead = getView<View>(R.id.v_isRead)
                val tvContent = getView<TextView>(R.id.tv_content)
                val rlDetails = getView<RelativeLayout>(R.id.rl_details)
                // createdDate is formatted with a year-month-day pattern.
                tvTime.text = formatDate(this.createdDate, "yyyy年MM月dd日")
                tvSubject.text = this.title
                // Content is treated as HTML, so any markup in it is rendered as styled text
                // rather than shown raw.
                tvContent.text = Html.fromHtml(this.content)
                // The unread marker is visible only when readed is false; any other value hides
                // it.
                when (item.readed) {
                    false -> {
                        vIsRead.visibility = View.VISIBLE
                    }
                    else -> {
                        vIsRead.visibility = View.GONE
                    }
                }
            }
        }
    }

}
