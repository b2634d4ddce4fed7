/*
 * Defines the search screen's view, which shows history tags and results, and its presenter, which
 * loads them.
 */
package com.dw.artree.ui.found

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface SearchContract {
    interface View : BaseView<Presenter> {
        fun showHistoryKeywowds(list: List<String>)

        fun showSearchResult()
    }

    interface Presenter : BasePresenter {
        fun loadHistory()

        fun loadData(keywords: String)
    }
}
