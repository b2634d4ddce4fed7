package com.dw.artree.ui.found

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.IndexPinyinData
import com.dw.parse.manager.CitiesManager

/**
 * On start, loads the pinyin-indexed city list only when CitiesManager has none. A non-null result
 * is stored there, and then the view is asked to refresh.
 */
class NewFoundMainPresenter(val view: NewFoundMainContract.View) : NewFoundMainContract.Presenter {
    override fun start() {
        laodCites()
    }

    override fun laodCites() {
        // Null is checked before size, so a list that was never set also triggers the fetch.
        if (CitiesManager.instance().cities == null || CitiesManager.instance().cities.size <= 0) {
            val pinyinCities = Domains.commonDomain.getPinyinCities()
            pinyinCities.enqueue(object : AbsCallback<IndexPinyinData>() {
                public override fun onBusinessSuccess(model: Model<IndexPinyinData>) {
                    // A null payload leaves the cache empty and the view untouched, so the next
                    // start fetches again.
                    if (model.data != null) {
                        CitiesManager.instance().setCities(model.data!!)
                        view.repostRefreshData()
                    }
                }
            })
        }
    }
}
