/*
 * Ties the hot-topics view to a presenter that loads and holds hotTopics, then calls
 * loadHotTopicsSuccess.
 */
package com.dw.artree.hottop

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HotTopics

interface HotTopicsContract {

    interface Presenter : BasePresenter {
        fun loadHotTopics()

        var hotTopics: HotTopics
    }

    interface View : BaseView<Presenter> {

        fun loadHotTopicsSuccess()
    }
}
