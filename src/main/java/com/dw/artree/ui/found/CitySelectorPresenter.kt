/*
 * Fetches the pinyin-indexed city list on demand, stores it in cities, and then calls the view's
 * showCities, which reads it back. start does nothing, so loadPinyinCities must be called
 * explicitly.
 */
package com.dw.artree.ui.found

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.IndexPinyinData

class CitySelectorPresenter(var view: CitySelectorContract.View):CitySelectorContract.Presenter {

    override var cities: IndexPinyinData? = null
    override fun start() {

    }

    override fun loadPinyinCities() {
        Domains.commonDomain.getPinyinCities()
                .enqueue(object :AbsCallback<IndexPinyinData>(){
                    override fun onBusinessSuccess(model: Model<IndexPinyinData>) {
                        cities = model.data!!
                        view.showCities()
                    }
                })
    }
}
