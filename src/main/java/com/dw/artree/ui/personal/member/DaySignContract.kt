/*
 * Pairs the daily sign-in view with its presenter. The view also acts as the list's load-more
 * listener and exposes the recommend adapter that the presenter fills.
 */
package com.dw.artree.ui.personal.member

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.SignBean
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface DaySignContract{

    interface View: BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener{

        /**
         * The presenter sets this to true when the sign-status request fails.
         */
        var signFlag: Boolean

        fun loadDailysignSuccess(bean: SignBean)

        val platesId: Long
        val sortType: String
        val authorId: Long
        val recommendAdapter: RecommendAdapter

    }


    interface Presenter: BasePresenter{

        /**
         * Page index sent with the feed request. Page 0 replaces the list and later pages are
         * appended.
         */
        var page: Int

        /**
         * When false, a load request makes no call and only ends the load-more footer.
         */
        var hasNext: Boolean

        var homeRecommend: MutableList<HomeRecommend>?

        fun loadDailysign()

        fun loadSign()
    }

}
