/*
 * Binds each works search result to a row that shows a cover image, the name, the author's
 * nickname and the category. The name and category are passed, together with the current keyword,
 * to a helper that highlights matches in one colour. The keyword comes from setTag and is
 * otherwise empty.
 */
package com.dw.artree.ui.main.mainsearch

import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.CommonUtils
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.SearchWorks

class SearchWorksAdapter(data:List<SearchWorks> = emptyList())
    : BaseQuickAdapter<SearchWorks, BaseViewHolder>(R.layout.item_search_works_result, data) {


    var selectedItem: SearchWorks? = null
    /**
     * Keyword passed to matcherSearchText for every bound row; it stays empty until setTag is
     * called.
     */
    var tagStr = ""

    fun setTag(tagStr: String) {
        this.tagStr = tagStr
    }

    override fun convert(helper: BaseViewHolder, item: SearchWorks) {
        // Registers the container as a child click target, so an item-child click listener
        // receives taps on the row.
        helper.addOnClickListener(R.id.container)

        val coverIv = helper.getView<ImageView>(R.id.coverIv)
        val nameTv = helper.getView<TextView>(R.id.nameTv)
        val nickNameTv = helper.getView<TextView>(R.id.nickNameTv)
        val categoryTv = helper.getView<TextView>(R.id.categoryTv)

        GlideUtils.loadImage(mContext, item.mainPicId, coverIv)
        // Shows a "work name:" label followed by the name, with any keyword matches styled by
        // matcherSearchText.
        nameTv .text = SpannableStringBuilder().append("作品名： ").
                append(CommonUtils.matcherSearchText("#0D94BE", item.name, tagStr))
        // The author's nickname gets an "author:" label and no highlighting.
        nickNameTv.text = "作者： " + item.op.nickname
        categoryTv .text = SpannableStringBuilder().append("类别： ").append(CommonUtils.matcherSearchText("#0D94BE", item.category.name, tagStr))

    }
}
