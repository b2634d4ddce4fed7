/*
 * Pairs the main screen's presenter, which loads version, push tags, service phone and fetch ids,
 * with a view that shows version updates.
 */
package com.dw.artree.ui.main

import com.dw.artree.base.BasePresenter
import com.dw.artree.model.Version

class MainContract {
    interface Presenter : BasePresenter {

        fun loadVersion()
        fun loadJpushTags()
        fun loadServicePhone()
        fun loadFetchids()
    }

    interface View {

        fun showVersionUpdateDialog(version: Version)

    }

}
