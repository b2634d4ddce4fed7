/*
 * Drives the second step of changing the account's phone number. The user enters a new number and
 * a captcha, and the screen passes them to ChangePhoneNumberPresenter through the
 * ChangePhoneNumberContract.View methods it implements. The presenter answers through the show*
 * and change* callbacks. The resend countdown arrives as sticky EventBus events, which
 * subscribeCountdownEvent maps onto the captcha button's label. Views are looked up lazily from
 * rootView, so they can only be used after addRootGroupView has run in onCreate.
 */
package com.dw.artree.ui.personal.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.AppManager
import com.dw.artree.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.common.OnSafeClickListener
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改手机号步骤 2
 */
class ChangePhoneNumberActivity : BaseFragmentActivity(), ChangePhoneNumberContract.View {


    companion object {
        /**
         * Starts the screen from any Context with a plain explicit intent that carries no extras.
         */
        fun forwardChangePhoneAct(context: Context) {
            val homeIntent = Intent(context, ChangePhoneNumberActivity::class.java)
            context.startActivity(homeIntent)
        }
    }

    /**
     * Created when the activity object is constructed, with this activity passed as the view the
     * presenter calls back into.
     */
    override val presenter: ChangePhoneNumberContract.Presenter = ChangePhoneNumberPresenter(this)

    override lateinit var root: View

    /**
     * Read afresh on each access, so it is the phone field's text as it stands now; changeSuccess
     * reads it to save the new number.
     */
    override val mobile
        get() = rootView.findViewById<EditText>(R.id.phoneET).text.toString()

    val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    val phoneET by lazy { rootView.findViewById<EditText>(R.id.phoneET) }

    val verifyCodeTv by lazy { rootView.findViewById<EditText>(R.id.captchaET) }

    val nextBtn by lazy { rootView.findViewById<Button>(R.id.next_btn) }

    val acquireCaptchaBTN by lazy { rootView.findViewById<TextView>(R.id.acquireCaptchaBTN) }

