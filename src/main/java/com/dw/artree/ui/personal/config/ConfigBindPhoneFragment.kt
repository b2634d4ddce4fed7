/*
 * Binds a phone number to the signed-in account in two steps. The captcha button checks the number
 * and requests a code; on success a Timer thread posts a CountdownEvent each second, and this
 * fragment relabels the button on the main thread, since it listens on the default EventBus from
 * onCreateView until onDestroy. The bind button sends the number and code, rewrites the cached
 * user with the new number and refreshes the tokens. It pops the fragment only after the new
 * tokens are saved.
 */
package com.dw.artree.ui.personal.config

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.PhoneFormatCheckUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.model.LoginInfo
import com.dw.artree.model.User
import com.dw.artree.ui.common.OnSafeClickListener
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

/**
 * 绑定手机号
 */
class ConfigBindPhoneFragment : BaseFragment() {
    var acquireCaptchaListener: OnSafeClickListener? = null

    lateinit var root: View

    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val mobileET: EditText by lazy { root.findViewById<EditText>(R.id.mobile_et) }
    private val captchaET: EditText by lazy { root.findViewById<EditText>(R.id.captcha_et) }
    private val acquireCaptchaBTN: QMUIRoundButton by lazy { root.findViewById<QMUIRoundButton>(R.id.acquire_captcha_btn) }
    private val bindBTN: QMUIRoundButton by lazy { root.findViewById<QMUIRoundButton>(R.id.bind_btn) }

    /**
     * Countdown value shared with the timer task. It runs down from 60 and is put back to 60 when
     * a run ends, ready for the next request.
     */
    private var mCurrentSecond = 60
    private var mTimer: Timer? = null
    private val mobile: String
        get() = mobileET.text.toString()

    private val captcha: String
        get() = captchaET.text.toString()

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_personal_config_bind_phone)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("绑定手机号")

        // Built with 60 * 1000, the same 60 seconds as the countdown that a successful request
        // starts.
        acquireCaptchaListener = object : OnSafeClickListener(60 * 1000) {
            override fun onSafeClick() {
                acquireCaptcha()
            }
        }
        acquireCaptchaBTN.setOnClickListener(acquireCaptchaListener)

        bindBTN.setOnClickListener { bindPhone() }

        // Registration must come before any countdown that runCountdowned posts, or the button
        // labels would not change.
        EventBus.getDefault().register(this)

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeCountdownEvent(event: Events.CountdownEvent) {
        // Picks the handler by value: 60 is the first tick of a run, 0 is the last, and anything
        // between updates the seconds shown.
        when (event.currentSecond) {
            0 -> onCountdownStop()
            60 -> onCountdownStart()
            else -> onCountdownExecute(event.currentSecond)
        }
    }

    private fun onCountdownStart() {
        acquireCaptchaBTN.text = String.format("%s秒后重试", 60)
        acquireCaptchaBTN.setTextColor(color(R.color.qmui_config_color_gray_4))
    }

    private fun onCountdownExecute(second: Int) {
        acquireCaptchaBTN.text = String.format("%s秒后重试", second)
    }

    private fun onCountdownStop() {
        // This re-enables the button after a run; it also restores the label and the blue
        // colour.
        acquireCaptchaBTN.isEnabled = true
        acquireCaptchaBTN.text = "获取验证码"
        acquireCaptchaBTN.setTextColor(color(R.color.qmui_config_color_blue))
    }

    private fun showMobileEmpty() {
        ToastUtils.showShort("请输入手机号")
        // Clearing here also covers acquireCaptcha's empty-number branch, where the tap sent no
        // request.
        acquireCaptchaListener?.lastTimeMillis = 0
    }

    private fun showCaptchaEmpty() {
        ToastUtils.showShort("请输入验证码")
    }

    private fun showCaptchaAcuired() {
        ToastUtils.showShort("验证码已发送，请注意查收")
    }

    private fun acquireCaptcha() {
        if (mobile.isEmpty()) {
            showMobileEmpty()
        } else if (!PhoneFormatCheckUtils.isMobile(mobile)) {
            ToastUtils.showShort("手机号不正确!")
            acquireCaptchaListener?.lastTimeMillis = 0
        } else if (mobile.length != 11) {
            ToastUtils.showShort("手机号不正确!")
            acquireCaptchaListener?.lastTimeMillis = 0
        } else {

            Domains.securityDomain.acquireCaptchaByBind(mobile)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            acquireCaptchaBTN.isEnabled = false
                            runCountdowned()
                            showCaptchaAcuired()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            acquireCaptchaListener?.lastTimeMillis = 0
                        }
                    })
        }
    }

    private fun runCountdowned() {
        // Delay 0 and period 1000 ms, so the first event fires at once. Trace: it posts 60 (the
        // value becomes 59), then 59 through 1, then 0. The decrement then leaves -1, so the task
        // cancels and resets the value to 60, giving 61 events over 60 seconds.
        val timer = Timer()
        mTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                EventBus.getDefault().post(Events.CountdownEvent(mCurrentSecond--))

                if (mCurrentSecond == -1) {
                    timer.cancel()
                    mCurrentSecond = 60
                }
            }
        }, 0, 1000)
    }


    private fun bindPhone() {
        // Only checks that both fields are non-empty; the number's format is checked in
        // acquireCaptcha, not here.
        if (mobile.isEmpty()) {
            showMobileEmpty()
            return
        }

        if (captcha.isEmpty()) {
            showCaptchaEmpty()
            return
        }

        val boundMobile = mobile
        Domains.securityDomain.bindMobile(boundMobile, captcha)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("绑定成功")

                        // Reads the cached user JSON from Prefs, sets the bound number and writes
                        // it back, so later readers of Prefs.user see the new mobile.
                        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                        user.mobile = boundMobile
                        Prefs.user = GsonBuilder().create().toJson(user, User::class.java)

                        // Requests new tokens with the stored refresh token, and !! throws if that
                        // token is null. popBackStack waits until both returned tokens are saved.
                        Domains.securityDomain.requestAccessToken(Prefs.refreshToken!!)
                                .enqueue(object : AbsCallback<LoginInfo>() {
                                    override fun onBusinessSuccess(model: Model<LoginInfo>) {
                                        Prefs.accessToken = model.data!!.accessToken
                                        Prefs.refreshToken = model.data!!.refreshToken

                                        popBackStack()
                                    }
                                })
                    }
                })

    }

}
