/*
 * Sets out what a same-city search screen and its presenter offer each other. The presenter runs
 * suggestion and final searches, saves and reads local history, and holds the latest suggestion
 * list in searchs. The view exposes cityId, the adapters, the result pager and tabs, and receives
 * callbacks such as searchSuccess and buildHistories.
 */
package com.dw.artree.ui.found.search

import android.support.v7.widget.RecyclerView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Search
import com.dw.artree.ui.community.SameCitySearchPagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager

interface SameCitySearchContract {
    interface Presenter : BasePresenter {
        fun search(name : String)
        fun finalSearch(name: String)
        fun localSaveSearchs(key: String)
        fun localReadSearchs()

        var searchs : List<Search>

    }

    interface View : BaseView<Presenter> {
        fun searchSuccess()
        fun buildHistories()
        var cityId : Long
        val searchAdapter: SearchAdapter
        val recyclerView : RecyclerView
        val searchPagerAdapter: SameCitySearchPagerAdapter?
        val searchResultPager : QMUIViewPager
        val searchResultTabs : QMUITabSegment
        fun openDetailUI()
        fun clearHistorySearch()
    }
}
