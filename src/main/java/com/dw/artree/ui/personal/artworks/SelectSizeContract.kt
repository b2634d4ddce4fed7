/*
 * Declares the view and presenter pair for a size screen: the view exposes a top bar, three
 * EditText fields, two sets of integer length, width and height values, and confirm().
 */
package com.dw.artree.ui.personal.artworks

import android.widget.EditText

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.qmuiteam.qmui.widget.QMUITopBar

interface SelectSizeContract {

    interface Presenter : BasePresenter

    interface View : BaseView<Presenter> {
        fun confirm()

        val topbar: QMUITopBar
        val lengthET: EditText
        val widthET: EditText
        val heightET: EditText

        val argLength: Int
        val argWidth: Int
        val argHeight: Int

        val length: Int
        val width: Int
        val height: Int
    }
}
