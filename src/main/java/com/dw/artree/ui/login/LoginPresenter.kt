/*
 * Runs the login screen's logic: checking form input, requesting a captcha, and logging in by
 * captcha, as a guest or through QQ, WeChat or Weibo. Each path checks the view's input, shows
 * loading and sends a request through Domains.securityDomain. Third-party paths first authorize
 * with ShareSDK, which calls back onComplete, onCancel or onError on this presenter. Every
 * successful login ends in loginCallback, which stores tokens and the user in Prefs, sets the push
 * alias and picks the next screen, while an accepted captcha request starts a timer that posts
 * countdown events over EventBus.
 */
package com.dw.artree.ui.login

import android.util.Log

import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.Utils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.PhoneFormatCheckUtils
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.LoginInfo
import com.google.gson.GsonBuilder

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class LoginPresenter: LoginContract.Presenter {

    override fun loginJIguang() {

    }
    override var mCurrentSecond = LoginContract.SECOND_FROM
    /**
     * Posts the current value and then decrements it once per second from a Timer thread. Starting
     * at 60, the events carry 60, 59, …, 0; after posting 0 the value is −1, so the task cancels
     * itself and the value is reset to 60 for the next run. Subscribers get the events on the
     * Timer thread unless their EventBus thread mode moves them.
     */
    override fun runCountdowned() {
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                EventBus.getDefault().post(Events.CountdownEvent(mCurrentSecond--))
                if (mCurrentSecond < 0) {
                    this.cancel()
                    mCurrentSecond = LoginContract.SECOND_FROM
                }
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    override fun start() {

    }

    private lateinit var loginView:LoginContract.View

    constructor(view: LoginContract.View) {
        this@LoginPresenter.loginView = view
    }

    /**
     * An empty number is reported before the format check; the countdown and the acquired message
     * come only from onBusinessSuccess.
     */
    override fun acquireCaptcha(){
        if(loginView.mobile.length == 0){
            loginView.showMobileEmpty()
        }else if(!PhoneFormatCheckUtils.isMobile(loginView.mobile)){
            loginView.showMobileError()
        }else{
            // 请求登录验证码
            val callback:AbsCallback<Unit> = object : AbsCallback<Unit>(){
                override fun onBusinessSuccess(model:Model<Unit>) {
                    this@LoginPresenter.runCountdowned()
                    loginView.showCaptchaAcuired()
                }
            }
            Domains.securityDomain.acquireCaptchaByLogin(loginView.mobile).enqueue(callback)
        }
    }

    /**
     * Checks run in order: terms read, mobile non-empty, captcha non-empty; the first failing one
     * is shown and no request is sent. Loading is hidden in onComplete as well as in
     * loginCallback.
     */
    override fun loginByCaptcha(){
        if(!loginView.isTermRead){
            loginView.showTermUnReaded()
        }else{
            if(loginView.mobile.length == 0){
                loginView.showMobileEmpty()
            }else{
                if(loginView.captcha.length == 0){
                    loginView.showCaptchaEmpty()
                }else{
                    loginView.showLoading()
                    val Callback:AbsCallback<LoginInfo> = object : AbsCallback<LoginInfo>(){
                        override fun onBusinessSuccess(model:Model<LoginInfo>) {
                            loginCallback(model.data!!)

                        }

                        override fun onComplete() {
                            super.onComplete()
                            loginView.hideLoading()
                        }
                    }
                    Domains.securityDomain.loginByCaptcha(loginView.mobile,loginView.captcha).enqueue(Callback)
                }
            }
        }
    }

    /**
     * Each third-party login checks the terms, shows loading and hands the platform to authorize;
     * loading is hidden again in onCancel, onError or loginCallback.
     */
    override fun loginByWechat(){
        if(!loginView.isTermRead){
            loginView.showTermUnReaded()
        }else{
            loginView.showLoading()
            val wechat = ShareSDK.getPlatform(Wechat.NAME) as Platform
            authorize(wechat)
        }
    }

    override fun loginByQQ(){
        if(!loginView.isTermRead){
            loginView.showTermUnReaded()
        }else{
            loginView.showLoading()
            val qq = ShareSDK.getPlatform(QQ.NAME) as Platform
            authorize(qq)
        }
    }

    override fun loginByWeibo(){
        if(!loginView.isTermRead){
            loginView.showTermUnReaded()
        }else{
            loginView.showLoading()
            val sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME) as Platform
            authorize(sinaWeibo)
        }
    }

    override fun loginByGuest(){
        if(!loginView.isTermRead){
            loginView.showTermUnReaded()
        }else{
            loginView.showLoading()
            val callback:AbsCallback<LoginInfo> = object : AbsCallback<LoginInfo>(){
                override fun onBusinessSuccess(model:Model<LoginInfo>) {
                    loginCallback(model.data!!)
                }

                override fun onComplete() {
                    super.onComplete()
                    loginView.hideLoading()
                }
            }
            Domains.securityDomain.loginByGuest().enqueue(callback)
        }
    }

    /**
     * A still-valid authorization is removed first, so every login runs a fresh authorization and
     * onComplete reads a newly issued user ID and token.
     */
    override fun authorize(platform:Platform) {
        if(platform.isAuthValid){
            platform.removeAccount(true)
        }
        platform.setPlatformActionListener (this);
        platform.SSOSetting(false)  //设置false表示使用SSO授权方式
        platform.authorize();
    }
    companion object {
        private var TAG = "MainPresenter"
    }

    override fun onComplete(platform: Platform, action: Int, res:HashMap<String,Any?>?) {
        Log.i(TAG,"login sccessfully via third party platform, platform=${platform.toString()}");
        Log.i(TAG,res.toString())

        // An unknown platform name maps to empty type, ID and token strings.
        val thirdType = when(platform.name){
            QQ.NAME->"QQ"
            Wechat.NAME->"WECHAT"
            SinaWeibo.NAME->"WEIBO"
            else->""
        }

        val thirdUID = when(platform.name){
            QQ.NAME->platform.db.userId
            Wechat.NAME->platform.db.userId
            SinaWeibo.NAME->platform.db.userId
            else->""
        }

        val thirdToken = when(platform.name){
            QQ.NAME->platform.db.token
            Wechat.NAME->platform.db.token
            SinaWeibo.NAME->platform.db.token
            else->""
        }

        val callback:AbsCallback<LoginInfo> = object : AbsCallback<LoginInfo>(){
            override fun onBusinessSuccess(model:Model<LoginInfo>) {
                loginCallback(model.data!!)
            }

            override fun onComplete() {
                super.onComplete()
                loginView.hideLoading()
            }
        }
        // Only the type, ID and token are sent; the five remaining arguments are null.
        Domains.securityDomain.loginByThird(thirdType,thirdUID,thirdToken,null,null,null,null,null).enqueue(callback)
    }

    override fun onCancel(platForm: Platform?, action: Int) {
        loginView.hideLoading()
        Log.d(TAG,"cancel of 3rd-login: platform=${platForm} ");
    }

    override fun onError(platForm: Platform?, action: Int, t: Throwable?) {
        loginView.hideLoading()
        Log.e(TAG,"error of 3rd-login: platform=${platForm.toString()}, error=${t?.message}");
        loginView.showAuthorizeError()
    }

    /**
     * Clearing isFirstLogin makes the splash routing skip the login screen on later launches.
     */
    override fun loginCallback(loginInfo:LoginInfo){
        Prefs.userId = loginInfo.user.id
        Prefs.isFirstLogin = false
        Prefs.accessToken = loginInfo.accessToken
        Prefs.refreshToken = loginInfo.refreshToken
        Prefs.expireTime = loginInfo.expireTime
        val user = loginInfo.user
        val userJson = GsonBuilder().create().toJson(user)
        Prefs.user = userJson
        // 以用户id设置推送别名
        val result = System.currentTimeMillis().toInt()
        val tag = "artree_user_${loginInfo.user.id}"
        JPushInterface.setAlias(Utils.getApp(),result,tag)
        loginView.hideLoading()
        // isFirstModify true leads to the main screen, false to the profile modification screen.
        if(loginInfo.user.isFirstModify){
            loginView.showMainUI()
        }else{
            loginView.showModifyUI()
        }
    }
}
