/*
 * Declares the view and presenter pair: the presenter holds a collectionModel and loads it, and
 * the view exposes loadCollecSuccess.
 */
package com.dw.artree.ui.personal.collections

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.CollectionModel

interface MyCollectionContract {
    interface View : BaseView<Presenter> {
        fun loadCollecSuccess()
    }

    interface Presenter : BasePresenter {
        var collectionModel: CollectionModel
        fun loadCollection()
    }
}
