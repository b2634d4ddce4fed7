/*
 * Edits one education record: it reads an optional Education from its arguments, fills the form
 * from it, and lets the user pick a year range and a degree through wheel pickers. Picked values
 * live in the fromYear, toYear and degree fields, while school and specialty are read from the
 * text boxes at save time. Saving updates the record when the passed record has an id and adds a
 * new one otherwise. On success it posts a sticky EducationEditEvent and pops the screen. Clearing
 * asks for confirmation, calls clearEducation, then pops and posts a sticky ClearEducationOrWork
 * event.
 */
package com.dw.artree.ui.personal.editinfo

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.qqtheme.framework.picker.DoublePicker
import cn.qqtheme.framework.picker.SinglePicker

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.Education
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

class EducationFragment : BaseFragment() {
    companion object {
        const val ARG_EDUCATION = "education"
        /**
         * Pairs of degree code (stored and sent to the server) and shown label; openSelectDegreeUI
         * maps a picked index back to the code by position, so both lookups rely on this order.
         */
        val degrees = listOf("PRIMARY" to "小学",
                "JUNIOR" to "初中",
                "SENIOR" to "高中",
                "SECONDARY" to "中专",
                "COLLEGE" to "大专",
                "UNIVERSITY" to "本科",
                "MASTER" to "硕士",
                "DOCTOR" to "博士",
                "OTHER" to "其他")

        /**
         * Pass null to create a new record; the record travels through putSerializable, so
         * Education must be Serializable.
         */
        fun start(context: BaseFragmentActivity, education: Education?) {
            val fragment = EducationFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_EDUCATION, education)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }
    }

    /**
     * Expects arguments to be set, as start does; a fragment built without them throws here on
     * first access.
     */
    private val argEducation by lazy { arguments!!.getSerializable(ARG_EDUCATION) as Education? }
    private val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val schoolET by lazy { root.findViewById<EditText>(R.id.school_et) }
    private val specialtyET by lazy { root.findViewById<EditText>(R.id.specialty_et) }
    private val schoolYearTV by lazy { root.findViewById<TextView>(R.id.school_year_tv) }
    private val degreeTV by lazy { root.findViewById<TextView>(R.id.degree_tv) }
    private val clearBTN by lazy { root.findViewById<Button>(R.id.clear_btn) }
    private val clearTv: TextView by lazy { root.findViewById<TextView>(R.id.menue_right_tv) }
    /**
     * Lazy, so the id is read from the arguments once; saveOrUpdate checks argEducation?.id before
     * asserting this non-null.
     */
    private val id by lazy { argEducation?.id }
    /**
     * Computed on each access, so saving sends whatever text is typed when the button is tapped.
     */
    private val school: String get() = schoolET.text.toString()
    private val specialty: String get() = specialtyET.text.toString()
    /**
     * Picker results, seeded by setData from the passed record and null for a new one.
     */
    private var fromYear: Int? = null
    private var toYear: Int? = null
    private var degree: String? = null

    lateinit var root: View

    override fun onCreateView(): View {
        // root must be assigned first, because every lazy view lookup above resolves through it.
        root = inflate(context!!, R.layout.fragment_personal_edit_info_education)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("编辑教育经历").typeface = Typeface.DEFAULT_BOLD
        schoolYearTV.setOnClickListener { openSelectFromYearUI() }
        degreeTV.setOnClickListener { openSelectDegreeUI() }
        clearBTN.setOnClickListener { saveOrUpdate() }
        clearTv.setOnClickListener { clear() }
        setData()
        return root
    }

    private fun setData() {
        // With no record passed, nothing is filled and the picker fields stay null.
        argEducation?.run {
            this@EducationFragment.fromYear = this.fromYear
            this@EducationFragment.toYear = this.toYear
            this@EducationFragment.degree = this.degree?.name
            if (this.school != null) {
                schoolET.setText(school)
            }
            if (specialty != null) {
                specialtyET.setText(specialty)
            }
            // The year text is shown only when both ends are known, since it displays a range.
            if (fromYear != null && toYear != null) {
                schoolYearTV.text = "$fromYear 至 $toYear"
            }
            if (this.degree?.label != null) {
                degreeTV.text = this.degree?.label
            }
        }
    }

    private fun openSelectFromYearUI() {
        val date = Date(System.currentTimeMillis())
        val formatter = SimpleDateFormat("yyyy") // 格式化时间
        val nowYear = formatter.format(date).toInt()
        val startIndex: Int // 开始结束起始索引
        val endIndex: Int
        // One list feeds both wheels and runs from 1980 up to the current year inclusive, so a
        // year's index is the year minus 1980, e.g. 1990 sits at index 10.
        val years = (1980..nowYear).map { it.toString() }
        val picker = DoublePicker(activity, years, years)
        picker.setDividerVisible(true)
        picker.setCycleDisable(false)
        // A missing year opens the wheel at index 0, the first year in the list.
        startIndex = fromYear?.let { years.indexOf(it.toString()) } ?: 0
        endIndex = toYear?.let { years.indexOf(it.toString()) } ?: 0
        picker.setSelectedIndex(startIndex, endIndex)
        picker.setFirstLabel("开始时间", null)
        picker.setSecondLabel("结束时间", null)
        picker.setTextSize(12)
        picker.setContentPadding(15, 10)
        picker.setOnPickListener(object : DoublePicker.OnPickListener {
            // Indexes are turned back into years through the same list, so the stored years match
            // the wheels.
            override fun onPicked(selectedFirstIndex: Int, selectedSecondIndex: Int) {
                fromYear = years[selectedFirstIndex].toInt()
                toYear = years[selectedSecondIndex].toInt()
                schoolYearTV.text = "$fromYear 至 $toYear"
            }
        })
        picker.show()
    }

    private fun openSelectDegreeUI() {
        val picker = SinglePicker(activity, degrees.map { it.second })
        picker.setCanceledOnTouchOutside(false)
        // Always opens on the first degree, whatever is currently chosen.
        picker.setSelectedIndex(0)
        picker.setCycleDisable(true)
        picker.setOnItemPickListener(object: SinglePicker.OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String) {
                // The index picks the code at the same position, e.g. index 5 gives "UNIVERSITY",
                // shown as 本科.
                degree = degrees.map { it.first }[index]
                degreeTV.text = item
            }
        })
        picker.show()
    }

    private fun saveOrUpdate() {
        // Both branches send the same fields; only the update call also carries the id.
        if (argEducation?.id != null) {
            Domains.userDomain.modifyEducation(
                    id = id!!, school = school, specialty = specialty,
                    fromYear = fromYear, schtoYearool = toYear, degree = degree
            ).enqueue(object : AbsCallback<Education>() {
                override fun onBusinessSuccess(model: Model<Education>) {
                    // A sticky post lets a subscriber that registers later still get the saved
                    // record; model.data is asserted non-null.
                    EventBus.getDefault().postSticky(Events.EducationEditEvent(model.data!!))
                    popBackStack()
                }
            })
        } else {
            Domains.userDomain.addEducation(
                    school = school, specialty = specialty,
                    fromYear = fromYear, schtoYearool = toYear, degree = degree
            ).enqueue(object : AbsCallback<Education>() {
                override fun onBusinessSuccess(model: Model<Education>) {
                    EventBus.getDefault().postSticky(Events.EducationEditEvent(model.data!!))
                    popBackStack()
                }
            })
        }
    }

    private fun clear() {
        QMUIDialog.MessageDialogBuilder(activity).run {
            setTitle("清空教育经历")
            setMessage("确定要清空教育经历吗？")
            addAction("取消") { dialog, _ -> dialog.dismiss() }
            // Only this action calls the server; cancelling just dismisses the dialog.
            addAction(0, "清空", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                Domains.userDomain.clearEducation().enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        Toast.makeText(activity, "清空成功", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                        popBackStack()
                        // The "EDUCATION" tag tells subscribers which section was cleared.
                        EventBus.getDefault().postSticky(Events.ClearEducationOrWork("EDUCATION"))
                    }
                })
            }
        }.show()
    }
}
