/*
 * Copies Prefs.searchShowHot into a list and hands it to the view, which adds one tag per entry.
 */
package com.dw.artree.ui.found

import com.dw.artree.Prefs

class SearchPresenter(var view: SearchContract.View) : SearchContract.Presenter {

    override fun start() {
    }

    override fun loadHistory() {
        val list = Prefs.searchShowHot.toList()
        view.showHistoryKeywowds(list)
    }


    override fun loadData(keywords: String) {
    }


}
