/*
 * Fetches hot topics on start, stores the result in hotTopics, then notifies the view.
 */
package com.dw.artree.hottop

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.HotTopics

class HotTopicsPresenter(val view: HotTopicsContract.View) : HotTopicsContract.Presenter {

    /**
     * Reading this before loadHotTopicsSuccess has fired throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var hotTopics: HotTopics

    override fun start() {
        loadHotTopics()
    }

    override fun loadHotTopics() {
        Domains.hotTopicsDomain.loadHotTopics().enqueue(object : AbsCallback<HotTopics>() {
            override fun onBusinessSuccess(model: Model<HotTopics>) {
                hotTopics = model.data!!
                view.loadHotTopicsSuccess()
            }
        })
    }


}
