/*
 * Defines the MVP contract for the exhibition detail screen. The Presenter holds the Exhibition
 * and exposes worth voting, collect toggling, joining and leaving companions, detail and comment
 * loading, and comment like and delete. The View exposes the widgets the presenter fills, the
 * callbacks it invokes after loading or collecting, and argId, the exhibition to show.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Exhibition
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

interface ExhibitionDetailContract {
    interface Presenter : BasePresenter {
        var exhibition: Exhibition?
        fun worth(worthy: Boolean)

        /**
         * One call toggles the state, and the View is told the outcome through collectSuccess or
         * cancelCollect.
         */
        fun collectAndCancelCollect()

        fun delCompanions(id: Long)

        fun joinCompanions(id: Long)

        fun loadDetail()

        fun refreshExhibitionData()

        fun loadMoreComments()

        /**
         * Like and delete take no comment id, so the target has to be chosen beforehand, as the
         * comments screen does through the adapter's selectedComment.
         */
        fun onlikeComment()

        fun onDeleteComment()
    }

    /**
     * Extending RequestLoadMoreListener lets the view itself be registered as the comment
     * adapter's paging listener.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val collapsingLayout: QMUICollapsingTopBarLayout
        val backIV: ImageView
        val menuIV: ImageView
        val picIV: ImageView
        val titleTV: TextView
        val locationTV: TextView
        val nameTV: TextView
        val landmarkTV: TextView
        val descriptionHTV: WebView
        val infoTV: TextView
        val worthyNoTV: TextView
        val worthyYesTV: TextView
        val worthyTV: TextView
        val postTV: TextView
        val commentAdapter: FoundActivityExhibitionCommentsAdapter
        val commentRecyclerView: RecyclerView
        val commentHeaderTV: TextView
        val header: android.view.View
        val fab: CardView

        fun onRefresh()

        fun openLandmarkUI()

        fun openPostUI()

        fun loadDetailSuccess()

        fun cancelCollect()

        fun collectSuccess()

        fun openMapUI()

        fun openMenuUI()

        val argId: Long
    }
}
