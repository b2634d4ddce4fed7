/*
 * Fetches the category lists for the picker, stores them in categories and then tells the view to
 * build its chips.
 */
package com.dw.artree.ui.personal.artworks

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Categories

class SelectCategoryPresenter(private val view: SelectCategoryContract.View) : SelectCategoryContract.Presenter {
    override lateinit var categories: Categories

    override fun start() {
        loadCategories()
    }

    override fun loadCategories() {
        Domains.categoryDomain.loadCategories().enqueue(object : AbsCallback<Categories>() {
            override fun onBusinessSuccess(model: Model<Categories>) {
                // categories stays unset until this succeeds, so setData must only run from here.
                this@SelectCategoryPresenter.categories = model.data!!
                view.setData()
            }
        })
    }

}
