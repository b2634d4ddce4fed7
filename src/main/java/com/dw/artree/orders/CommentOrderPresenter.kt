/*
 * submitData calls the view's onSUccess directly; start and displayData have empty bodies.
 */
package com.dw.artree.orders

/**
 *  评价
 */
class CommentOrderPresenter(val view: CommentOrderContract.View) : CommentOrderContract.Presenter {
    override fun start() {
    }

    override fun displayData() {
    }

    override fun submitData() {
        view.onSUccess()
    }
}
