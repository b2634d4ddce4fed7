/*
 * Declares the view/presenter pair for a user's profile information screen. The presenter holds
 * the loaded userDetail for userId and fetches it with loadDetail. The view exposes each section's
 * row container and text view, and its loadDetailComplete is the hook for rendering that detail.
 */
package com.dw.artree.ui.personal.infomation

import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.UserDetail

interface InfomationContract {
    interface Presenter : BasePresenter{
        var userDetail: UserDetail
        val userId: Long

        fun loadDetail()

    }

    interface View : BaseView<Presenter>{
        val locationTV: TextView
        val eduLL: LinearLayout
        val eduTV: TextView
        val workLL: LinearLayout
        val workTV: TextView
        val studyWithLL: LinearLayout
        val studyWithTV: TextView
        val skillTV: TextView
        val skillLL: LinearLayout
        val likeLL: LinearLayout
        val likeTV: TextView
        val introTV: TextView
        val introLL: LinearLayout
        fun loadDetailComplete()
    }
}
