/*
 * Pairs the collections view and presenter: the presenter supplies the LiteraryPlane list, and the
 * view exposes its tab strip and pager and builds one tab per plane in showTabLayout.
 */
package com.dw.artree.ui.personal.collections

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.LiteraryPlane

interface MyCollectContract {
    interface View : BaseView<Presenter> {
        fun showTabLayout()
        val tl: TabLayout
        val viewPager: ViewPager
    }

    interface Presenter : BasePresenter {
        fun loadTabData()
        var literaryPlane: MutableList<LiteraryPlane>
    }

}
