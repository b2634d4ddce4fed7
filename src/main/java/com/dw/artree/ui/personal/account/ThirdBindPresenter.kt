/*
 * Binds and unbinds QQ, WeChat and Weibo accounts for the signed-in user, and also offers guest
 * and captcha login. A third-party bind runs in this order: a loginBy method shows loading,
 * authorize starts a ShareSDK user fetch with this presenter as listener, and onComplete turns the
 * result into a method string, id and token. It then sends the bind request and updates the cached
 * user. Unbinding needs a code from acquireCaptcha, which starts a 60-second countdown posted as
 * CountdownEvent. A successful bind or unbind ends the countdown through stopTimer, and the shared
 * timer field is replaced before each new countdown.
 */
package com.dw.artree.ui.personal.account

import android.util.Log
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.Utils
import com.dw.artree.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.LoginInfo
import com.google.gson.GsonBuilder
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.Unit
import org.greenrobot.eventbus.EventBus

class ThirdBindPresenter(private val loginView: ThirdBindContract.View) : ThirdBindContract.Presenter {
    companion object {
        private var TAG: String = "ThirdBindPresenter"

    }
    /**
     * Runs on the shared timer and posts, then decrements, starting at once and repeating every
     * 1000 ms. From SECOND_FROM it posts 60 down to 0, and with the counter then at -1 it cancels
     * only this task and restores 60.
     */
    override fun runCountdowned() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                EventBus.getDefault().post(Events.CountdownEvent(mCurrentSecond--))
                if (mCurrentSecond == -1) {
                    cancel()
                    mCurrentSecond = ThirdBindContract.SECOND_FROM
                }
            }
        }, 0, 1000)
    }

    /**
     * Posts a final 0 so subscribers see the countdown end, then cancels the whole Timer, which
     * drops any pending task, and resets the counter.
     */
    fun stopTimer() {
        EventBus.getDefault().post(Events.CountdownEvent(0))
        timer.cancel()
        mCurrentSecond = ThirdBindContract.SECOND_FROM
    }

    private var mCurrentSecond: Int = ThirdBindContract.SECOND_FROM
    var timer = Timer()


    override fun loginByGuest() {
        loginView.showLoading()
        Domains.securityDomain.loginByGuest().enqueue(object : AbsCallback<LoginInfo>() {
            override fun onBusinessSuccess(model: Model<LoginInfo>) {
                loginCallback(model.data!!)
            }

            override fun onComplete() {
                super.onComplete()
                loginView.hideLoading()
            }
        })
    }

    override fun acquireCaptcha() {

        if (loginView.mobile.isEmpty()) {
            loginView.showMobileEmpty()
            return
        }
        // The request sends no argument, so the mobile is only checked for emptiness.
        Domains.securityDomain.unbindCode().enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // java.util.Timer refuses new tasks once cancel() has run, and stopTimer cancels
                // it, so a fresh Timer must exist before each countdown is scheduled.
                timer = Timer()
                runCountdowned()
                loginView.sentVerifyCodeSuccess()
            }
        })
    }

    /**
     * Checks the mobile and then the captcha, and stops at the first empty one, so only one prompt
     * is shown.
     */
    override fun loginByCaptcha() {
        if (loginView.mobile.isEmpty()) {
            loginView.showMobileEmpty()
            return
        }

        if (loginView.captcha.isEmpty()) {
            loginView.showCaptchaEmpty()
            return
        }
        loginView.showLoading()
        Domains.securityDomain.loginByCaptcha(loginView.mobile, loginView.captcha).enqueue(object : AbsCallback<LoginInfo>() {
            override fun onBusinessSuccess(model: Model<LoginInfo>) {
                loginCallback(model.data!!)
            }

            override fun onComplete() {
                super.onComplete()
                loginView.hideLoading()
            }
        })
    }

    override fun loginByWechat() {
        loginView.showLoading()
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        authorize(platform)
    }

    override fun loginByQQ() {
        loginView.showLoading()
        val platform = ShareSDK.getPlatform(QQ.NAME)
        authorize(platform)
    }

    override fun loginByWeibo() {
        loginView.showLoading()
        val platform = ShareSDK.getPlatform(SinaWeibo.NAME)
        authorize(platform)
    }

    /**
     * Clears any valid stored authorization so the user has to authorize again. It turns SSO off
     * and registers this presenter as listener. showUser(null) then starts the flow, whose result
     * arrives in onComplete, onCancel or onError.
     */
    override fun authorize(platform: Platform) {
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
        platform.setPlatformActionListener(this)
        platform.SSOSetting(false)
        platform.showUser(null)
    }

    /**
     * Saves the session tokens, expiry and the user as JSON to Prefs.
     */
    override fun loginCallback(loginInfo: LoginInfo) {
        // 更新一些全局属性
        Prefs.userId = loginInfo.user.id
        Prefs.isFirstLogin = false
        Prefs.accessToken = loginInfo.accessToken
        Prefs.refreshToken = loginInfo.refreshToken
        Prefs.expireTime = loginInfo.expireTime
        Prefs.user = GsonBuilder().create().toJson(loginInfo.user)


        // 极光推送绑定用户别名
        JPushInterface.setAlias(Utils.getApp(), System.currentTimeMillis().toInt(), "artree_user_${loginInfo.user.id}")
    }

    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any?>?) {
        Log.i(TAG, "login sccessfully via third party platform, platform=${platform}");
        Log.i(TAG, res.toString())
        // Maps the platform name to the method string also used by unbind: "QQ", "WECHAT" or
        // "WEIBO", and empty for anything else.
        val loginMethod = when (platform?.name) {
            QQ.NAME -> "QQ"
            Wechat.NAME -> "WECHAT"
            SinaWeibo.NAME -> "WEIBO"
            else -> ""
        }
        // The QQ id comes from the platform's stored user id, while WeChat and Weibo ids come from
        // the result map's "openid" and "id" keys.
        val thirdId: String? = when (platform?.name) {
            QQ.NAME -> platform?.db?.userId
            Wechat.NAME -> res!!["openid"].toString()
            SinaWeibo.NAME -> res!!["id"].toString()
            else -> ""
        }
        // Each of the three platforms takes its token from the platform's stored auth data.
        val token: String? = when (platform?.name) {
            QQ.NAME -> platform?.db?.token
            Wechat.NAME -> platform?.db?.token
            SinaWeibo.NAME -> platform?.db?.token
            else -> ""
        }
        Domains.securityDomain.bindThirdPlatform(thirdId!!, token, loginMethod).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // A successful bind also ends any running code countdown.
                stopTimer()
                Log.i(TAG, model.toString())
                val user = CommonUtils.getUser()
                // Writes the id into the cached user's field for loginMethod, then saves the user
                // back through CommonUtils.setUser.
                when (loginMethod) {
                    "WECHAT" -> {
                        user.wechat = thirdId
                    }
                    "QQ" -> {
                        user.qq = thirdId
                    }
                    "WEIBO" -> {
                        user.weibo = thirdId
                    }
                }
                CommonUtils.setUser(user)
                loginView.bindSuccess()
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
                loginView.bindFail()
            }

            override fun onComplete() {
                super.onComplete()
                loginView.hideLoading()
            }
        })
    }

    /**
     * Cancelling the authorization only clears the loading state and shows no message.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        loginView.hideLoading()
    }

    /**
     * An authorization failure clears loading, logs the platform and error message, and asks the
     * view to show an error.
     */
    override fun onError(platform: Platform?, action: Int, t: Throwable?) {
        loginView.hideLoading()
        Log.e(TAG, "error of 3rd-login: platform=${platform.toString()}, error=${t?.message}")
        loginView.showAuthorizeError()
    }

    override fun start() {

    }

    /**
     * type uses the same strings as loginMethod. On success the countdown is stopped and the
     * matching field of the cached user is set to null before the user is saved.
     */
    override fun unbind(type: String, captcha: String?) {
        loginView.loadingDialog.show()
        Domains.securityDomain.unbindThirdPlatform(type,captcha).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                stopTimer()
                val user = CommonUtils.getUser()
                when (type) {
                    "WECHAT" -> {
                        user.wechat = null
                    }
                    "QQ" -> {
                        user.qq = null
                    }
                    "WEIBO" -> {
                        user.weibo = null
                    }
                }
                CommonUtils.setUser(user)
                loginView.unBindSuccess()
            }

            override fun onBusinessException(code: String, message: String?) {
                loginView.unBindError()
            }

            override fun onComplete() {
                super.onComplete()
                loginView.hideLoading()
            }
        })
    }
}
