/*
 * Defines the two sides of the phone reverification screen: the View supplies the current mobile,
 * a loading dialog and UI callbacks, and the Presenter requests codes, drives the countdown and
 * checks the code that was typed.
 */
package com.dw.artree.ui.personal.account

import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface UpdatePhoneContract {

    interface View : BaseView<Presenter> {
        val mobile: String
        val loadingDialog: QMUITipDialog
        fun next()
        fun subscribeCountdownEvent(event: Events.UpdateCountdownEvent)
        fun onCountdownStart()
        fun onCountdownExecute(second: Int)
        fun onCountdownStop()

        fun showCaptchaEmpty()
        fun showMobileEmpty()
        fun showCaptchaAcuired()
        fun verifyFail()
        fun verifySuccess()

    }

    companion object {
        /**
         * Countdown length in seconds; the activity uses it for the start label and the 60000 ms
         * click window, while the presenter and the event switch use their own literal 60.
         */
        const val SECOND_FROM = 60
    }

    interface Presenter : BasePresenter {
        fun acquireCaptcha()
        fun runCountdowned()
        fun stopCountDowned()
        fun verfiyPhone(captach: String)
    }
}
