/*
 * Links the my-publish presenter, which holds the user whose plates define the tabs, with the view
 * that owns the pager and tab strip and rebuilds them in showTabLayout.
 */
package com.dw.artree.ui.personal.mypublish

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.User

interface MyPublishContract {

    interface Presenter : BasePresenter {

        var userInformation: User

        fun loadTabData()

    }

    interface View : BaseView<Presenter> {

        fun showTabLayout()

        val viewPager:ViewPager

        val tl:TabLayout
    }

}
