/*
 * Shows a form for applying to be a cooperating artist of one landmark, whose id and name arrive
 * in the fragment arguments set by start(). onCreateView inflates the layout into root, then sets
 * up the top bar and the form. The name and phone fields are prefilled from the cached user, and
 * date fields are filled by a picker dialog. Every edit to the five fields re-checks whether all
 * are non-empty and enables or disables the confirm button to match. Confirm sends the application
 * asynchronously and closes the screen once the server reports business success.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.color
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.rengwuxian.materialedittext.MaterialEditText
import kotlin.Unit

/**
 * 申请地标认证合作艺术家
 */
class LandmarkCertArtistFragment : BaseFragment() {

    /**
     * start() is the entry point: it packs both keys into a Bundle, so the argument lazies below
     * can rely on them, and pushes the fragment onto the host activity.
     */
    companion object {
        const val ARG_LANDMARK_ID = "landmarkId"
        const val ARG_LANDMARK_NAME = "landmarkName"

        fun start(context: BaseFragmentActivity, landmarkId: Long, landmarkName: String) {
            val fragment = LandmarkCertArtistFragment()
            val args = Bundle()
            args.putLong(ARG_LANDMARK_ID, landmarkId)
            args.putString(ARG_LANDMARK_NAME, landmarkName)
            fragment.arguments = args
            context.startFragment(fragment)
        }
    }

    /**
     * Assigned in onCreateView. Every view lazy below reads it on first access, so none may be
     * touched before onCreateView runs.
     */
    lateinit var root: View

    /**
     * root must be assigned before initTopbar and initContent, because both resolve lazy views
     * through it.
     */
    override fun onCreateView(): View {
        root = activity.inflate(R.layout.fragment_found_landmark_cert_artist)
        initTopbar()
        initContent()
        return root
    }

    /**
     * The !! throws if the fragment was created without its Bundle. start() always supplies both
     * keys.
     */
    val argLandmarkId: Long by lazy { arguments!!.getLong(ARG_LANDMARK_ID) }
    val artLandamrkName: String by lazy { arguments!!.getString(ARG_LANDMARK_NAME) }
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    val warnTV: TextView by lazy { root.findViewById<TextView>(R.id.warn_tv) }
    val realnameET: MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.realname_et) }
    val phoneET: MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.phone_et) }
    val exhibitionName: MaterialEditText by lazy { root.findViewById<MaterialEditText>(R.id.exhibition_name_et) }
    val startDayTV: TextView by lazy { root.findViewById<TextView>(R.id.start_day_et) }
    val endDayTV: TextView by lazy { root.findViewById<TextView>(R.id.end_day_et) }
    val confirmTV: TextView by lazy { root.findViewById<TextView>(R.id.confirm_tv) }

    private fun initTopbar() {
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("认证合作艺术家")
    }

    private fun initContent() {
        warnTV.text = "需要你的展览曾经在${artLandamrkName}展览过"

        // 从prefs拿到自己的信息
        val USER_CACHE = Prefs.user
        val myUser = GsonBuilder().create().fromJson(USER_CACHE, User::class.java)

        // These setText calls run before any watcher is attached, so prefilling does not call
        // onInputChanged.
        realnameET.setText(myUser.realname)
        phoneET.setText(myUser.mobile)

        // 当realnameET的文字发生改变之后，就就调用这个方法
        realnameET.addTextChangedListener(object : TextWatcher{
            // Each of the five watchers forwards only afterTextChanged to onInputChanged, so the
            // button state is re-evaluated after every change to any field.
            override fun afterTextChanged(p0: Editable?) {
                onInputChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        phoneET.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                onInputChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        exhibitionName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                onInputChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        // The date fields are plain TextViews written only by the picker. Their watchers fire when
        // the picker's callback sets the text.
        startDayTV.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                onInputChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        endDayTV.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                onInputChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        // Both date fields share one picker routine. The tapped TextView is passed in so the
        // chosen date lands in that field.
        startDayTV.setOnClickListener { onSelectDate(activity!!, startDayTV) }
        endDayTV.setOnClickListener { onSelectDate(activity!!, endDayTV) }
        confirmTV.setOnClickListener { commit() }
    }

    /**
     * The button is enabled only when all five fields are non-empty. For example, with name and
     * phone prefilled, an exhibition name typed and a start day picked but no end day, it stays
     * disabled. Picking an end day enables it.
     */
    fun onInputChanged() {
        if (realnameET.text!!.isNotEmpty()
                && phoneET.text!!.isNotEmpty()
                && exhibitionName.text!!.isNotEmpty()
                && startDayTV.text.isNotEmpty()
                && endDayTV.text.isNotEmpty()) {
            enableConfirm()
        }else {
            disableConfirm()
        }
    }

    /**
     * 选择展览时间
     */
    private fun onSelectDate(activity: Activity, tv: TextView) {
        val picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setTopPadding(ConvertUtils.toPx(activity, 10f))
        // Selectable dates run from 2017-12-26 to 2050-1-1, and the wheel opens on the earliest
        // date.
        picker.setRangeEnd(2050, 1, 1)
        picker.setRangeStart(2017, 12, 26)
        picker.setSelectedItem(2017, 12, 26)
        picker.setResetWhileWheel(false)
        // The chosen date is written as year, month and day joined by hyphens. commit() later
        // sends this text exactly as shown.
        picker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            tv.setText("$year-$month-$day")
        })
        picker.show()
    }

    private fun disableConfirm() {
        confirmTV.isEnabled = false
        // The enabled state and the background colour change together, so the button's look always
        // matches whether it accepts clicks.
        confirmTV.setBackgroundColor(color(R.color.app_content_bg))
    }

    private fun enableConfirm() {
        confirmTV.isEnabled = true
        confirmTV.setBackgroundColor(color(R.color.qmui_config_color_blue))
    }

    private fun commit() {
        // The request carries the landmark id, the exhibition name, both dates and the phone, all
        // read from the current field text. It is enqueued asynchronously.
        Domains.landmarkDomain.applyForArtist(
                argLandmarkId,
                exhibitionName.text.toString(),
                startDayTV.text.toString(),
                endDayTV.text.toString(),
                phoneET.text.toString()
        ).enqueue(object : AbsCallback<Unit>() {
            // The toast and popBackStack happen only on business success.
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("已提交合作艺术家认证，请耐心等待审核")
                popBackStack()
            }
        })
    }
}
