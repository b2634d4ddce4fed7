package com.dw.artree.ui.main.mainsearch

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Search

class ClassificationSearchPresenter(val view:ClassificationSearchContract.View) : ClassificationSearchContract.Presenter {
    override var associativeList: List<Search>? = null

    override fun start() {
    }

    override fun associativeWords() {
        Domains.commonDomain.foundSearch(view.searchContent, null, view.commonType).enqueue(object : AbsCallback<List<Search>>() {
            override fun onBusinessSuccess(model: Model<List<Search>>) {
                // On a null payload nothing is stored and the view is not told, so it keeps
                // showing the previous result.
                val list = model.data
                if (list != null) {
                    // The cast succeeds at runtime because generics are erased; a list the server
                    // gives back read-only would fail only when mutated later.
                    associativeList = list as MutableList<Search>?
                    view.associativeResult(MainSearchContract.success)
                }
            }
        })
    }
}
