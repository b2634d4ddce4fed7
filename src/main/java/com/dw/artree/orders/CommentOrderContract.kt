/*
 * Declares the review screen's presenter operations and the view's presenter, adapter and success
 * callback.
 */
package com.dw.artree.orders

import com.dw.artree.base.BasePresenter

/**
 *  评价
 */
interface CommentOrderContract {
    interface Presenter : BasePresenter {
        fun displayData()
        fun submitData()
    }

    interface View {
        val presenter: Presenter
        val adapter: CommentOrderAdapter
        fun onSUccess()
    }
}
