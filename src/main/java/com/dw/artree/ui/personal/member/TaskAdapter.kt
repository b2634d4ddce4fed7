/*
 * Binds one task row: its title, description and a status button whose look and enabled state
 * follow canOp. Clicks on the button are routed to the adapter's child-click listener.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Task

class TaskAdapter @JvmOverloads constructor(data: List<Task> = emptyList()) : BaseQuickAdapter<Task, BaseViewHolder>(
    R.layout.item_task, data) {

    override fun convert(helper: BaseViewHolder?, item: Task?) {
        helper?.let {
            val tv_title = it.getView<TextView>(R.id.tv_title)
            val tv_desc = it.getView<TextView>(R.id.tv_desc)
            val tv_task = it.getView<TextView>(R.id.tv_task)
            it.getView<View>(R.id.v_line)
            // Registers tv_task so the listener set by TaskCenterAdapter receives its clicks.
            it.addOnClickListener(R.id.tv_task)
            item?.let {
                tv_title.text = it.name.label
                tv_desc.text = it.descr
                tv_task.text = it.status
                // A disabled button delivers no clicks, so tasks that cannot be operated never
                // reach the child-click handler.
                if (it.canOp) {
                    tv_task.setTextColor(Color.parseColor("#ffffff"))
                    tv_task.setBackgroundResource(R.drawable.bg_btn_task)
                    tv_task.isEnabled = true
                } else {
                    tv_task.setTextColor(Color.parseColor("#363636"))
                    tv_task.setBackgroundResource(R.drawable.bg_gray_line_15dp)
                    tv_task.isEnabled = false
                }
            }
        }
    }
}
