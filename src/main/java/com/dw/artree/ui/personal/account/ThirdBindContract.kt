/*
 * Sets the contract between the third-party account binding screen and its presenter. The view
 * supplies the mobile and captcha inputs, a loading dialog, and callbacks for captcha, bind,
 * unbind and countdown results. The presenter also receives ShareSDK authorization results
 * directly.
 */
package com.dw.artree.ui.personal.account

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.LoginInfo
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface ThirdBindContract {
    companion object {
        /**
         * The countdown starts from this value in seconds, and the presenter resets to it after
         * each countdown.
         */
        const val SECOND_FROM = 60
    }

    interface View : BaseView<Presenter> {
        fun showLoading()
        fun hideLoading()
        fun showCaptchaEmpty()
        fun showCaptchaAcuired()
        fun showMobileEmpty()
        fun showAuthorizeError()
        val loadingDialog: QMUITipDialog
        val mobile: String
        val captcha: String
        fun bindSuccess()
        fun bindFail()
        fun sentVerifyCodeSuccess()
        fun onCountdownStart()

        fun onCountdownStop()
        fun onCountdownExecute(second: Int)
        fun subscribeCountdownEvent(event: Events.CountdownEvent)
        fun unBindSuccess()
        fun unBindError()
    }

    /**
     * Because it extends PlatformActionListener, an implementation can be registered on a Platform
     * and get its onComplete, onCancel and onError callbacks.
     */
    interface Presenter : BasePresenter, PlatformActionListener {
        fun loginByGuest()
        fun loginByCaptcha()
        fun loginByWechat()
        fun loginByQQ()
        fun loginByWeibo()
        fun acquireCaptcha()
        fun authorize(platform: Platform)
        fun loginCallback(loginInfo: LoginInfo)
        fun unbind(type:String, captcha:String?)
        fun runCountdowned()
    }
}
