/*
 * Pairs the guide screen's view, which navigates to the main or login screen, with a presenter
 * that completes the guides.
 */
package com.dw.artree.ui.launcher

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface GuideContract{
    interface View : BaseView<Presenter>{
        fun showMainUI()
        fun showLoginUI()
    }

    interface Presenter : BasePresenter {
        fun completeGuides()
    }

}
