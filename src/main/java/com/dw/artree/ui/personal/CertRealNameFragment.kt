/*
 * Collects a real name and an ID card number and submits them for real-name certification. Two
 * text watchers enable the submit button once both fields are filled enough, and a tap runs
 * certRealName. certRealName shows a loading dialog and sends the request. On result code "0" it
 * rewrites the cached user in Prefs, refreshes the access and refresh tokens, posts a sticky
 * CertRealNameEvent and pops the fragment. The dialog is hidden when the certification request
 * completes, whatever its outcome.
 */
package com.dw.artree.ui.personal

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.CertRealName
import com.dw.artree.model.LoginInfo
import com.dw.artree.model.NameLabel
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

class CertRealNameFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; the lazy views below resolve through it on first access, so none
     * of them may be read before the layout is inflated.
     */
    lateinit var root: View
    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val realNameET: EditText by lazy { root.findViewById<EditText>(R.id.real_name_et) }
    private val idcardET: EditText by lazy { root.findViewById<EditText>(R.id.idcard_et) }
    /**
     * Built on its first show, so the fragment must be attached to an activity by then.
     */
    private val tipDialog by lazy { QMUITipDialog.Builder(activity)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord("正在验证...")
        .create()
    }
    val submitTv by lazy { root.findViewById<TextView>(R.id.submit_tv) }

    override fun onCreateView(): View {
        // root must be set first, because the topbar access on the next line is the first to
        // resolve a lazy view through it.
        root = inflate(activity!!, R.layout.fragment_personal_cert_real_name)
        topbar.run {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            setTitle("实名认证")
        }

        submitTv.setOnClickListener { certRealName() }

        realNameET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Uses trimmed lengths: an 18-character ID with the name "A" enables the button,
                // while a 17-character ID leaves it as it was, even if spaces are typed around it.
                if (idcardET.text.toString().trim().length >= 18) {
                    if (realNameET.text.toString().trim().length > 0) {
                        submitTv.isEnabled = true
                        submitTv.setBackgroundResource(R.drawable.shape_btn_yellow)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Runs the same check as the name watcher, so filling the fields in either order can
        // enable the button.
        idcardET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                if (idcardET.text.toString().trim().length >= 18) {
                    if (realNameET.text.toString().trim().length > 0) {
                        submitTv.isEnabled = true
                        submitTv.setBackgroundResource(R.drawable.shape_btn_yellow)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        return root
    }

    private fun certRealName() {
        // These checks test the raw text, so a name made only of spaces passes here, while the
        // watchers trim the text first.
        if (realNameET.text.isEmpty()) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (idcardET.text.isEmpty()) {
            ToastUtils.showShort("请输入身份证号码")
            return
        }
        tipDialog.show()
        Domains.securityDomain
            .certRealName(realNameET.text.toString(),idcardET.text.toString())
            .enqueue(object : AbsCallback<CertRealName>() {
                override fun onBusinessSuccess(model: Model<CertRealName>) {
                    // Only code "0" counts as success; any other code shows the failure toast and
                    // leaves the stored data unchanged.
                    if (model.code == "0") {
                        ToastUtils.showShort("实名认证成功")

                        // Reads the cached user from its JSON in Prefs, marks it certified with
                        // the submitted name and ID, and writes it back, so later reads of
                        // Prefs.user see the certified state.
                        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                        user.cert = NameLabel("CERTED", "已认证")
                        user.realname = realNameET.text.toString()
                        user.idcard = idcardET.text.toString()

                        Prefs.user = GsonBuilder().create().toJson(user, User::class.java)

                          // get token directly
                         Domains.securityDomain
                         .requestAccessToken(Prefs.refreshToken!!)
                         .enqueue(object: AbsCallback<LoginInfo>(){
                             override fun onBusinessSuccess(model: Model<LoginInfo>) {
                                // The event is posted and the screen popped only after the new
                                // tokens are stored. Because the event is sticky, a subscriber
                                // that registers later still receives it.
                                model.data!!.run {
                                    Prefs.accessToken = accessToken
                                    Prefs.refreshToken = refreshToken
                                    EventBus.getDefault().postSticky(Events.CertRealNameEvent())
                                    popBackStack()
                                }

                             }
                         })

                    } else {
                        ToastUtils.showShort("实名认证失败")
                    }
                }

                // Closes the dialog for the certification request only; the token refresh that
                // follows runs without it.
                override fun onComplete() {
                    tipDialog.dismiss()
                }
            })
    }
}
