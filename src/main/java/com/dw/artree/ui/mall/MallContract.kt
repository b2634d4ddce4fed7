/*
 * Defines the contract between the mall screen and its presenter. The view exposes the banner and
 * refresh layout, handles pull-to-refresh itself, and keeps one load flag per data set. The
 * presenter loads banners, title types and home sections, and holds the last two behind getters
 * and setters.
 */
package com.dw.artree.ui.mall

import android.support.v4.widget.SwipeRefreshLayout
import cn.bingoogolapple.bgabanner.BGABanner
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.MallBanner
import com.dw.artree.model.MallHome
import com.dw.artree.model.MallTitleType

interface MallContract {

    /**
     * The view itself is the refresh listener, so pull-to-refresh is delivered to it directly.
     */
    interface View: BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener {

        var isLoadBanner:Boolean

        var isLoadTitle:Boolean

        var isLoadHome:Boolean

        val mallBanner: BGABanner

        val swipeRefreshLayout: SwipeRefreshLayout

        fun loadMallBannerComplete(item: MutableList<MallBanner>)

        /**
         * Unlike the banner callback, these carry no data; the title types and home lists live in
         * the presenter behind getMallTitleType and getMallHome.
         */
        fun loadMallTitleTypeComplete()

        fun loadMallHomeDetail()
    }

    interface Presenter: BasePresenter {

        fun loadMallBanner()

        fun loadMallTitleType()

        fun loadMallHome()


        /**
         * The getters are nullable and the setters accept null, so callers must handle a missing
         * list.
         */
        var mallTitleType: MutableList<MallTitleType>?

        var mallHome: MutableList<MallHome>?
    }
}
