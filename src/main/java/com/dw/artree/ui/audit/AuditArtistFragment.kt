/*
 * Shows one artist exhibition request for review and sends a pass or refuse decision for it. The
 * start method stores the request id in the fragment's arguments. onCreateView inflates the
 * layout, wires the top bar and both buttons, then fetches the request asynchronously; a
 * successful reply is stored in artistRequest and copied into the fields. Each button sends its
 * decision under the same id, and a successful reply shows the matching tip dialog for one second.
 * Every view is looked up lazily from root, so none may be touched before onCreateView assigns it.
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
import com.dw.artree.model.ArtistRequest
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class AuditArtistFragment : BaseFragment() {
    companion object {
        const val ARG_REQUEST_ID = "request_id"
        /**
         * The id travels in a Bundle so that argRequestId can read it back after the fragment is
         * created.
         */
        fun start(context: BaseFragmentActivity, requestId: Long) {
            val f = AuditArtistFragment()

            val bundle = Bundle()
            bundle.putLong(ARG_REQUEST_ID, requestId)
            f.arguments = bundle

            context.startFragment(f)
        }
    }

    /**
     * Read once, on first access; the !! throws if the fragment was created without arguments.
     */
    val argRequestId: Long by lazy {
        arguments!!.getLong(ARG_REQUEST_ID)
    }

    lateinit var root: View

    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    val nicknameET: EditText by lazy {
        root.findViewById<EditText>(R.id.nickname_et)
    }

    val phoneET: TextView by lazy {
        root.findViewById<TextView>(R.id.phone_et)
    }

    val exhibitionET: EditText by lazy {
        root.findViewById<EditText>(R.id.exhibition_name_et)
    }

    val startET: EditText by lazy {
        root.findViewById<EditText>(R.id.start_et)
    }

    val endET: EditText by lazy {
        root.findViewById<EditText>(R.id.end_et)
    }

    val refuseTV: TextView by lazy {
        root.findViewById<TextView>(R.id.refuse_tv)
    }

    val passTV: TextView by lazy {
        root.findViewById<TextView>(R.id.pass_tv)
    }

    /**
     * Assigned only in the success callback of loadArtistRequest, so reading it earlier, for
     * example in setupUIData, throws.
     */
    lateinit var artistRequest: ArtistRequest

    val passDialog: QMUITipDialog by lazy { QMUITipDialog.Builder(context)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        .setTipWord("已通过")
        .create() }

    val refuseDialog: QMUITipDialog by lazy { QMUITipDialog.Builder(context)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
        .setTipWord("已驳回")
        .create() }

    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_audit_artist)

        with(topbar) {
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            setTitle("审核展览")
        }

        // The status string is sent unchanged to auditArtist; when choosing a dialog, audit treats
        // any value other than "PASS" as a refusal.
        refuseTV.setOnClickListener { audit("REFUSED") }
        passTV.setOnClickListener { audit("PASS") }

        // Listeners are already set, so a decision can be sent before the request loads, because
        // audit needs only argRequestId.
        loadArtistRequest()

        return root
    }

    fun setupUIData() {
        nicknameET.setText(artistRequest.artist.nickname)
        phoneET.setText(artistRequest.phone)
        exhibitionET.setText(artistRequest.exhibitionName)
        startET.setText(artistRequest.exhibitionStartDate)
        endET.setText(artistRequest.exhibitionEndDate)
    }

    fun loadArtistRequest() {
        val call = Domains.landmarkDomain.loadArtistRequest(argRequestId)

        call.enqueue(object : AbsCallback<ArtistRequest>() {
            override fun onBusinessSuccess(model: Model<ArtistRequest>) {
                // A business success that carries null data throws here.
                artistRequest = model.data!!
                setupUIData()
            }
        })
    }

    fun audit(status: String) {
        val call = Domains.landmarkDomain.auditArtist(argRequestId, status)

        call.enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                if (status == "PASS") {
                    passDialog.show()
                } else {
                    refuseDialog.show()
                }

                // hide the result tip after one second
                root.postDelayed({
                    // Both dialogs are dismissed whichever one was shown; referring to the unshown
                    // one builds it through its lazy delegate first.
                    passDialog.dismiss()
                    refuseDialog.dismiss()
                }, 1000)
            }
        })

    }
}
