/*
 * Pairs the city selector's view and presenter: the presenter fetches pinyin-indexed cities into
 * cities, then the view is told to show them.
 */
package com.dw.artree.ui.found

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.IndexPinyinData

interface CitySelectorContract {
    interface View : BaseView<Presenter> {
        fun showCities()
    }
    interface Presenter : BasePresenter {
        var cities:IndexPinyinData?
        fun loadPinyinCities()
    }
}
