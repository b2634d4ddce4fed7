/*
 * Binds Landmark results into item_found_search_result rows, the same layout the exhibition
 * adapter uses: the name goes through CommonUtils.matcherSearchText with the query from setTag,
 * the address is shown as plain text, and picId is loaded through GlideUtils.
 */
package com.dw.artree.ui.found.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Landmark

class SearchLandMarkAdapter(results:List<Landmark> = emptyList()) : BaseQuickAdapter<Landmark, BaseViewHolder>(R.layout.item_found_search_result, results) {

    var selectedItem: Landmark? = null
    var tagStr = ""

    fun setTag(tag: String){
        tagStr = tag
    }

    override fun convert(helper: BaseViewHolder, item: Landmark) {
        // Taps on the container view reach the adapter's child-click listener rather than its
        // item-click listener.
        helper.addOnClickListener(R.id.container)
        val nameTV = helper.getView<TextView>(R.id.name_tv)
        nameTV.text = CommonUtils.matcherSearchText("#0D94BE",item.name,tagStr)

        val addressTV = helper.getView<TextView>(R.id.address_tv)
        addressTV.text = item.address
        GlideUtils.loadImage(mContext, item.picId, helper.getView(R.id.main_pic_iv))
    }
}
