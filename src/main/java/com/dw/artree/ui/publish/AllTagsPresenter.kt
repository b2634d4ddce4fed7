/*
 * Fetches the tags for a plate and hands them to the view. It keeps the latest list in tagList,
 * replaces the adapter's data, and stops the refresh spinner.
 */
package com.dw.artree.ui.publish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Tag

class AllTagsPresenter(val view: AllTagsContract.View) : AllTagsContract.Presenter {
    override var tagList: List<Tag>? = null

    override fun getTags(plateId: Long, hideNoUse: Boolean) {
        Domains.topicDomain.loadTags(plateId, hideNoUse).enqueue(object : AbsCallback<List<Tag>>() {
            override fun onBusinessSuccess(model: Model<List<Tag>>) {
                val newList = model.data
                // If data is null, tagList and the adapter are left as they were and the spinner
                // keeps turning.
                if (newList != null) {
                    tagList = newList
                    view.tagsAdapter.setNewData(tagList)
                    view.swipeRefreshLayout.isRefreshing = false
                }
            }
        })
    }

    override fun start() {

    }
}
