/*
 * A form screen that lets the signed-in user apply to become staff at the landmark whose id is
 * passed in the fragment arguments. It reads the user from Prefs as JSON, prefills the name, ID
 * card and phone fields, and disables those fields when the user is already certified. The confirm
 * button stays enabled only while all three fields hold text. On confirm, a certified user submits
 * straight away; an uncertified one first runs real-name certification, which rewrites the stored
 * user and refreshes the access token before submitting. The label of the chosen radio button is
 * kept in reason and sent along with the phone number.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.model.CertRealName
import com.dw.artree.model.LoginInfo
import com.dw.artree.model.NameLabel
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rengwuxian.materialedittext.MaterialEditText

class LandmarkApplyForStaffFragment : BaseFragment() {

    lateinit var root : View

    /**
     * Read on first access, so the fragment must already carry the bundle that start() builds, or
     * the !! throws.
     */
    val argLandmarkId by lazy { arguments!!.getLong(ARG_LANDMARK_ID) }

    /**
     * These lookups resolve against root, so they may only be touched after onCreateView has
     * assigned it.
     */
    val topbar : QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val nameET : MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.name_et) }
    val idcardET : MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.idcard_et) }
    val phoneET : MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.phone_et) }
    val option1RB : RadioButton by lazy { root.findViewById<RadioButton>(R.id.option1_rb) }
    val option2RB : RadioButton by lazy { root.findViewById<RadioButton>(R.id.option2_rb) }
    val option3RB : RadioButton by lazy { root.findViewById<RadioButton>(R.id.option3_rb) }
    val confirmTV : TextView by lazy { root.findViewById<TextView>(R.id.confirm_tv) }
    /**
     * Starts as option1's label in setUIData and is replaced when another option is clicked, so it
     * is set before commit can run.
     */
    var reason : String? = null

    /**
     * Built once on first use and reused by every certification attempt; it is shown only around
     * the certification request.
     */
    private val tipDialog : QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在验证...")
                .create()
    }

    override fun onCreateView(): View {
        root = activity.inflate(R.layout.fragment_found_landmark_apply_for_staff)

        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle("申请工作人员")

        // Runs before the watchers are attached, so its setText calls do not trigger checkCommit;
        // setUIData calls checkCommit itself at its end.
        setUIData()

        nameET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCommit()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        idcardET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkCommit()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        phoneET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                checkCommit()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // All three branches do the same thing: if the clicked button is checked after the click,
        // its label becomes the reason.
        for (rb in listOf(option1RB,option2RB,option3RB)){
            rb.setOnClickListener {
                val rb = it as RadioButton
                val checked = rb.isChecked
                when(it.id){
                    R.id.option1_rb -> if (checked) reason = rb.text.toString()
                    R.id.option2_rb -> if (checked) reason = rb.text.toString()
                    R.id.option3_rb -> if (checked) reason = rb.text.toString()
                }
            }
        }

        confirmTV.setOnClickListener {
            // The user is re-read from Prefs on each click, so a certification saved by an earlier
            // click is seen here. Only "UNCERT" leads to certification; any other cert name,
            // including "CERTED", submits directly.
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            if(user.cert.name.equals("UNCERT")){
                certRealName()
            }else{
                commit()
            }

        }
        return root
    }

    fun setUIData(){
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        nameET.setText(user.realname)
        idcardET.setText(user.idcard)
        phoneET.setText(user.mobile)
        reason = option1RB.text.toString()
        if(user.cert.name.equals("CERTED")){
            nameET.isEnabled = false
            idcardET.isEnabled = false
            phoneET.isEnabled = false
        }
        checkCommit()
    }
    fun checkCommit(){
        // Example: name "Li", ID card empty, phone filled gives false, so the button is disabled
        // and takes the content background colour instead of blue.
        val enableCommit = nameET.text!!.isNotEmpty() && idcardET.text.isNotEmpty() && phoneET.text.isNotEmpty()
        confirmTV.isEnabled = enableCommit
        confirmTV.setBackgroundColor(color(if(enableCommit) R.color.qmui_config_color_blue else R.color.app_content_bg))
    }
    /**
     * Checks the name and then the ID card, stopping with a toast at the first empty field. The
     * phone is not checked here.
     */
    private fun certRealName(){
        if (nameET.text!!.isEmpty()) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (idcardET.text!!.isEmpty()){
            ToastUtils.showShort("请输入身份证号码")
            return
        }
        tipDialog.show()
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        val idcard = if(user.cert.name.equals("CERTED")){
            user.idcard
        }else{
            idcardET.text.toString()
        }
        Domains.securityDomain.certRealName(nameET.text.toString(), idcard)
                .enqueue(object : AbsCallback<CertRealName>(){
                    override fun onBusinessSuccess(model: Model<CertRealName>) {
                        // Code "0" counts as success. The stored user is updated from the current
                        // field values before the token refresh, and commit() runs only inside the
                        // refresh callback, after the new tokens are saved.
                        if (model.code == "0"){
                            // 实名认证成功后，更新用户信息
                            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                            user.cert = NameLabel("CERTED", "已认证")
                            user.realname = nameET.text.toString()
                            user.idcard = idcardET.text.toString()
                            Prefs.user = GsonBuilder().create().toJson(user, User::class.java)

                            // 刷新 accesstoken
                            Domains.securityDomain.requestAccessToken(Prefs.refreshToken!!)
                                    .enqueue(object : AbsCallback<LoginInfo>(){
                                        // If the refresh does not reach this success callback, the
                                        // application is not submitted and no message is shown
                                        // here.
                                        override fun onBusinessSuccess(model: Model<LoginInfo>) {
                                            val data = model.data!!
                                            Prefs.accessToken = data.accessToken
                                            Prefs.refreshToken = data.refreshToken

                                            commit()
                                        }
                                    })
                        }else{
                            ToastUtils.showShort("实名认证失败")
                        }
                    }

                    // Dismisses the dialog once certification finishes, whatever the result. The token
                    // refresh and commit() then run with no loading dialog shown.
                    override fun onComplete() {
                        tipDialog.dismiss()
                    }
                })
    }
    /**
     * Sends the landmark id, the phone field text and reason. On success it shows a toast and
     * leaves the screen; on a business error it runs the base handling and then toasts the
     * server's message.
     */
    fun commit(){
        Domains.landmarkDomain.applyForStaff(argLandmarkId, phoneET.text.toString(), reason!!)
                .enqueue(object : AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        ToastUtils.showShort("已提交工作人员申请，请耐心等待审核")
                        popBackStack()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                        ToastUtils.showShort(message)
                    }
                })
    }

    companion object {
        const val ARG_LANDMARK_ID = "landmarkId"
        /**
         * Creates the fragment with the landmark id under ARG_LANDMARK_ID and pushes it onto the
         * given activity. This is where argLandmarkId gets its value.
         */
        fun start(context: BaseFragmentActivity, landmarkId : Long){
            val fragment = LandmarkApplyForStaffFragment()
            val args = Bundle()
            args.putLong(ARG_LANDMARK_ID, landmarkId)
            fragment.arguments = args
            context.startFragment(fragment)
        }
    }
}
