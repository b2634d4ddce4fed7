/*
 * Binds each `Exhibition` to a result row and shows its name. It registers `rl_frame` as a
 * child-click target, so the activity's item-child listener fires on tap, and it also stores the
 * item in that view's tag.
 */
package com.dw.artree.ui.publish

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Exhibition

class ArticleSearchAdapter(articleList: MutableList<Exhibition> = mutableListOf()) : BaseQuickAdapter<Exhibition, BaseViewHolder>(R.layout.item_article_search_result_layout, articleList) {
    override fun convert(helper: BaseViewHolder?, item: Exhibition?) {
        // If either argument is null, the recycled row keeps whatever it showed before.
        if (helper != null && item != null) {
            helper.apply {
                addOnClickListener(R.id.rl_frame)
                getView<View>(R.id.rl_frame).tag = item
                getView<TextView>(R.id.text).text = item.name
            }
        }

    }
}
