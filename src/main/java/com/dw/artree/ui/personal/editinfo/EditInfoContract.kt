/*
 * Defines the view and presenter pair for profile editing. The presenter loads a UserDetail into
 * info and then calls setUIData so the view can render it. The view exposes its widgets, dialog
 * builders and editable field values. The presenter reads the category lists from the view when
 * saving, and writes the nickname back into it after a successful save. Each open…UI method starts
 * one editor.
 */
package com.dw.artree.ui.personal.editinfo

import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Category
import com.dw.artree.model.Education
import com.dw.artree.model.UserDetail
import com.dw.artree.model.Work
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

interface EditInfoContract {
    interface View : BaseView<Presenter> {

        /* ----- 基本信息控件 ----- */
        val topbar: QMUITopBar
        /**
         * This is an EditText, not a TextView, and the presenter puts the saved nickname into it
         * with setText.
         */
        val nicknameTV: EditText
        val genderTV: TextView
        val cityTV: TextView

        /* ----- UI 数据 ----- */
        var nickname: String?
        var gender: String?
        var city: String?
        var description: String?
        var work: Work?
        var studyWith: String?
        var education: Education?
        var skillCategories: List<Category>?
        var likeCategories: List<Category>?

        /* ----- 个人认证 ----- */
        val certTV: TextView

        /* ----- 从业经历 ----- */
        val workTV: TextView

        /* ----- 教育经历 ----- */
        val eduTV: TextView

        /* ----- 使用技能 ----- */
        val skillTV: TextView
        val skillLL: RelativeLayout

        /* ----- 喜欢作品 ----- */
        val likeTV: TextView

        /* ----- 和 Ta 一起学 ----- */
        val studyWithTV: TextView
        val studyWithBuilder: QMUIDialog.EditTextDialogBuilder
        /**
         * The builder is fixed for the life of the view, while the dialog it produces is held in a
         * nullable var.
         */
        var studyWithDLG: QMUIDialog?

        /* ----- 个人介绍 ----- */
        val introTV: EditText
        val introBuilder: QMUIDialog.EditTextDialogBuilder
        var introDLG: QMUIDialog?

        /* ----- 性别选择框 ----- */
        var genderDLG: QMUIDialog?

        /* ----- 昵称修改框 ----- */
        val nicknameBuilder: QMUIDialog.EditTextDialogBuilder
        var nicknameDLG: QMUIDialog?

        fun setUIData()
        fun openSelectGenderUI()
        fun openSelectCityUI()
        fun openEditNicknameUI()
        fun openEditWorkUI()
        fun openEditStudyWithUI()
        fun openEditIntroUI()
        fun openEditEducationUI()
        fun openSelectSkillCategoriesUI()
        fun openSelectLikeCategoriesUI()
        fun openCertUI()
    }

    interface Presenter : BasePresenter {
        /**
         * This is filled only by loadInfo's success callback and is lateinit in EditInfoPresenter,
         * so reading it before that throws.
         */
        var info: UserDetail

        fun loadInfo()
        /**
         * name selects the profile field that is sent, and value may be null. Only "nickname" gets
         * extra local handling after success.
         */
        fun saveInfo(name: String, value: String?)
        /**
         * These saves take no arguments because the ids come from the view's current category
         * lists.
         */
        fun saveSkillCategories()
        fun saveLikeCategories()
    }
}
