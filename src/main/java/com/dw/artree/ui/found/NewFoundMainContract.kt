/*
 * Sets the roles for the found screen: the presenter loads cities, and the view refreshes and
 * exposes its ViewPager.
 */
package com.dw.artree.ui.found

import android.support.v4.view.ViewPager

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface NewFoundMainContract {

    interface View : BaseView<Presenter> {
        fun repostRefreshData()
        val viewPager: ViewPager
    }

    interface Presenter : BasePresenter {
        fun laodCites()
    }
}
