/*
 * Defines the contract between the search screen and its presenter. The View exposes the widgets,
 * the adapters and the cityId that the presenter reads, plus callbacks the presenter invokes after
 * work completes. The Presenter holds the suggestion list and the three grouped result lists that
 * its calls fill in.
 */
package com.dw.artree.ui.found.search

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Search
import com.dw.artree.model.SearchResultFinal
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager

interface SearchContract {

    interface View : BaseView<Presenter> {

        val searchResultPager: QMUIViewPager
        val searchET: EditText
        val cancelTV: TextView
        val clearTV: TextView

        val historyLL: LinearLayout
        val historyFL: QMUIFloatLayout

        val cityId: Long

        val recyclerView:RecyclerView
        val searchResultAdapter: SearchFragment.ResultListFragmentPagerAdapter
        val searchAdapter: SearchAdapter
        val searchResultTabs:QMUITabSegment

        fun clearHistorySearch()
        fun buildHistories()
        /**
         * The presenter calls this once searchs has been filled from a successful suggestion
         * request.
         */
        fun searchSuccess()
        fun openDetailUI()

    }

    interface Presenter : BasePresenter {

        var searchs:List<Search>

        fun search()
        /**
         * Takes the chosen query as a parameter, unlike search, which reads searchET.
         */
        fun finalSearch(name: String)
        fun localSaveSearchs(key:String)
        fun localReadSearchs()

        var landmarksResult:MutableList<SearchResultFinal>
        var exhibitionsResult:MutableList<SearchResultFinal>
        var activiesResult:MutableList<SearchResultFinal>
    }
}
