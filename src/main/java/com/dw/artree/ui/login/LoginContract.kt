/*
 * Defines how the login screen and its presenter work together: the view supplies form input and
 * shows outcomes, and the presenter validates input, calls the server and receives third-party
 * authorization callbacks as a PlatformActionListener.
 */
package com.dw.artree.ui.login

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.dw.artree.Events
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.LoginInfo

interface LoginContract {

    interface View : BaseView<Presenter>{
        val mobile:String
        val isTermRead:Boolean
        val captcha:String
        fun showTermUnReaded()
        fun showMobileError()
        fun showAuthorizeError()
        fun showMobileEmpty()
        fun showCaptchaEmpty()
        fun showMainUI()
        fun showModifyUI()
        fun showLoading()
        fun hideLoading()
        fun showTermUI()
        fun showCaptchaAcuired()
        fun subscribeCountdownEvent(event: Events.CountdownEvent)
        fun onCountdownExecute(second: Int)
        fun onCountdownStart()
        fun onCountdownStop()
    }

    interface Presenter:BasePresenter,PlatformActionListener{

        /**
         * Seconds left in the captcha countdown; it starts from SECOND_FROM and is reset to it
         * once the countdown passes zero.
         */
        var mCurrentSecond: Int
        fun runCountdowned()
        fun acquireCaptcha()
        fun authorize(platform: Platform)
        fun loginByCaptcha()
        fun loginByWechat()
        fun loginByQQ()
        fun loginByWeibo()
        fun loginByGuest()
        fun loginJIguang()
        fun loginCallback(loginInfo: LoginInfo)
    }

    companion object {
        /**
         * Countdown length in seconds: 60 yields events carrying 60 down to 0.
         */
        const val SECOND_FROM = 60
    }


}
