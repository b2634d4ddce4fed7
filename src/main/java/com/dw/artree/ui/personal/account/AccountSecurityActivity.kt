/*
 * Shows the signed-in user's account and security screen: nickname, real-name status, bound phone
 * and the WeChat, QQ and Weibo binding icons, with rows that open the matching screens. onCreate
 * inflates the layout into the base activity's root view and sets the click handlers. onResume
 * reloads the user from CommonUtils.getUser() each time the screen returns to the foreground, so
 * changes made in the screens it opens show up on return. The phone row's handler reads the user
 * field that onResume fills.
 */
package com.dw.artree.ui.personal.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.CommonUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.User
import com.dw.artree.ui.personal.BindPhoneActivity
import com.dw.artree.ui.personal.CertRealNameActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class AccountSecurityActivity : BaseFragmentActivity() {

    /**
     * Holds the user loaded by onResume or the certification row's handler; the phone row's
     * handler reads it without reloading.
     */
    var user: User? = null
    /**
     * Each view is found in rootView on first use, so none may be touched before addRootGroupView
     * runs in onCreate.
     */
    val topbar: QMUITopBar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    val phoneRl: View by lazy {
        rootView.findViewById<RelativeLayout>(R.id.rl_phone_number)
    }

    val thirdRl: View by lazy {
        rootView.findViewById<RelativeLayout>(R.id.rl_third_bind)
    }

    val certView: View by lazy {
        rootView.findViewById<RelativeLayout>(R.id.rl_cert)
    }

    val nameTv: TextView by lazy {
        rootView.findViewById<TextView>(R.id.name_tv)
    }

    val certTv: TextView by lazy {
        rootView.findViewById<TextView>(R.id.cert_tv)
    }

    val bindPhoneTv: TextView by lazy {
        rootView.findViewById<TextView>(R.id.bind_phone_tv)
    }

    val imgWechat: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.img_wechat)
    }

    val imgQQ: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.img_qq)
    }

    val imgWeibo: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.img_weibo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lazy views below are first read, or their lookups would run before
        // the layout is added.
        addRootGroupView(R.layout.activity_account_security_layout)
        topbar.addLeftBackImageButton().setOnClickListener { view -> finish() }
        topbar.setTitle("账户与安全")
        // A non-empty mobile means a phone is already bound, so the row opens the change-phone
        // screen; otherwise it opens phone binding with the user's id.
        phoneRl.setOnClickListener {
            // 更换手机号
            if (!TextUtils.isEmpty(user!!.mobile)) {
                UpdatePhoneActivity.startUpdatePhoneAct(this)
            } else {
                // 绑定手机号
                BindPhoneActivity.start(this, user!!.id)
            }
        }
        thirdRl.setOnClickListener {
            ThirdBindActivity.startThirdBindActivity(this)
        }
        certView.setOnClickListener {
            // Reloads the user instead of using the field, so the status read here comes from
            // CommonUtils.getUser() at the time of the tap.
            user = CommonUtils.getUser()
            // 判断是否实名认证, 如有未实名，则跳转到实名认证界面
            if (user!!.cert.name == "CERTED") {
                ToastUtils.showShort("您已实名认证")
                return@setOnClickListener
            }
            startActivity(Intent(this, CertRealNameActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        user = CommonUtils.getUser()
        nameTv.text = user!!.nickname
        if (user!!.cert.name == "CERTED") {
            certTv.text = "已实名"
        } else {
            certTv.text = "去实名"
        }

        if (!TextUtils.isEmpty(user!!.mobile)) {
            // Shows the number as returned by CommonUtils.getHintMobile, followed by the change
            // label.
            bindPhoneTv.text = "${CommonUtils.getHintMobile(user!!.mobile!!)} 更改"
        } else {
            bindPhoneTv.text = "去绑定"
        }

        // Each icon is coloured when its field is non-empty and grey otherwise, so null and ""
        // both show as unbound.
        if (!TextUtils.isEmpty(user?.wechat)) {
            imgWechat.setImageResource(R.mipmap.weixin_bind)
        } else {
            imgWechat.setImageResource(R.mipmap.weixin_grey_unbind)
        }

        if (!TextUtils.isEmpty(user?.qq)) {
            imgQQ.setImageResource(R.mipmap.qq_bind)
        } else {
            imgQQ.setImageResource(R.mipmap.qq_grey_unbind)
        }

        if (!TextUtils.isEmpty(user?.weibo)) {
            imgWeibo.setImageResource(R.mipmap.weibo_bind)
        } else {
            imgWeibo.setImageResource(R.mipmap.weibo_grey_unbind)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Finishes on Back, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    companion object {

        /**
         * Passes no extras, because the screen loads the user itself in onResume.
         */
        fun startAccountSecurityAct(context: Context) {
            val intent = Intent(context, AccountSecurityActivity::class.java)
            context.startActivity(intent)
        }
    }
}
