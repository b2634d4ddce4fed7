/*
 * Binds Exhibition results into item_found_search_result rows. The name goes through
 * CommonUtils.matcherSearchText with the query set through setTag, the end day is formatted by
 * DateUtils.getDateMMdd into the address slot, and the main picture is loaded with GlideUtils.
 */
package com.dw.artree.ui.found.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DateUtils
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Exhibition

class SearchExhibitionAdapter(results:List<Exhibition> = emptyList()) : BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_found_search_result, results) {

    var selectedItem: Exhibition? = null
    var tagStr = ""

    fun setTag(tag: String){
        tagStr = tag
    }

    override fun convert(helper: BaseViewHolder, item: Exhibition) {
        helper.addOnClickListener(R.id.container)
        val nameTV = helper.getView<TextView>(R.id.name_tv)
        nameTV.text = CommonUtils.matcherSearchText("#0D94BE",item.name,tagStr)

        val addressTV = helper.getView<TextView>(R.id.address_tv)
        // The address_tv view shows the exhibition's end date here, not an address.
        addressTV.text = DateUtils.getDateMMdd(item.endDay)
        GlideUtils.loadImage(mContext, item.mainPicId, helper.getView(R.id.main_pic_iv))
    }
}
