/*
 * Shows one staff request for a landmark, fetched by the request id passed in the fragment's
 * arguments, and lets the user pass or refuse it. The view is inflated first, and every lazily
 * found widget depends on it. The request is then loaded and its nickname, phone and reason are
 * copied into the fields. Each button sends an audit status for the same id. On success, a short
 * tip dialog is shown and then hidden.
 */
package com.dw.artree.ui.audit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.StaffRequest
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class AuditStaffFragment : BaseFragment() {
    companion object {

        const val ARG_REQUEST_ID = "request_id"
        /**
         * Puts the id into a fresh fragment's arguments under ARG_REQUEST_ID, then hands the
         * fragment to the activity to show.
         */
        fun start(context: BaseFragmentActivity, requestId: Long) {
            AuditStaffFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_REQUEST_ID, requestId)
                }
                context.startFragment(this)
            }
        }
    }

    /**
     * Set in onCreateView; every view lookup below reads it, so none may be touched before
     * inflation.
     */
    lateinit var root: View

    /**
     * Read once on first use; the non-null assertion means the fragment must carry arguments, as
     * start provides.
     */
    val argRequestId by lazy {
        arguments!!.getLong(
                ARG_REQUEST_ID
        )
    }

    /**
     * Assigned only when the load succeeds; setupUIData must not run before then.
     */
    lateinit var staffRequest: StaffRequest

    val topbar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val nicknameET by lazy {
        root.findViewById<EditText>(R.id.nickname_et)
    }
    val phoneET by lazy {
        root.findViewById<TextView>(R.id.phone_et)
    }
    val reasonET by lazy {
        root.findViewById<EditText>(R.id.reason_et)
    }
    val refuseTV by lazy {
        root.findViewById<TextView>(R.id.refuse_tv)
    }
    val passTV by lazy {
        root.findViewById<TextView>(R.id.pass_tv)
    }

    /**
     * Built once and reused by every later audit result.
     */
    val passDialog by lazy { QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord("已通过")
            .create() }

    val refuseDialog by lazy { QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord("已驳回")
            .create() }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_audit_staff)
        topbar.apply {
            addLeftBackImageButton().setOnClickListener {
                popBackStack()
            }
            setTitle("审核地标工作人员")
        }
        refuseTV.setOnClickListener {
            audit("REFUSED")
        }
        passTV.setOnClickListener {
            audit("PASS")
        }
        // Runs after the listeners are wired, so the buttons work while the request is still
        // loading.
        loadStaffRequest()
        return root
    }

    fun setupUIData() {
        nicknameET.setText(staffRequest.staff.nickname)
        phoneET.setText(staffRequest.phone)
        reasonET.setText(staffRequest.reason)
    }

    fun loadStaffRequest() {
        Domains.landmarkDomain.loadStaffRequest(argRequestId)
                .enqueue(object : AbsCallback<StaffRequest>() {
                    override fun onBusinessSuccess(model: Model<StaffRequest>) {
                        // Must be set before setupUIData, which reads it.
                        staffRequest = model.data!!
                        setupUIData()
                    }
                })
    }

    fun audit(status: String) {
        Domains.landmarkDomain.auditStaff(argRequestId, status)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Any status other than "PASS" shows the refuse tip, so "REFUSED" lands
                        // there.
                        if (status == "PASS") passDialog.show() else refuseDialog.show()
                        // Hide the result tip after one second
                        root.postDelayed({
                            // Dismissing both is harmless because only the one that was shown is
                            // visible.
                            passDialog.dismiss()
                            refuseDialog.dismiss()
                        }, 1000)
                    }
                })
    }
}
