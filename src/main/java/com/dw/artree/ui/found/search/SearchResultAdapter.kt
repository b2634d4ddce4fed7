/*
 * Binds the flattened SearchResultFinal items into item_found_search_result rows, showing the name
 * and address as plain text and loading the picture through GlideUtils.
 */
package com.dw.artree.ui.found.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.SearchResultFinal

class SearchResultAdapter(results:List<SearchResultFinal> = emptyList()) : BaseQuickAdapter<SearchResultFinal, BaseViewHolder>(R.layout.item_found_search_result, results) {

    var selectedItem: SearchResultFinal? = null

    override fun convert(helper: BaseViewHolder, item: SearchResultFinal) {
        helper.addOnClickListener(R.id.container)
        val nameTV = helper.getView<TextView>(R.id.name_tv)
        // Unlike the landmark and exhibition adapters, this one applies no query matching to the
        // name, since it has no tag string.
        nameTV.text = item.name

        val addressTV = helper.getView<TextView>(R.id.address_tv)
        addressTV.text = item.address
        GlideUtils.loadImage(mContext, item.picId, helper.getView(R.id.main_pic_iv))
    }
}
