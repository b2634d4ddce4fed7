/*
 * Pairs a plates view that exposes its list adapter with a presenter that keeps the last loaded
 * plate list.
 */
package com.dw.artree.ui.publish

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomePlates

interface SelectPlatesContract {
    interface View : BaseView<Presenter> {
        val platesAdapter: SelectPlatesAdapter
    }

    interface Presenter : BasePresenter {
        var platesList :List<HomePlates>?
        fun loadPlates()
    }
}
