/*
 * Shows a report screen made of a radio group of reasons and a top bar whose right button submits
 * the chosen reason for the item named by the id and type arguments. argType picks which domain
 * call runs, covering topics, articles, exhibitions, artworks, videos and video comments. Each
 * branch handles only business success, by showing a toast and popping back. onCreateView must run
 * before any root-based view is touched.
 */
package com.dw.artree.ui.common

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlin.Unit

class ReportFragment : BaseFragment() {

    companion object {
        /**
         * The activity passes one of these codes in the type argument, and each code selects one
         * report endpoint in the click handler.
         */
        const val TYPE_TOPIC = 0
        const val TYPE_ARTICLE = 1
        const val TYPE_EXIHIBITION = 2
        const val TYPE_ARTWORK = 3
        const val TYPE_VIDEO = 4
        const val TYPE_VIDEO_COMMENT = 5

        const val ARG_ID = "id"
        const val ARG_TYPE = "type"
    }

    /**
     * Set by onCreateView; topbar and radioGroup resolve lazily from it, so touching them earlier
     * throws.
     */
    lateinit var root: View

    /**
     * Read lazily on the first click, so the arguments bundle must be set by then; a missing id
     * reads as 0.
     */
    val argId: Long by lazy { arguments.getLong(ARG_ID) }
    val argType: Int by lazy { arguments.getInt(ARG_TYPE) }

    val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val radioGroup by lazy { root.findViewById<RadioGroup>(R.id.reason_radio_group) }

    /**
     * Starts with a preset reason, so submitting without touching the radio group still sends a
     * value; the checked-change listener replaces it with the label of the chosen button.
     */
    var reason: String? = "垃圾营销"

    override fun onCreateView(): View {
        root = context.inflate(R.layout.fragment_common_report)

        topbar.apply {
            setTitle("举报")
            addLeftBackImageButton().setOnClickListener { popBackStack() }
            // Giving the button the id R.id.right lets the lookup below find it and attach the
            // submit handler.
            addRightTextButton("完成", R.id.right)
        }
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            reason = (group.findViewById<View>(checkedId) as RadioButton).text.toString()
        }
        topbar.findViewById<View>(R.id.right).setOnClickListener {
            // There is no else branch, so a type outside the six codes makes the button do
            // nothing.
            when (argType) {
                TYPE_TOPIC -> Domains.commonDomain.reportTopic(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
                TYPE_ARTICLE -> Domains.commonDomain.reportArticle(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
                TYPE_EXIHIBITION -> Domains.commonDomain.reportExhibition(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
                TYPE_ARTWORK -> Domains.commonDomain.reportArtwork(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
                TYPE_VIDEO -> Domains.videoDomain.postAbuseVideos(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
                TYPE_VIDEO_COMMENT -> Domains.videoDomain.postAbuseVideoComments(argId, reason!!)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            ToastUtils.showShort("举报成功")
                            popBackStack()
                        }
                    })
            }
        }
        return root
    }

}
