/*
 * Sets out the presenter–view contract for the landmark detail screen. The View exposes its
 * widgets and the comment adapter so the Presenter can fill them directly, along with navigation
 * and result callbacks for the Presenter to invoke. The Presenter holds the loaded Landmark and
 * drives detail loading, comment paging and actions, onSign and collecting.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout

interface LandmarkDetailContract {
    /**
     * Extending RequestLoadMoreListener lets the screen itself be registered as the comment list's
     * load-more listener.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val backIV: ImageView
        val header: android.view.View
        val phoneIV: ImageView
        val picIV: ImageView
        val nameTV: TextView
        val titleTV: TextView
        val authorTV: TextView
        val locationTV: TextView
        val openDayTV: TextView
        val facilitiesV: android.view.View
        val surroundingsV: android.view.View
        val trafficV: android.view.View
        val experienceV: android.view.View
        val serviceV: android.view.View
        val postTV: TextView

        val exhibitionLL: LinearLayout
        val exhibitionHeaderTV: TextView
        val addExhibitionTV: TextView

        val artistLL: LinearLayout
        val certArtistTV: TextView

        val artworkLL: LinearLayout
        val artworkHeaderTV: TextView
        val addArtworkTV: TextView

        val staffLL: LinearLayout
        val applyForStaffTV: TextView

        val lighterLL: LinearLayout

        val activityLL: LinearLayout
        val activityHeaderTV: TextView
        val addActivityTV: TextView

        /**
         * The Presenter can reach the adapter here, for example to pass the full comment count
         * through setTotal.
         */
        val commentAdapter: LandmarkCommentAdapter
        val evaluationCount: TextView
        val commentHeaderTV: TextView
        val commentRecyclerView: RecyclerView
        val collapsingLayout: QMUICollapsingTopBarLayout

        /**
         * Id of the landmark being shown; LandmarkDetailActivity.start delivers one under ARG_ID.
         */
        val argId: Long

        /**
         * Nullable, so code reading it must handle a missing position.
         */
        var latlng: LatLng?

        fun loadDetailSuccess()
        fun openMenuUI()
        fun openCertArtistUI()
        fun openCertListUI()
        fun openApplyForStaffUI()
        fun openStaffListUI()
        fun callphone()
        fun openLighterListUI()
        fun openArtworkDetailUI(id:Long)
        fun openExhibitionDetailUI(id:Long)
        fun openAddActivityUI()
        fun openMoreActivitiesUI()
        fun openMoreExhibitionsUI()
        fun openAddExhibitionUI()
        fun openAddArtworkUI()
        fun openPostUI()
        fun collectSuccess()
        fun cancelCollect()
        fun signSuccess()
    }

    interface Presenter : BasePresenter {
        /**
         * Stays null until a detail load has assigned it, so readers must check for null.
         */
        var landmark: Landmark?
        fun loadDetail()
        /**
         * Neither comment action takes an argument, so the Presenter must find its target comment
         * from state it can reach.
         */
        fun onDeleteComment()
        fun onlikeComment()
        fun loadMoreComments()
        fun onSign()
        /**
         * A single entry point both adds and removes a collection; the View answers through
         * collectSuccess or cancelCollect.
         */
        fun collectAndCancelCollect()
    }
}
