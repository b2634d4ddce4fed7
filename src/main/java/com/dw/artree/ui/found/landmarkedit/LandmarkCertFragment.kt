/*
 * Shows the contact and real-name form that ends the landmark edit flow, and sends the landmark to
 * the server. The landmark arrives as a sticky event while the fragment is started, and the form
 * is prefilled from the user JSON kept in Prefs. Pressing commit either submits at once or, for an
 * unverified user, first runs real-name verification; that callback refreshes the tokens and then
 * calls commit. commit chooses add or modify from the landmark id, and the matching callback opens
 * the audit screen.
 */
package com.dw.artree.ui.found.landmarkedit

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.model.Landmark
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.rengwuxian.materialedittext.MaterialEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LandmarkCertFragment : BaseFragment() {
    /**
     * Set only by the sticky event subscriber; commit requires it to be non-null.
     */
    var landmark: Landmark? = null

    companion object {

        fun start(context: BaseFragmentActivity) {
            context.startFragment(LandmarkCertFragment())
        }
    }

    /**
     * Assigned in onCreateView, and every lazy view lookup below reads it, so none of them may be
     * touched before the layout is inflated.
     */
    lateinit var root: View
    val nameET by lazy { root.findViewById<MaterialEditText>(R.id.name_et) }
    val idcardET by lazy { root.findViewById<MaterialEditText>(R.id.idcard_et) }
    val phoneET by lazy { root.findViewById<MaterialEditText>(R.id.phone_et) }
    val option1RB by lazy { root.findViewById<RadioButton>(R.id.option1_rb) }
    val option2RB by lazy { root.findViewById<RadioButton>(R.id.option2_rb) }
    val option3RB by lazy { root.findViewById<RadioButton>(R.id.option3_rb) }
    val lastTV by lazy { root.findViewById<TextView>(R.id.last_tv) }
    val commitTV by lazy { root.findViewById<TextView>(R.id.commit_tv) }
    /**
     * Text of the chosen radio option, sent with the submission; setUIData sets it to the first
     * option by default.
     */
    var reason: String? = null

    /**
     * certRealName shows the verifying dialog and CertRealNameCallback dismisses it. commit shows
     * the submit dialog and the commit callbacks dismiss it.
     */
    internal val tipDialog by lazy { QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在验证...").create() }
    internal val submitTipDialog by lazy { QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("正在提交数据...").create() }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_found_landmark_cert)
        // Runs before any text watcher is attached, so prefilling the fields fires no watcher; it
        // ends with its own checkCommit call.
        setUIData()
        phoneET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                checkCommit()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Each option stores its label as reason only when the click leaves it checked; all three
        // branches do the same thing.
        for (radioButton in listOf(option1RB, option2RB, option3RB)) {
            radioButton.setOnClickListener { button ->
                val radioButton = button as RadioButton
                val isChecked = radioButton.isChecked
                when (button.getId()) {
                    R.id.option1_rb -> if (isChecked) {
                        reason = radioButton.text.toString()
                    }
                    R.id.option2_rb -> if (isChecked) {
                        reason = radioButton.text.toString()
                    }
                    R.id.option3_rb -> if (isChecked) {
                        reason = radioButton.text.toString()
                    }
                }
            }
        }
        // Turns the button on once the trimmed ID has at least 18 characters and the trimmed name
        // is not blank. For example, a 17-character ID leaves the button as it was.
        nameET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val idcard = idcardET.getText().toString()
                if (idcard.trim { it <= ' ' }.length >= 18) {
                    val name = nameET.getText().toString()
                    if (name.trim { it <= ' ' }.length > 0) {
                        commitTV.setEnabled(true)
                        commitTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Uses the same check as the name watcher, so an edit to either field can enable the
        // button.
        idcardET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val idcard = idcardET.getText().toString()
                if (idcard.trim { it <= ' ' }.length >= 18) {
                    val name = nameET.getText().toString()
                    if (name.trim { it <= ' ' }.length > 0) {
                        commitTV.setEnabled(true)
                        commitTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        lastTV.setOnClickListener {
            popBackStack()
        }

        // The stored user is read again on every click. A verification that already succeeded on
        // this screen rewrites it to CERTED, so the next click goes straight to commit.
        commitTV.setOnClickListener {
            val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
            // Only the exact UNCERT state starts verification; any other state submits directly.
            if (user.cert.name == "UNCERT") {
                certRealName()
            } else {
                commit()
            }
        }
        //如果已经认证则改为不可编辑
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        // Fields are locked for verified users, whose ID field shows the masked number.
        if (user.cert.name == "CERTED") {
            nameET.isEnabled = false
            idcardET.isEnabled = false
            phoneET.isEnabled = false
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any pending sticky EditLandmark event; unregistering in
        // onStop pairs with it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeEditLandmarkEvent(event: Events.EditLandmark) {
        landmark = event.landmark
        // Removing the sticky event stops it from being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun setUIData() {
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        nameET.setText(user.realname)
        // Masking keeps the first 6 and last 4 characters and puts stars in between. An
        // 18-character number becomes 6 characters, 8 stars and 4 characters.
        if (user.cert.name == "CERTED" && !TextUtils.isEmpty(user.idcard)) {
            val content = StringBuilder()
                .append(user.idcard.subSequence(0, 6))
                .append(user.idcard.substring(user.idcard.length - 4))
            val center = StringBuilder()
            for (ch in 0 until user.idcard.length - 10) {
                center.append("*")
            }
            // The stars go in at index 6, between the kept prefix and suffix.
            content.insert(6, center.toString())
            idcardET.setText(content)
        }
        phoneET.setText(user.mobile)
        // Sets reason to the first option's label, so commit has a value even if no option is
        // clicked.
        reason = option1RB.getText().toString()
        checkCommit()
    }

    /**
     * Enables the button only when both name and ID are non-empty, and colours it blue or the
     * content background to match.
     */
    fun checkCommit() {
        val phone = phoneET.text.toString()
        val name = nameET.text.toString()
        val idcard = idcardET.text.toString()
        commitTV.isEnabled =  name.isNotEmpty() && idcard.isNotEmpty()
        commitTV.setBackgroundColor(if (name.isNotEmpty() && idcard.isNotEmpty()) color(R.color.qmui_config_color_blue) else color(R.color.app_content_bg))
    }

    fun commit() {

        submitTipDialog.show()
        // Throws if no EditLandmark event has arrived; the local non-null copy serves the calls
        // below.
        val landmark = landmark!!
        // An id of -1 marks a landmark not yet on the server, so it is added; any other id changes
        // that landmark. The phone text and reason are sent along, and picId and reason must be
        // non-null.
        if (landmark.id == -1L) {
            Domains.landmarkDomain.add(landmark.picId!!, landmark.name, landmark.city.name, landmark.lng, landmark.lat, landmark.address, landmark.tel, landmark.monday, landmark.tuesday, landmark.wednesday, landmark.thursday, landmark.friday, landmark.saturday, landmark.sunday, landmark.openTime, landmark.closeTime, phoneET.text.toString(), reason!!).enqueue(CommitAddCallback(landmark, this))
        } else {
            Domains.landmarkDomain.modify(landmark.id, landmark.picId!!, landmark.name, landmark.city.name, landmark.lng, landmark.lat, landmark.address, landmark.tel, landmark.monday, landmark.tuesday, landmark.wednesday, landmark.thursday, landmark.friday, landmark.saturday, landmark.sunday, landmark.openTime, landmark.closeTime, phoneET.text.toString(), reason!!).enqueue(CommitModifyCallback(landmark, this))
        }
    }

    private fun certRealName() {
        // An empty name or ID shows a toast and returns before the dialog is shown.
        if (nameET.text!!.isEmpty()) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (idcardET.text!!.isEmpty()) {
            ToastUtils.showShort("请输入身份证号码")
            return
        }
        tipDialog.show()
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        // A verified user's ID field holds the masked text, so the stored number is sent instead.
        val idcard = if (user.cert.name == "CERTED") {
            user.idcard
        } else {
            idcardET.text.toString()
        }
        // The flow continues in CertRealNameCallback, which dismisses tipDialog when the call
        // completes.
        Domains.securityDomain.certRealName(nameET.text.toString(), idcard).enqueue(CertRealNameCallback(this))
    }
}
