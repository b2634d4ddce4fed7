/*
 * Splash screen contract: the view offers four navigation targets, and the presenter loads ad data
 * and schedules delayed work.
 */
package com.dw.artree.ui.launcher

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface SplashContract {
    interface View : BaseView<Presenter>{
        fun showGuideUI()
        fun showMainUI()
        fun showADUI()
        fun showLoginUI()
    }
    interface Presenter : BasePresenter{
        fun loadAdData()
        fun runDelayed(second: Int)
    }
}
