/*
 * Defines the contract for a category picker. The presenter loads categories into its categories
 * property, and the view binds them in setData to the frequent and other float layouts. The view
 * marks tapped TextViews with selectedStyle or unSeletectedStyle and finishes with confirm.
 */
package com.dw.artree.ui.personal.artworks

import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Categories
import com.dw.artree.model.Category
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITopBar

interface SelectCategoryContract {
    interface View : BaseView<Presenter> {

        /**
         * Keeps the TextViews whose selected or unselected style the view switches.
         */
        var categoryTVs: MutableList<TextView>
        val argSingle: Boolean
        val argFrom: Int
        val argCategories: Array<Category>
        val topbar: QMUITopBar
        val frequentFL: QMUIFloatLayout
        val otherFL: QMUIFloatLayout

        /**
         * 绑定数据
         */
        fun setData()

        /**
         * 选中样式
         */
        fun selectedStyle(tv: TextView)

        /**
         * 未选中样式
         */
        fun unSeletectedStyle(tv: TextView)

        /**
         * 确认
         */
        fun confirm()

    }

    interface Presenter : BasePresenter {
        var categories: Categories

        /**
         * 加载类别信息
         */
        fun loadCategories()
    }
}
