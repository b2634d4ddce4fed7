/*
 * Fetches the collection counts for the view: start() sends one request, and only on business
 * success does it store the data and notify the view.
 */
package com.dw.artree.ui.personal.collections

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.CollectionModel

class MyCollectionPresenter(private val view: MyCollectionContract.View) :
        MyCollectionContract.Presenter {

    /**
     * Assigned only in the success callback, so reading it before the first success throws.
     */
    override lateinit var collectionModel: CollectionModel

    override fun start() {
        // 获取收藏数量
        loadCollection()
    }

    /**
     * 获取收藏数量
     */
    override fun loadCollection() {
        Domains.userDomain.collection().enqueue(object : AbsCallback<CollectionModel>() {
            override fun onBusinessSuccess(model: Model<CollectionModel>) {
                // data!! throws if a successful response carries no data.
                collectionModel = model.data!!
                view.loadCollecSuccess()
            }
        })
    }
}
