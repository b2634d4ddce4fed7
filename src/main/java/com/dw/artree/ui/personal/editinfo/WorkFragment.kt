/*
 * Edits a single work-experience entry: an optional Work passed in the arguments fills the unit
 * and trade fields and a year range, which the user changes through a two-column year picker. The
 * fields fromYear and toYear are shared state: setData and the picker write them, and saveOrUpdate
 * sends them. Saving modifies the entry when the argument has an id and adds a new one otherwise.
 * Clearing asks for confirmation first. After a successful save or clear, a sticky EventBus event
 * is posted and the screen is popped.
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

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.Work
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * 编辑工作经历的页面
 */
class WorkFragment : BaseFragment() {
    /**
     * Both years stay null until they are loaded from the argument or picked, and they are sent to
     * the server as they are, so a save can carry null years.
     */
    private var fromYear: Int? = null
    private var toYear: Int? = null
    /**
     * The !! means the fragment must always get an arguments Bundle, as start provides; a null
     * Work there yields null here, which puts the screen in add mode.
     */
    private val argWork: Work? by lazy { arguments!!.getSerializable(ARG_WORK) as Work? }
    /**
     * These lazy lookups read root, so touching any of them before onCreateView assigns root
     * throws UninitializedPropertyAccessException.
     */
    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val unitET: EditText by lazy { root.findViewById<EditText>(R.id.unit_et) }
    private val tradeET: EditText by lazy { root.findViewById<EditText>(R.id.trade_et) }
    private val workYearTV: TextView by lazy { root.findViewById<TextView>(R.id.work_year_tv) }
    private val clearBTN: Button by lazy { root.findViewById<Button>(R.id.clear_btn) }
    private val id: Long? by lazy { argWork?.id }
    /**
     * Read afresh on every access, so a save always sends the text currently typed.
     */
    private val unit: String get() = unitET.text.toString()
    private val trade: String get() = tradeET.text.toString()

    lateinit var root: View

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_personal_edit_info_work)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("编辑工作经历").setTypeface(Typeface.DEFAULT_BOLD)
        topbar.addRightTextButton("保存", R.id.topbar_save).setOnClickListener { saveOrUpdate() }

        workYearTV.setOnClickListener { openSelectFromYearUI() }
        clearBTN.setOnClickListener { clear() }

        // Runs after root is inflated because it fills the lazy views.
        setData()

        return root
    }

    private fun setData() {
        if (argWork != null) {
            fromYear = argWork?.fromYear
            toYear = argWork?.toYear

            if (argWork?.unit != null)
                unitET.setText(argWork?.unit)
            if (argWork?.trade != null)
                tradeET.setText(argWork?.trade)
            // The range is shown only when both years are known; a lone year is kept in state but
            // not displayed.
            if (fromYear != null && toYear != null)
                workYearTV.text = "$fromYear 至 $toYear"
        }
    }

    private fun openSelectFromYearUI() {
        val simpleDateFormat = SimpleDateFormat("yyyy")
        val date = Date(System.currentTimeMillis())
        val now = simpleDateFormat.format(date).toInt()
        val start = 1980
        // Holds every year from 1980 through the current year as strings, so index 0 is 1980 and
        // each index maps back to its year.
        val years = mutableListOf<String>().apply {
            for (i in start..now)
                add(i.toString())
        }
        val picker = DoublePicker(activity, years, years).apply {
            setDividerVisible(true)
            setCycleDisable(false)
            // Pre-selects the stored years by looking up their string form, falling back to index
            // 0 (1980) when a year is unset.
            setSelectedIndex(
                if (fromYear == null) 0 else years.indexOf(fromYear.toString()),
                if (toYear == null) 0 else years.indexOf(toYear.toString())
            )
            setFirstLabel("开始时间", null)
            setSecondLabel("结束时间", null)
            setTextSize(12)
            setContentPadding(15, 10)
            // The chosen indices are turned back into years through the same list and displayed in
            // the same form setData uses.
            setOnPickListener { selectedFirstIndex, selectedSecondIndex ->
                fromYear = years[selectedFirstIndex].toInt()
                toYear = years[selectedSecondIndex].toInt()
                workYearTV.text = "$fromYear 至 $toYear"
            }
        }
        picker.show()
    }

    private fun saveOrUpdate() {
        // The lazy id is read from the same argWork, so when this check passes, id!! is non-null.
        if (argWork?.id != null) {
            Domains.userDomain.modifyWork(id!!, unit, trade, fromYear, toYear)
                .enqueue(object : AbsCallback<Work>() {
                    override fun onBusinessSuccess(model: Model<Work>) {
                        // Posted sticky so a subscriber that registers later still receives it;
                        // model.data!! requires the response to carry the saved Work.
                        EventBus.getDefault().postSticky(Events.WorkEditEvent(model.data!!))
                        popBackStack()
                    }
                })
        } else {
            Domains.userDomain.addWork(unit, trade, fromYear, toYear)
                .enqueue(object : AbsCallback<Work>() {
                    override fun onBusinessSuccess(model: Model<Work>) {
                        EventBus.getDefault().postSticky(Events.WorkEditEvent(model.data!!))
                        popBackStack()
                    }
                })
        }
    }

    private fun clear() {
        QMUIDialog.MessageDialogBuilder(activity)
            .setTitle("清空工作经历")
            .setMessage("确定要清空工作经历吗？")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction(0, "清空", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                Domains.userDomain.clearWork().enqueue(
                    object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            Toast.makeText(activity, "清空成功", Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                            popBackStack()
                            EventBus.getDefault().postSticky(Events.ClearEducationOrWork("WORK"))
                        }
                    }
                )
            }
            .show()
    }

    companion object {
        const val ARG_WORK = "work"

        /**
         * Passing null for work opens the screen in add mode, because argWork then resolves to
         * null.
         */
        fun start(context: BaseFragmentActivity, work: Work?) {
            val fragment = WorkFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_WORK, work)
            }
            context.startFragment(fragment)
        }
    }
}
