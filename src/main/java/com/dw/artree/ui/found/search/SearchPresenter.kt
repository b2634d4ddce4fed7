/*
 * Runs the two search requests for the search screen and hands their results back. search sends
 * the EditText's text and cityId to get suggestions, stores them in searchs and calls
 * view.searchSuccess. finalSearch fetches grouped results for a chosen name, records the name
 * through localSaveSearchs, flattens the groups into three SearchResultFinal lists and posts them
 * as a sticky SearchResultEvent on EventBus.
 */
package com.dw.artree.ui.found.search

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Search
import com.dw.artree.model.SearchResult
import com.dw.artree.model.SearchResultFinal

import org.greenrobot.eventbus.EventBus

class SearchPresenter(val view: SearchContract.View) : SearchContract.Presenter {

    override fun start() {

    }

    /**
     * These are lateinit, so reading any of them before the matching request has succeeded throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var searchs: List<Search>
    override lateinit var landmarksResult: MutableList<SearchResultFinal>
    override lateinit var exhibitionsResult: MutableList<SearchResultFinal>
    override lateinit var activiesResult: MutableList<SearchResultFinal>

    override fun search() {
        Domains.commonDomain
                .foundSearch(view.searchET.text.toString(), view.cityId, null)
                .enqueue(object : AbsCallback<List<Search>>() {

                    override fun onBusinessSuccess(model: Model<List<Search>>) {
                        searchs = model.data!!
                        view.searchSuccess()
                    }
                })
    }

    override fun finalSearch(name: String) {
        Domains.commonDomain
                .foundFinalSearch(name, view.cityId)
                .enqueue(object : AbsCallback<SearchResult>() {
                    override fun onBusinessSuccess(model: Model<SearchResult>) {
                        // Any exception here, including null data hitting the !!, is printed and
                        // dropped, so no event is posted for that response.
                        try {
                            // An empty name still runs the search but is not added to the history.
                            if (name.isNotEmpty()) {
                                localSaveSearchs(name)
                            }
                            transform(model.data!!)
                            EventBus.getDefault().postSticky(Events.SearchResultEvent(landmarksResult, exhibitionsResult, activiesResult))
                        } catch (e: Exception) {
                            e.printStackTrace();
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

    //数据结构转换
    private fun transform(searchResult: SearchResult) {

        // Each group maps to id, name, picture and address; exhibitions and activities take their
        // address from their landmark.
        val list = searchResult.landmarks.map {
            SearchResultFinal(it.id, it.name, it.picId, it.address)
        }
        landmarksResult = ArrayList(list)


        val list2 = searchResult.exhibitions.map {
            SearchResultFinal(it.id, it.name, it.mainPicId, it.landmark.address)
        }
        exhibitionsResult = ArrayList(list2)


        val list3 = searchResult.activities.map {
            SearchResultFinal(it.id, it.name, it.mainPicId, it.landmark.address)
        }
        activiesResult = ArrayList(list3)

    }


}
