/*
 * Shows one submitted exhibition or event for review and lets the reviewer pass or refuse it. The
 * companion start packs a type and an edit id into the fragment's arguments. onCreateView inflates
 * the layout, wires the top bar and both buttons, then requests the check record. When that record
 * arrives, setupUIData fills the views, while audit sends the chosen status for the same edit id.
 * Every view field is a lazy lookup on root, so none may be read before onCreateView assigns it.
 */
package com.dw.artree.ui.audit

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.ExhibitionCheck
import com.dw.artree.ui.common.FourThreeImageView
import com.dw.artree.formatDate
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class AuditExhibitionFragment : BaseFragment() {

    companion object {
        const val ARG_TYPE = "type"
        const val ARG_EDIT_ID = "edit_id"

        /**
         * argType and argEditId read these arguments with !!, so a fragment created without this
         * bundle throws on first access.
         */
        fun start(context: BaseFragmentActivity, type: String, editId: Long) {
            val fragment = AuditExhibitionFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TYPE, type)
            bundle.putLong(ARG_EDIT_ID, editId)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }
    }

    /**
     * Lazy, so arguments are read once; a missing type gives null, which every "EXHIBITION"
     * comparison treats as an event.
     */
    val argType by lazy { arguments!!.getString(ARG_TYPE) }
    val argEditId by lazy { arguments!!.getLong(ARG_EDIT_ID) }

    /**
     * Assigned in onCreateView; touching any lazy view below before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val descriptionTV by lazy { root.findViewById<TextView>(R.id.description_tv) }
    val picIV by lazy { root.findViewById<FourThreeImageView>(R.id.pic_iv) }
    val nameTV by lazy { root.findViewById<TextView>(R.id.name_tv) }
    val descriptionHTV by lazy { root.findViewById<HtmlTextView>(R.id.description_htv) }
    val priceET by lazy { root.findViewById<EditText>(R.id.price_et) }
    val landmarkNameET by lazy { root.findViewById<EditText>(R.id.landmark_name_et) }
    val startET by lazy { root.findViewById<EditText>(R.id.start_et) }
    val endET by lazy { root.findViewById<EditText>(R.id.end_et) }
    val refuseTV by lazy { root.findViewById<TextView>(R.id.refuse_tv) }
    val passTV by lazy { root.findViewById<TextView>(R.id.pass_tv) }

    /**
     * Set only in loadExhibitionCheck's success callback, which is the only caller of setupUIData,
     * so the views are filled only after data exists.
     */
    lateinit var exhibitionCheck: ExhibitionCheck

    /**
     * Both tip dialogs use the success icon and are built on first use.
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
        root = inflate(activity!!, R.layout.fragment_audit_exhibition)

        topbar.addLeftBackImageButton()
            .setOnClickListener {
                popBackStack()
            }
        // A type of "EXHIBITION" picks the exhibition wording here and below; any other value,
        // null included, picks the event wording.
        topbar.setTitle("审核${if (argType == "EXHIBITION") "展览" else "活动"}")

        descriptionTV.text = if (argType == "EXHIBITION") "展览介绍" else "活动介绍"

        refuseTV.setOnClickListener {
            audit("REFUSED")
        }

        passTV.setOnClickListener {
            audit("PASS")
        }

        // The request is asynchronous, so the fields stay empty until the callback runs.
        loadExhibitionCheck()
        return root
    }

    fun setupUIData() {
        val exhibition = exhibitionCheck.exhibition!!

        picIV?.let {
            GlideUtils.loadImage(context, exhibition.mainPicId, it)
        }
        nameTV.text = exhibition.name

        // The getter fetches images referenced by the HTML and draws them into descriptionHTV.
        val getter = HtmlHttpImageGetter(descriptionHTV as HtmlTextView, null, true)
        descriptionHTV.autoLinkMask = Linkify.WEB_URLS
        descriptionHTV.movementMethod = LinkMovementMethod.getInstance()

        // A null or empty description shows placeholder text naming the type instead of rendering
        // HTML.
        if (TextUtils.isEmpty(exhibition.description)) {
            descriptionHTV.text = "暂无${if (argType == "EXHIBITION") "展览" else "活动"}介绍"
        } else {
            descriptionHTV.setHtml(exhibition.description, getter)
        }
        priceET.setText(exhibition.price)
        landmarkNameET.setText(exhibition.landmark.name)
        startET.setText(formatDate(exhibition.startDay, "yyyy年M月d日"))
        endET.setText(formatDate(exhibition.endDay, "yyyy年M月d日"))
    }

    fun loadExhibitionCheck() {
        Domains.exhibitionDomain.loadExhibitionCheck(argEditId).enqueue(object : AbsCallback<ExhibitionCheck>() {
            override fun onBusinessSuccess(model: Model<ExhibitionCheck>) {
                // A business success whose data is null throws here.
                exhibitionCheck = model.data!!
                setupUIData()
            }
        })
    }

    /**
     * status is "PASS" or "REFUSED", sent for the same edit id that was loaded.
     */
    fun audit(status: String) {
        Domains.exhibitionDomain.auditExhibitionCheck(argEditId, status).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Any status other than "PASS" shows the refuse dialog.
                if (status == "PASS") {
                    passDialog.show()
                } else {
                    refuseDialog.show()
                }
                // Dismissing both after 1000 ms avoids tracking which one is open; the fragment
                // itself stays on screen.
                root.postDelayed({
                    passDialog.dismiss()
                    refuseDialog.dismiss()
                }, 1000)
            }
        })
    }

}
