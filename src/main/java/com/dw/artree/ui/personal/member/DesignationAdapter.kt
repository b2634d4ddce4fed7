/*
 * Binds one title per row of the designation list, showing its name and type labels. The title's
 * status decides which widget is visible: a coloured status text for titles not owned or in use,
 * or a use button for owned titles. Taps on that button go to the adapter's child-click listener.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Title

class DesignationAdapter(data: List<Title> = emptyList()) : BaseQuickAdapter<Title, BaseViewHolder>(R.layout.item_designation, data){

    override fun convert(helper: BaseViewHolder?, item: Title?) {
        // Registering this child lets the host's item-child-click listener receive taps on the
        // button along with the row position.
        helper?.addOnClickListener(R.id.tv_to_use)
        val rlDesignation = helper?.getView<RelativeLayout>(R.id.rl_designation)
        val tvDesignationTitle = helper?.getView<TextView>(R.id.tvTitle)
        val tvDesignationDesc = helper?.getView<TextView>(R.id.tvDesignationDesc)
        val tvToUse = helper?.getView<TextView>(R.id.tv_to_use)
        val tvDesignationShow = helper?.getView<TextView>(R.id.tv_designation_show)
        val vLine = helper?.getView<View>(R.id.v_line)
        item?.let {
            tvDesignationTitle?.text = item.name?.label
            tvDesignationDesc?.text = item.type?.label
            // Matched by the status enum's name. A null status, or any name not listed, changes no
            // visibility or text.
            when(item.status?.name){
                "NOTOWNED" -> {
                    tvDesignationShow?.visibility =View.VISIBLE
                    tvDesignationShow?.setTextColor(Color.parseColor("#ffbdbdbd"))
                    tvDesignationShow?.text = "尚未获得"
                    tvToUse?.visibility =View.GONE

                }
                "OWNED" ->{
                    tvToUse?.visibility =View.VISIBLE
                    tvDesignationShow?.visibility =View.GONE

                }
                "USING" ->{
                    tvDesignationShow?.visibility =View.VISIBLE
                    tvDesignationShow?.setTextColor(Color.parseColor("#FFFE2F55"))
                    tvDesignationShow?.text = "使用中"
                    tvToUse?.visibility =View.GONE

                }
            }
        }
    }
}
