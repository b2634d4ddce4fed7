/*
 * Binds each Search suggestion into an item_found_search row: the name goes through
 * CommonUtils.matcherSearchText when a tag string is set, and a small type label is styled by
 * item.type. Callers pass the current query through setTag before rows are bound, and taps on
 * rl_frame are reported to the adapter's child-click listener.
 */
package com.dw.artree.ui.found.search

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.model.Search

class SearchAdapter(searchs:List<Search> = emptyList()) : BaseQuickAdapter<Search, BaseViewHolder>(R.layout.item_found_search, searchs) {

    var selectedItem: Search? = null
    /**
     * Empty until setTag is called, and while it is empty names are shown unchanged.
     */
    var tagStr = ""

    fun setTag(tag: String){
        tagStr = tag
    }

    override fun convert(helper: BaseViewHolder, item: Search) {

        helper.addOnClickListener(R.id.rl_frame)

        val tv = helper.getView<TextView>(R.id.tv_name)
        val typeTv = helper.getView<TextView>(R.id.tv_type_tag)

        if(tagStr.isNotEmpty()){
            // This check guards the !! below: a null or empty name skips matcherSearchText and is
            // assigned as it is.
            if (!item.name.isNullOrEmpty()){
                tv.text = CommonUtils.matcherSearchText("#FE2F55",item.name!!,tagStr)
            }else{
                tv.text = item.name
            }

        }else{
            tv.text = item.name
        }

        // Only LANDMARK and EXHIBITION set the tag; any other type clears typeTv, so a recycled
        // row does not keep the previous item's tag.
        if(item.type == "LANDMARK"){
            typeTv.text = "地标"
            typeTv.setTextColor(Color.parseColor("#2BC888"))
            typeTv.setBackgroundResource(R.drawable.bg_tag_landmark)
        }else if(item.type == "EXHIBITION"){
            typeTv.text = "活动"
            typeTv.setTextColor(Color.parseColor("#FE2F55"))
            typeTv.setBackgroundResource(R.drawable.bg_tag_activity)
        }else{
            typeTv.text = ""
            typeTv.setBackgroundResource(0)
        }
    }
}
