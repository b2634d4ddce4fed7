/*
 * Declares the view and presenter pair for the ticket-detail screen. The view supplies the
 * exhibition id, a progress dialog and the header, and it receives loading, navigation and collect
 * callbacks. The presenter holds the Exhibition and performs loading, review refresh, collect
 * toggling and liking.
 */
package com.dw.artree.ui.found.buyticketdetail

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Exhibition
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface BuyTicketDetailContract {
    interface View : BaseView<Presenter> {

        /** 通过ID传递参数 */
        val argId: Long


        /** 加载进度框 */
        val tipDialog: QMUITipDialog


        val header: android.view.View


        fun loadDetailSuccess()

        /** 刷新*/
        fun onRefresh()


        /** 跳转到地图页面*/
        fun openMapUI()

        /** 跳转到地点页面*/
        fun openLandmarkUI()

        /** 跳转到点评页面 */
        fun openPostUI()

        /** 打开菜单 */
        fun openMenuUI()

        /** 收藏 */
        fun collectSuccess()

        /** 取消收藏 */
        fun cancelCollect()


    }


    interface Presenter : BasePresenter {

        var exhibition: Exhibition?


        /** 获得 展览全部信息 */
        fun loadDetail()


        /** 刷新评论内容 */
        fun refreshReviewList()

        /** 收藏/取消收藏 */
        fun collectAndCancelCollect()

        /** 点赞 */
        fun exhibitionsLike()

    }
}
