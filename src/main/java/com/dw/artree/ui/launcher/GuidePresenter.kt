/*
 * Records the guide as seen, then uses the saved first-login flag to choose the next screen: true
 * leads to login, false leads to main.
 */
package com.dw.artree.ui.launcher

import com.dw.artree.Prefs

class GuidePresenter(private val guideView: GuideContract.View) : GuideContract.Presenter {

    override fun start() {
    }

    override fun completeGuides() {
        Prefs.isFirstRun = false
        if (Prefs.isFirstLogin){
            guideView.showLoginUI()
        }else{
            guideView.showMainUI()
        }
    }
}
