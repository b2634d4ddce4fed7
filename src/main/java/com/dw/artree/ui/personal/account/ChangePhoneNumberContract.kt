/*
 * Pairs the phone-change screen with its presenter. The view forwards user actions and exposes the
 * entered mobile and a loading dialog, and the presenter answers through the view's show* and
 * change* callbacks.
 */
package com.dw.artree.ui.personal.account

import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface ChangePhoneNumberContract {

    companion object {
        /**
         * Countdown start value in seconds. The view treats an event carrying this value as the
         * start and 0 as the end.
         */
        const val SECOND_FROM = 60
    }

    interface Presenter : BasePresenter {

        fun runCountdowned()

        /**
         * Called by the view on a successful change, just before the screen finishes.
         */
        fun cancelRunCountdowned()

        fun acquireCaptcha()

        fun changeNewPhone(captach: String)

    }

    interface View : BaseView<Presenter> {

        val mobile: String

        val loadingDialog: QMUITipDialog

        fun next()

        /**
         * 手机号为空
         */
        fun showMobileEmpty()

        /**
         * 验证码已获取
         */
        fun showCaptchaAcuired()

        /**
         * 验证码为空
         */
        fun showCaptchaEmpty()

        /**
         * 重新获取验证码倒计时结束
         */
        fun onCountdownStop()

        /**
         * 重新获取验证码倒计时开始
         */
        fun onCountdownStart()

        /**
         * 倒计时
         */
        fun onCountdownExecute(second: Int)

        fun changeFail(msg: String)

        fun changeSuccess()

        fun subscribeCountdownEvent(event: Events.ChangePhoneCountdownEvent)

    }

}
