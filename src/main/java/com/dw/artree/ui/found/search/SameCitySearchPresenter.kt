/*
 * Sends search requests through Domains.commonDomain with the view's cityId and reports the
 * results back to the view. search stores the returned list in the lateinit searchs before calling
 * view.searchSuccess, so reading searchs before the first successful search throws. finalSearch
 * adds a non-empty query to the history kept by Prefs once the request succeeds.
 */
package com.dw.artree.ui.found.search

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Search
import com.dw.artree.model.SearchResult

class SameCitySearchPresenter(val view: SameCitySearchContract.View) :
        SameCitySearchContract.Presenter {

    override fun start() {
    }

    override lateinit var searchs: List<Search>


    override fun search(name: String) {
        Domains.commonDomain.foundSearch(name,view.cityId, null).enqueue(object : AbsCallback<List<Search>>() {
            override fun onBusinessSuccess(model: Model<List<Search>>) {
                // A null data payload leaves searchs unchanged and sends no callback to the view.
                if (null != model.data) {
                    searchs = model.data as List<Search>
                    view.searchSuccess()
                }
            }
        })
    }


    /**
     * 最终搜索，成功后保存搜索记录
     */
    override fun finalSearch(name: String) {
        Domains.commonDomain.foundFinalSearch(name, view.cityId).enqueue(object : AbsCallback<SearchResult>() {
            override fun onBusinessSuccess(model: Model<SearchResult>) {
                // An exception while saving history is printed and swallowed, so the callback
                // never throws.
                try {
                    if (name.isNotEmpty()) {
                        localSaveSearchs(name)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun localSaveSearchs(key: String) {
        Prefs.searchs.add(key)
    }

    override fun localReadSearchs() {
        view.buildHistories()
    }




}