    /**
     * Loading spinner with an empty tip word, exposed through the contract View.
     */
    override val loadingDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("")
                .create()
    }

    /**
     * Built with 60000. The captcha button's own click handler checks the number first and then
     * hands the click to this listener's onClick; onSafeClick is where the presenter is asked for
     * a captcha.
     */
    val acquireCaptchaListener: OnSafeClickListener = object : OnSafeClickListener(60000) {
        override fun onSafeClick() {
            presenter.acquireCaptcha()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything below, because every lazy view property searches rootView for
        // its id.
        addRootGroupView(R.layout.activity_change_phonenumber_layout)


        // Registered after the layout is in place, because a sticky countdown event is delivered
        // right away on registration and its handler writes to acquireCaptchaBTN.
        EventBus.getDefault().register(this)

        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("更改手机号")

        /**
         * 输入框内容发生变化的时候
         */
        phoneET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Next stays clickable only when the phone text is exactly 11 characters and the
            // captcha is not empty; a 10-character number or an empty captcha greys it out. The
            // captcha watcher runs the same check, so typing in either field updates the button.
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(phoneET.text.toString())
                        || phoneET.text.toString().length != 11
                        || TextUtils.isEmpty(verifyCodeTv!!.text.toString())
                ) {
                    nextBtn!!.isClickable = false
                    nextBtn!!.setBackgroundResource(R.drawable.shape_unclick_gray_drawable)
                } else {
                    nextBtn!!.setBackgroundResource(R.drawable.shape_btn_yellow)
                    nextBtn!!.isClickable = true
                }
            }
        })

        // Mirrors the phone watcher; until either field changes, the button keeps whatever state
        // the layout gives it.
        verifyCodeTv!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(phoneET!!.text.toString())
                        || phoneET!!.text.toString().length != 11
                        || TextUtils.isEmpty(verifyCodeTv!!.text.toString())
                ) {
                    nextBtn!!.isClickable = false
                    nextBtn!!.setBackgroundResource(R.drawable.shape_unclick_gray_drawable)
                } else {
                    nextBtn!!.setBackgroundResource(R.drawable.shape_btn_yellow)
                    nextBtn!!.isClickable = true
                }
            }
        })


        /**
         *
         * 获取验证码事件
         */
        acquireCaptchaBTN.setOnClickListener {
            val mobile = phoneET.text.toString()
            // Checks run in order and stop at the first failure: empty, not 11 characters, not
            // starting with 1, then the second character.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mobile.length != 11) {
                ToastUtils.showShort("手机号必须为11位数字")
                return@setOnClickListener
            }
            if (!mobile.startsWith("1")) {
                ToastUtils.showShort("手机号必须以1开头")
                return@setOnClickListener
            }
            // For "13800000000" the second character '3' is found at index 0 of this string, so
            // the click is passed on; for "12000000000" indexOf gives -1 and only the long toast
            // shows.
            val str = "345678"
            val phonenumberSecond = mobile[1]
            if (str.indexOf(phonenumberSecond) > -1) {
                //合格的手机号
                acquireCaptchaListener.onClick(acquireCaptchaBTN)
            } else {
                ToastUtils.showLong("手机号第二位必须是3,4,5,6,7,8中的一位数字")
            }
        }
        /**
         * 下一步事件
         */
        nextBtn.setOnClickListener {
            // next() asks the presenter to change the number using the captcha. The following line
            // only builds a request with the phone and the captcha; it is never enqueued.
            next()
            Domains.securityDomain.changeNewPhone(phoneET.text.toString(),verifyCodeTv.text.toString())
        }
    }

    /**
     * Only the captcha is passed; the presenter can read the number through the contract's mobile
     * property.
     */
    override fun next() = presenter.changeNewPhone(verifyCodeTv.text.toString())


    override fun showMobileEmpty() {
        ToastUtils.showShort("请输入手机号")
        acquireCaptchaListener.lastTimeMillis = 0
    }

    override fun showCaptchaAcuired() {
        ToastUtils.showShort("验证码已发送，请注意查收")
    }

    override fun showCaptchaEmpty() {
        ToastUtils.showShort("请输入验证码")
    }

    override fun onCountdownStop() {
        acquireCaptchaBTN.isEnabled = true
        acquireCaptchaBTN.text = "获取验证码"
    }

    override fun onCountdownStart() {
        // Shows the starting value, e.g. "60秒后重试" when SECOND_FROM is 60.
        acquireCaptchaBTN.text = String.format("%s秒后重试", ChangePhoneNumberContract.SECOND_FROM)
    }

    override fun onCountdownExecute(second: Int) {
        acquireCaptchaBTN.text = String.format("%s秒后重试", second)
    }

    override fun changeFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun changeSuccess() {
        ToastUtils.showShort("更换成功")

        val user = CommonUtils.getUser()
        // The saved user takes the mobile value, which is the phone field's current text.
        user.mobile = mobile
        CommonUtils.saveUser(user)

        // Also closes UpdatePhoneActivity through AppManager and stops the countdown, so finishing
        // this screen does not fall back to UpdatePhoneActivity.
        AppManager.getAppManager().finishActivity(UpdatePhoneActivity::class.java)
        presenter.cancelRunCountdowned()
        finish()
    }

    /**
     * Sticky with main-thread delivery, so the latest countdown event reaches this screen even if
     * it was posted before registration, and the handler can touch views directly. SECOND_FROM
     * starts the label, 0 restores "获取验证码" and re-enables the button, and any other value, e.g.
     * 42, shows "42秒后重试".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun subscribeCountdownEvent(event: Events.ChangePhoneCountdownEvent) {
        when (event.currentSecond) {
            ChangePhoneNumberContract.SECOND_FROM -> onCountdownStart()
            0 -> onCountdownStop()
            else -> onCountdownExecute(event.currentSecond)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity and then still goes on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) run {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Unregistering before super.onDestroy keeps countdown events, which the running Timer can
     * still post, from reaching a destroyed screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
