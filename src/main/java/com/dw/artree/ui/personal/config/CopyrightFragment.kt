package com.dw.artree.ui.personal.config

import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.NoticeConfig
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar

class CopyrightFragment: BaseFragment() {

    private val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val copyrith_switch by lazy { root.findViewById<SwitchCompat>(R.id.copyrith_switch) }
    private val copyright_tv by lazy { root.findViewById<TextView>(R.id.copyright_tv) }
    private val copyrightLayout by lazy { root.findViewById<RelativeLayout>(R.id.copyright_layout) }
    private val copyrightImg by lazy { root.findViewById<ImageView>(R.id.copyright_img) }

    private lateinit var noticeConfig: NoticeConfig


    /**
     * Must be assigned before any of the lazy views above is read, because each of them looks
     * itself up inside root.
     */
    private lateinit var root : View
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_copyright_layout)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("版权水印")
        copyrith_switch.setOnCheckedChangeListener { compoundButton, b ->
            setCopyrightStatus(b)
        }
        val user = GsonBuilder().create().fromJson<User>(Prefs.user, User::class.java)
        copyright_tv.text = '\u00a9'.toString() + user.nickname + "/艺下"
        load()
        return root
    }


    private fun load(){
        Domains.commonDomain.getNoticeConfig().enqueue(object : AbsCallback<NoticeConfig>(){
            override fun onBusinessSuccess(model: Model<NoticeConfig>) {
                // Throws if the response carries no data, so noticeConfig stays uninitialised and
                // setViewData is never reached.
                this@CopyrightFragment.noticeConfig = model.data!!
                this@CopyrightFragment.setViewData()
            }

        })
    }

    fun setViewData(){
        GlideUtils.loadImage(context, "bzuser_watermark", copyrightImg)
        // If this changes the checked state, the change listener set in onCreateView fires, so the
        // loaded value is also sent back through setCopyrightStatus.
        copyrith_switch.isChecked = noticeConfig.watermark
        setCopyStatusForBool(copyrith_switch.isChecked)
    }

    fun setCopyStatusForBool(bool: Boolean){
        // GONE hides the preview and also removes the space it takes in the layout.
        if (bool) copyrightLayout.visibility = View.VISIBLE else copyrightLayout.visibility = View.GONE

    }

    fun setCopyrightStatus(status: Boolean){
        Domains.commonDomain.setCopyrightStatus(status).enqueue(object : AbsCallback<kotlin.Unit>(){
            override fun onBusinessSuccess(model: Model<kotlin.Unit>) {
                // Runs only on server success. On failure the switch keeps its new state while the
                // preview keeps its old visibility.
                setCopyStatusForBool(status)
            }

            override fun onComplete() {
            }

        })
    }
}
