/*
 * Defines the main search screen's presenter and view. The presenter fills the hot-word and
 * suggestion lists, then calls the view's result callback with one of the two status strings.
 */
package com.dw.artree.ui.main.mainsearch

import android.support.v7.widget.RecyclerView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.AssociateBean

interface MainSearchContract {

    /**
     * Status strings that presenters pass to hotWordsResult and associativeResult.
     */
    companion object {
        val success = "SUCCESS"
        val fail = "FAIL"
    }

    interface Presenter : BasePresenter {
        var hotWords: MutableList<String>

        var associativeList: List<AssociateBean>?

        fun hotWords()

        fun associativeWords()
    }

    interface View : BaseView<Presenter> {
        fun hotWordsResult(result: String)

        fun associativeResult(result: String)

        var searchContent: String
        val searchAssociateAdapter: SearchAssociateAdapter
        val recyclerview: RecyclerView
    }

}
