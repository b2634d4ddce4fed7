/*
 * Lets the user link or unlink WeChat (微信), QQ and Weibo (微博) accounts, with the actual requests
 * made through ThirdBindPresenter. A row tap goes to unbindLogic, which either asks the presenter
 * to log in and bind that platform or opens one of two unbind dialogs. Both dialogs end in
 * unbindByPlatfromName and then presenter.unbind. The presenter reports back through the View
 * overrides, and the bind or unbind results redraw the rows through setViewProperty. The countdown
 * callbacks dereference showEditUnbindDialogBuilder with !!, so the captcha dialog must exist
 * before any countdown event arrives.
 */
package com.dw.artree.ui.personal.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.User
import com.dw.artree.ui.common.OnSafeClickListener
import com.dw.artree.ui.personal.BindPhoneActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：第三方账号绑定
 */
class ThirdBindActivity : BaseFragmentActivity(), ThirdBindContract.View {

    /**
     * Holds the shown captcha dialog so callUnbind can dismiss it before sending the unbind
     * request.
     */
    var qmuiDialog: QMUIDialog? = null
    override lateinit var root: View
    /**
     * Rebuilt on every captcha unbind; the countdown, captcha and sent-code callbacks all read
     * views from the latest instance.
     */
    var showEditUnbindDialogBuilder: DialogUtils.ShowEditUnbindDialogBuilder? = null
    /**
     * Cached copy of CommonUtils.getUser(), reloaded by unbindLogic, getBindThirdPlatformNum and
     * setViewProperty before each use.
     */
    var user: User? = null

    override val presenter: ThirdBindContract.Presenter = ThirdBindPresenter(this)

    val topbar: QMUITopBar by lazy {rootView.findViewById<QMUITopBar>(R.id.topbar)}
    val phoneRl: View by lazy {rootView.findViewById<RelativeLayout>(R.id.rl_phone_number)}
    val thirdRl: View by lazy {rootView.findViewById<RelativeLayout>(R.id.rl_third_bind)}
    val certView: View by lazy {rootView.findViewById<RelativeLayout>(R.id.rl_cert)}
    val bindWechatTv: TextView by lazy {rootView.findViewById<TextView>(R.id.bind_wechat_tv)}
    val bindQQTv: TextView by lazy {rootView.findViewById<TextView>(R.id.bind_qq_tv)}
    val bindWeiboTv: TextView by lazy {rootView.findViewById<TextView>(R.id.bind_weibo_tv)}
    val imgWechat: ImageView by lazy {rootView.findViewById<ImageView>(R.id.img_wechat)}
    val imgQQ: ImageView by lazy {rootView.findViewById<ImageView>(R.id.img_qq)}
    val imgWeibo: ImageView by lazy {rootView.findViewById<ImageView>(R.id.img_weibo)}
    val ll_frame: View by lazy {rootView.findViewById<LinearLayout>(R.id.ll_frame)}

