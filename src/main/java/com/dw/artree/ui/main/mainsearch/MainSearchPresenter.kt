/*
 * Fetches trending hot words and keyword-based suggestions through the common domain's
 * asynchronous calls and stores them in this presenter's own fields. It then tells the view, with
 * the contract's status strings, that it can render them. Both lists are filled inside network
 * callbacks, so the view should read hotWords or associativeList only after the matching result
 * callback has fired.
 */
package com.dw.artree.ui.main.mainsearch

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.AssociateBean
import retrofit2.Call

class MainSearchPresenter(val view: MainSearchContract.View) : MainSearchContract.Presenter {
    override var associativeList: List<AssociateBean>? = null

    override fun start() {

    }

    override var hotWords = mutableListOf<String>()

    override fun hotWords() {
        Domains.commonDomain.getHotWords(type = "ARTICLE").enqueue(object : AbsCallback<List<String>>() {
            override fun onBusinessSuccess(model: Model<List<String>>) {
                val list = model.data
                if (list != null) {
                    // The list is cleared and refilled in place rather than reassigned, so
                    // anything holding this same list instance sees the new words.
                    hotWords.clear()
                    hotWords.addAll(list)
                }
                // Success is reported even when the payload is null; hotWords then keeps its
                // previous contents.
                view.hotWordsResult(MainSearchContract.success)
            }

            override fun onFailure(call: Call<Model<List<String>>>, t: Throwable) {
                super.onFailure(call, t)
                // Only the hot-words request reports FAIL to the view; a failed suggestion request
                // calls only the base handler and never calls associativeResult.
                view.hotWordsResult(MainSearchContract.fail)
            }
        })
    }

    override fun associativeWords() {
        val content = view.searchContent
        Domains.commonDomain.getAssociateWords(view.searchContent).enqueue(object : AbsCallback<List<AssociateBean>>() {
            override fun onBusinessSuccess(model: Model<List<AssociateBean>>) {
                val list = model.data
                if (list != null) {
                    associativeList = list
                }
                // Called even when the payload was null, so the view may render the old
                // associativeList.
                view.associativeResult(MainSearchContract.success)
            }

            override fun onFailure(call: Call<Model<List<AssociateBean>>>, t: Throwable) {
                super.onFailure(call, t)
            }
        })
    }
}
