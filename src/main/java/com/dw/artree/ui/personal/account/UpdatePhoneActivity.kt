/*
 * Screen that confirms the user's current phone number with an SMS code before opening
 * ChangePhoneNumberActivity. The activity is the View half of UpdatePhoneContract and leaves all
 * network work to UpdatePhonePresenter, which reports back through the show and verify methods.
 * The resend countdown runs in the presenter and reaches this screen only as EventBus
 * UpdateCountdownEvents, so the subscription lasts from registration in onCreate to unregistration
 * in onDestroy. Each view is looked up from rootView on first use, and onCreate first uses them
 * after addRootGroupView.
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
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.common.OnSafeClickListener
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePhoneActivity : BaseFragmentActivity(), UpdatePhoneContract.View {

    override lateinit var root: View

    /**
     * Read from the stored user on first use; because of the !!, that first read throws if the
     * user has no mobile set.
     */
    override val mobile: String by lazy { CommonUtils.getUser().mobile!! }

    /**
     * Created when the activity is constructed, with this screen as its View, so the presenter
     * already exists when onCreate runs.
     */
    override val presenter: UpdatePhoneContract.Presenter = UpdatePhonePresenter(this)

    val topbar: QMUITopBar by lazy {
        rootView.findViewById(R.id.topbar) as QMUITopBar
    }

    val verifyCodeTv: EditText by lazy {
        rootView.findViewById(R.id.captchaET) as EditText
    }

    val nextBtn: Button by lazy {
        rootView.findViewById(R.id.next_btn) as Button
    }

    val verifyCodeBtn: TextView by lazy {
        rootView.findViewById(R.id.acquireCaptchaBTN) as TextView
    }


    val phoneTv: TextView by lazy {
        rootView.findViewById(R.id.tv_phone_number) as TextView
    }

    /**
     * One dialog instance is reused: verfiyPhone shows it, and verifyFail, the presenter's success
     * callback and onComplete hide it.
     */
    override val loadingDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                // 图标
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                // 提示文字
                .setTipWord("")
                .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addRootGroupView(R.layout.activity_update_phone_layout)
        // Registration has to come before any countdown starts, because events posted while this
        // screen is unregistered are not delivered to it.
        EventBus.getDefault().register(this)

        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("更改手机号")
        topbar.addRightTextButton("联系客服", R.id.qmui_topbar_item_right).setOnClickListener{
            CommonUtils.contactService(this)
        }

        phoneTv.text = CommonUtils.getHintMobile()

        //验证码监听
        verifyCodeTv.addTextChangedListener(object : TextWatcher {
            // Runs after every edit: any non-empty code makes the next button yellow and
            // clickable, and clearing the field back to empty greys it out and makes it
            // unclickable.
            override fun afterTextChanged(p0: Editable?) {
                if (!TextUtils.isEmpty(verifyCodeTv.text.toString())) {
                    nextBtn.setBackgroundResource(R.drawable.shape_btn_yellow)
                    nextBtn.isClickable = true
                } else {
                    nextBtn.isClickable = false
                    nextBtn.setBackgroundResource(R.drawable.shape_unclick_gray_drawable)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        nextBtn.setOnClickListener {
            next()
        }
        verifyCodeBtn.setOnClickListener(acquireCaptchaListener)

    }

    /**
     * Checks for an empty code on its own, so an empty string never reaches verfiyPhone, whatever
     * state the button is in.
     */
    override fun next() {
        if (TextUtils.isEmpty(verifyCodeTv.text.toString())) {
            ToastUtils.showShort("请输入验证码")
        } else {
            presenter.verfiyPhone(verifyCodeTv.text.toString())
        }
    }

    /**
     * Events are posted from the presenter's Timer thread, and ThreadMode.MAIN delivers them on
     * the main thread so the button text can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun subscribeCountdownEvent(event: Events.UpdateCountdownEvent) {
        // A full run posts 60, 59, down to 0: 60 sets the start label, 1 to 59 update the
        // remaining seconds, and 0 restores the acquire button.
        when (event.currentSecond) {
            0 -> onCountdownStop()
            60 -> onCountdownStart()
            else -> onCountdownExecute(event.currentSecond)
        }
    }

    override fun onCountdownExecute(second: Int) {
        val times = String.format("%s秒后重试", second)
        verifyCodeBtn.text = times
    }

    override fun onCountdownStart() {
        val times = String.format("%s秒后重试", UpdatePhoneContract.SECOND_FROM)
        verifyCodeBtn.text = times
    }

    override fun onCountdownStop() {
        verifyCodeBtn.isEnabled = true
        verifyCodeBtn.text = "获取验证码"
    }

    override fun showMobileEmpty() {
        ToastUtils.showShort("请输入手机号")
        acquireCaptchaListener.lastTimeMillis = 0
    }

    override fun showCaptchaEmpty() {
        ToastUtils.showShort("请输入验证码")
    }

    override fun showCaptchaAcuired() {
        ToastUtils.showShort("验证码已发送，请注意查收")
    }

    /**
     * Only the failure path hides the dialog here; on success the presenter's callback hides it.
     */
    override fun verifyFail() {
        loadingDialog.hide()
        ToastUtils.showShort("验证码不正确，请重试")
    }
    /**
     * Setting the presenter's counter to 0 first makes the next timer tick post 0, which ends the
     * countdown instead of leaving it running behind the next screen.
     */
    override fun verifySuccess() {
        presenter.stopCountDowned()
        ChangePhoneNumberActivity.forwardChangePhoneAct(this)
    }

    /**
     * Built with SECOND_FROM * 1000 = 60000, the same span as the countdown; each click it accepts
     * asks the presenter for a new code.
     */
    val acquireCaptchaListener: OnSafeClickListener = object : OnSafeClickListener(UpdatePhoneContract.SECOND_FROM * 1000) {
        override fun onSafeClick() {
            presenter.acquireCaptcha()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
            }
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

    companion object {
        /**
         * Starts the screen with no extras; the number shown comes from CommonUtils, not from the
         * intent.
         */
        fun startUpdatePhoneAct(context: Context) {
            context.startActivity(Intent(context, UpdatePhoneActivity::class.java))
        }
    }
}