    override val loadingDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("")
                .create()
    }

    //获取验证码，60秒内防重复点击
    val acquireCaptchaListener = object : OnSafeClickListener(60000) {
        override fun onSafeClick() {
            presenter.acquireCaptcha()
        }
    }

    /**
     * Lazy, so the mobile number is read once, on the presenter's first access; both !! throw if
     * there is no user or no mobile.
     */
    override val mobile: String by lazy { CommonUtils.getUser()!!.mobile!! }

    /**
     * Lazy, so the code box text is read once, on first access, and needs the dialog builder to
     * exist by then.
     */
    override val captcha: String by lazy { showEditUnbindDialogBuilder!!.getVerifyCodeView().text.toString() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_bind_third_platform_layout)
        // Registers for CountdownEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("第三方绑定")
        setViewProperty()

        // The rows map to platforms as shown: rl_phone_number goes to 微信, rl_third_bind to QQ and
        // rl_cert to 微博.
        phoneRl.setOnClickListener {
            unbindLogic("微信")
        }
        thirdRl.setOnClickListener {
            unbindLogic("QQ")
        }
        certView.setOnClickListener {
            unbindLogic("微博")
        }

    }

    /**
     * An unlinked platform goes straight to the presenter's login, which binds it. A linked one is
     * unbound in a way that depends on how many platforms are linked and whether a mobile number
     * exists. For example, with WeChat and QQ linked and no mobile, num is 2, so tapping WeChat
     * shows the plain confirm dialog.
     */
    fun unbindLogic(platformName: String) {
        user = CommonUtils.getUser()
        if ((platformName == "微信") && TextUtils.isEmpty(user?.wechat)) {
            presenter.loginByWechat()
            return
        }
        if (platformName == "QQ" && TextUtils.isEmpty(user?.qq)) {
            presenter.loginByQQ()
            return
        }
        if (platformName == "微博" && TextUtils.isEmpty(user?.weibo)) {
            presenter.loginByWeibo()
            return
        }
        // The tapped platform is linked at this point, so num is at least 1 and the num == 0 case
        // does nothing.
        val num = getBindThirdPlatformNum()
        if (num > 1) {
            if (TextUtils.isEmpty(user!!.mobile)) {
                justUnbindThirdAccount(platformName)
            } else {
                unbindThirdAccountVerifyPhone(platformName)
            }
        } else {
            if (num == 1) {
                if (!TextUtils.isEmpty(user!!.mobile)) {
                    unbindThirdAccountVerifyPhone(platformName)
                } else {
                    // The last linked platform with no mobile number is never unbound here; the
                    // user is sent to bind a phone instead.
                    BindPhoneActivity.start(this, user!!.id)
                }
            }
        }
    }

    /**
     * 绑定2个以上第三方账号，或1个第三方，但有手机号的情况
     * @param platformName 解绑类型
     */
    fun unbindThirdAccountVerifyPhone(platformName: String) {
        // Drops the old builder so late callbacks cannot reach a dialog that has already closed.
        showEditUnbindDialogBuilder = null
        showEditUnbindDialogBuilder = DialogUtils.ShowEditUnbindDialogBuilder(this, user!!.nickname, object : UnbindCallbackListener {
            override fun callUnbind() {
                // An empty code keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(showEditUnbindDialogBuilder?.getVerifyCodeView()?.text.toString())) {
                    ToastUtils.showShort("请输入验证码")
                    return
                }
                qmuiDialog?.dismiss()
                unbindByPlatfromName(platformName, showEditUnbindDialogBuilder?.getVerifyCodeView()?.text.toString())
            }

            override fun cancel() {}
        }, acquireCaptchaListener)
        qmuiDialog = showEditUnbindDialogBuilder!!.show()
    }

    /**
     * 绑定2个以上第三方账号，但没有手机号的情况
     * @param platformName 解绑类型
     */
    fun justUnbindThirdAccount(platformName: String) {
        // No captcha is asked, so null is passed as the code.
        DialogUtils.showUnbindDialog(this, null,
                "确定要解绑$platformName", "取消",
                "解绑",
                object : UnbindCallbackListener {
                    override fun callUnbind() {
                        unbindByPlatfromName(platformName, null)
                    }

                    override fun cancel() {}

                })
    }

    /**
     * Called by the presenter after the code is sent; writes the masked number from CommonUtils
     * into the dialog's message view.
     */
    override fun sentVerifyCodeSuccess() {
        showEditUnbindDialogBuilder?.getMsgView()?.setText("验证码已成功发送到手机号为\n" +
                CommonUtils.getHintMobile(CommonUtils.getUser().mobile ?: "") + "请注意查收")
    }

    /**
     * 按平台名称解绑
     * @param type      绑定平台名称
     * @param captchar  解绑验证码
     */
    fun unbindByPlatfromName(type: String, captchar: String?) {
        // Maps the shown names to the request values; any other name leaves platform null, and the
        // !! below throws.
        var platform: String? = null
        if (type == "微信") {
            platform = "WECHAT"
        } else if (type == "QQ") {
            platform = "QQ"
        } else if (type == "微博") {
            platform = "WEIBO"
        }
       presenter.unbind(platform!!,captchar)
    }

    /**
     * Counts the platforms with a non-empty id, from 0 to 3, using a freshly loaded user; the !!
     * throws if no user is stored.
     */
    fun getBindThirdPlatformNum(): Int {
        user = CommonUtils.getUser()
        var num = 0
        if (!TextUtils.isEmpty(user!!.wechat)) {
            num++
        }
        if (!TextUtils.isEmpty(user!!.weibo)) {
            num++
        }
        if (!TextUtils.isEmpty(user!!.qq)) {
            num++
        }
        return num
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows after returning from a login screen or BindPhoneActivity, when the
        // stored user may have changed.
        setViewProperty()
    }

    /**
     * 设置三个第三方的页面显示
     */
    fun setViewProperty() {
        user = CommonUtils.getUser()

        if (!TextUtils.isEmpty(user?.wechat)) {
            bindWechatTv.text = "解绑"
            imgWechat.setImageResource(R.mipmap.weixin_bind)
        } else {
            bindWechatTv.text = "绑定"
            imgWechat.setImageResource(R.mipmap.weixin_grey_unbind)
        }
        if (!TextUtils.isEmpty(user?.qq)) {
            bindQQTv.text = "解绑"
            imgQQ.setImageResource(R.mipmap.qq_bind)
        } else {
            bindQQTv.text = "绑定"
            imgQQ.setImageResource(R.mipmap.qq_grey_unbind)
        }
        if (!TextUtils.isEmpty(user?.weibo)) {
            bindWeiboTv.text = "解绑"
            imgWeibo.setImageResource(R.mipmap.weibo_bind)
        } else {
            bindWeiboTv.text = "绑定"
            imgWeibo.setImageResource(R.mipmap.weibo_grey_unbind)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun subscribeCountdownEvent(event: Events.CountdownEvent) {
        // 60 marks the start and 0 or -100 the stop; any other value is the seconds left. For
        // example, 45 shows "45秒后重试".
        when (event.currentSecond) {
            -100 -> onCountdownStop()
            60 -> {
                onCountdownStart()
            }
            0 -> onCountdownStop()
            else -> onCountdownExecute(event.currentSecond)
        }
    }

    override fun onCountdownStart() {
        showEditUnbindDialogBuilder!!.sentTv!!.text = String.format("%s秒后重试", 60)
    }

    override fun onCountdownExecute(second: Int) {
        showEditUnbindDialogBuilder!!.sentTv?.text = String.format("%s秒后重试", second)
    }

    override fun onCountdownStop() {
        // Resets the click guard so a new code can be requested at once instead of waiting out the
        // 60000 ms window.
        acquireCaptchaListener.resetlastTimeMillis()
        val sentTv = showEditUnbindDialogBuilder!!.sentTv!!
        sentTv.isEnabled = true
        sentTv.text = "获取验证码"
    }

    override fun showMobileEmpty() {
        ToastUtils.showShort("请输入手机号")
        // Clearing the last click time lets the user tap again right away after the empty-mobile
        // error.
        acquireCaptchaListener.lastTimeMillis = 0
    }

    override fun showCaptchaEmpty() {
        ToastUtils.showShort("请输入验证码")
    }

    override fun showCaptchaAcuired() {
        ToastUtils.showShort("验证码已发送，请注意查收")
    }

    override fun showAuthorizeError() {
        ToastUtils.showShort("未安装应用")
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    override fun bindSuccess() {
        // Reloads the user and redraws the rows so the newly linked platform shows 解绑.
        setViewProperty()
        CommonUtils.showCusViewToast(R.mipmap.bind_succeed, R.string.bind_succeed)
    }

    override fun bindFail() {
        CommonUtils.showCusViewToast(R.mipmap.bind_failed, R.string.bind_fail)
    }

    override fun unBindSuccess() {
        setViewProperty()
        CommonUtils.showCusViewToast(R.mipmap.bind_succeed, R.string.unbind_succeed)
    }

    override fun unBindError() {
        CommonUtils.showCusViewToast(R.mipmap.bind_failed, R.string.unbind_fail)
    }

    override fun getContextViewId(): Int = R.id.root_id

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity, and the event is still passed on to the super class.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }



    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Starts the screen from any Context; no extras are needed because all state comes from
         * CommonUtils.getUser().
         */
        fun startThirdBindActivity(context: Context) {
            context.startActivity(Intent(context, ThirdBindActivity::class.java))
        }
    }


}
