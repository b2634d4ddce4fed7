/*
 * Declares the tickets screen contract. The presenter loads categories, price sections and cities
 * into categoryList and priceList, and it signals the view, which holds a ViewPager and TabLayout,
 * through showCategory and repostRefreshData.
 */
package com.dw.artree.ui.found

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.NameLabel

interface NewTicketsContract{
    interface View : BaseView<Presenter> {
        val viewPager: ViewPager
        val tl: TabLayout
        fun showCategory()
        fun repostRefreshData()

    }
    interface Presenter : BasePresenter {
        fun loadCategory()
        fun loadPricesections()
       var categoryList:List<LoadCategoryDataModel>
       var priceList:List<NameLabel>
       fun laodCites()
    }
}
