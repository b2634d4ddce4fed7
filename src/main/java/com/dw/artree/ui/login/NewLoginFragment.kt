/*
 * Login screen acting as the View of LoginContract: taps are forwarded to a LoginPresenter, which
 * reads the mobile, captcha and term inputs through the getters and answers through the show*,
 * loading and countdown callbacks. The captcha resend countdown arrives as EventBus events, so the
 * fragment registers in onCreateView and unregisters in onDestroy. The captcha button listener is
 * shared state: validation failures reset its lastTimeMillis. Leaving for the modify or main
 * screen zeroes the presenter's mCurrentSecond.
 */
package com.dw.artree.ui.login

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.main.MainActivity
import com.dw.artree.ui.personal.config.ConfigTermFragment
import com.dw.utils.CheckEditForButton
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewLoginFragment : BaseFragment(), LoginContract.View {
    override lateinit var root: View
    /**
     * Built with the fragment itself at construction, so the presenter exists before any view
     * does.
     */
    override val presenter: LoginContract.Presenter = LoginPresenter(this)

    /**
     * Each read goes to the live widget; calling this while no view exists throws on the !!
     * operator.
     */
    override val mobile: String
        get() = view!!.findViewById<EditText>(R.id.mobileET).text.toString()

    override val captcha: String
        get() = view!!.findViewById<EditText>(R.id.captchaET).text.toString()

    override val isTermRead: Boolean
        get() = view!!.findViewById<CheckBox>(R.id.termCHK).isChecked

    override fun onCreateView(): View {
        val view: View = inflate(context!!, R.layout.fragment_login_new)

        // onCreateView can run again on the same instance, and EventBus throws if an already
        // registered subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Recolours the captcha login button according to whether both the mobile and captcha
        // fields have text, as reported through allHasContent.
        CheckEditForButton(view.findViewById(R.id.loginByCaptchaBTN)).apply {
            addEditText(
                    view.findViewById(R.id.mobileET),
                    view.findViewById(R.id.captchaET)
            )

            setListener(object : CheckEditForButton.EditTextChangeListener {
                override fun allHasContent(hasContent: Boolean) {
                    if (hasContent) {
                        view.findViewById<TextView>(R.id.loginByCaptchaBTN)
                                .setTextColor(Color.parseColor("#363636"))
                        view.findViewById<TextView>(R.id.loginByCaptchaBTN)
                                .setBackgroundResource(R.drawable.shape_btn_longin_not_empty)
                    } else {
                        view.findViewById<TextView>(R.id.loginByCaptchaBTN)
                                .setTextColor(Color.parseColor("#757575"))
                        view.findViewById<TextView>(R.id.loginByCaptchaBTN)
                                .setBackgroundResource(R.drawable.shape_btn_longin_empty)
                    }
                }
            })
        }

        view.findViewById<TextView>(R.id.viewTermTV).setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                showTermUI()
            }
        })

        // Uses the shared field rather than a new listener so that showMobileEmpty and
        // showMobileError can reset its lastTimeMillis.
        view.findViewById<QMUIRoundButton>(R.id.acquireCaptchaBTN)
                .setOnClickListener(acquireCaptchaListener)

        view.findViewById<TextView>(R.id.loginByCaptchaBTN)
                .setOnClickListener(object : OnSafeClickListener() {
                    override fun onSafeClick() {
                        presenter.loginByCaptcha()
                    }
                })

        view.findViewById<TextView>(R.id.loginByQQTV).setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                presenter.loginByQQ()
            }
        })

        view.findViewById<TextView>(R.id.loginByWechatTV).setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                presenter.loginByWechat()
            }
        })

        view.findViewById<TextView>(R.id.loginByWeiboTV).setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                presenter.loginByWeibo()
            }
        })

        view.findViewById<TextView>(R.id.loginByGuestTV).setOnClickListener(object : OnSafeClickListener() {
            override fun onSafeClick() {
                presenter.loginByGuest()
            }
        })

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only here, not when the view is destroyed, means events can still arrive
        // with no view, hence the null checks in the countdown handlers.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun subscribeCountdownEvent(event: Events.CountdownEvent) {
        // 60 marks the start, 0 the end, and any other value is a tick; for example, 45 makes the
        // button read with (45) appended.
        when (event.currentSecond) {
            0 -> onCountdownStop()
            60 -> onCountdownStart()
            else -> onCountdownExecute(event.currentSecond)
        }
    }

    /**
     * Created on first use with the activity current at that time; the empty tip word leaves only
     * the loading icon.
     */
    val loadingDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("")
                .create()
    }

    /**
     * The 60 * 1000 = 60000 passed to OnSafeClickListener matches the 60-second countdown.
     */
    val acquireCaptchaListener = object : OnSafeClickListener(60 * 1000) {
        override fun onSafeClick() {
            presenter.acquireCaptcha()
        }
    }

    override fun onCountdownStart() {
        // Like onCountdownExecute, this and onCountdownStop skip the update if the event
        // arrives after the view is gone.
        view?.findViewById<QMUIRoundButton>(R.id.acquireCaptchaBTN)?.run {
            setTextColor(Color.parseColor("#BDBDBD"))
            // The 60 here is the same value whose event triggers this handler.
            text = String.format("重新获取(%s)", 60)
        }
    }

    override fun onCountdownExecute(second: Int) {
        if (view != null) {
            // The colour is set again on every tick as well as the text.
            view!!.findViewById<QMUIRoundButton>(R.id.acquireCaptchaBTN).setTextColor(Color.parseColor("#BDBDBD"))
            view!!.findViewById<QMUIRoundButton>(R.id.acquireCaptchaBTN).text = String.format("重新获取(%s)", second)
        }
    }

    override fun onCountdownStop() {
        view?.findViewById<QMUIRoundButton>(R.id.acquireCaptchaBTN)?.run {
            // Only this handler sets isEnabled; the label loses its seconds suffix.
            isEnabled = true
            setTextColor(Color.parseColor("#363636"))
            text = "重新获取"
        }
    }

    override fun showMobileEmpty() {
        ToastUtils.showShort("请输入手机号")
        // Zeroing lastTimeMillis clears the time recorded for the rejected tap.
        acquireCaptchaListener.lastTimeMillis = 0
    }

    override fun showMobileError() {
        ToastUtils.showShort("请输入正确的手机号")
        acquireCaptchaListener.lastTimeMillis = 0
    }

    override fun showCaptchaEmpty() {
        ToastUtils.showShort("请输入验证码")
    }

    override fun showCaptchaAcuired() {
        ToastUtils.showShort("验证码已发送，请注意查收")
    }

    override fun showTermUnReaded() {
        ToastUtils.showShort("未阅读用户使用协议")
    }

    override fun showAuthorizeError() {
        ToastUtils.showShort("授权时发生错误")
    }

    override fun showTermUI() {
        // Opens the terms page in a ConfigTermFragment on top of this one.
        startFragment(ConfigTermFragment.webInfo("使用条款", "http://terms.example/h5/app/agreement.html"))
    }

    override fun showModifyUI() {
        // Clears the presenter's countdown value before this screen is left.
        presenter.mCurrentSecond = 0
        startFragment(ModifyInfoFragment())
    }

    override fun showMainUI() {
        presenter.mCurrentSecond = 0
        ActivityUtils.startActivity(MainActivity::class.java)
    }

    override fun showLoading() {
        // showLoading and hideLoading share the one lazy dialog, so calling hideLoading first
        // creates the dialog just to dismiss it.
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

}
