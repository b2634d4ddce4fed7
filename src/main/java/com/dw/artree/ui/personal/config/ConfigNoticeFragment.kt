/*
 * Shows and edits the user's notification settings: a NoticeConfig is fetched from
 * Domains.commonDomain, its flags are mirrored into switches and time labels, and the whole object
 * is sent back after each change. onCreateView inflates the layout, wires every listener and then
 * calls load(), whose callback stores noticeConfig and calls setData() to set switch states and
 * row visibility. Each listener writes one field of the shared noticeConfig and calls save(),
 * which posts all twelve fields at once behind a loading dialog. Until load succeeds noticeConfig
 * is null, so every listener does nothing. The quiet-hours rows open a time picker whose result
 * reaches the config through confirmTime().
 */
package com.dw.artree.ui.personal.config

import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.qqtheme.framework.picker.TimePicker
import cn.qqtheme.framework.util.ConvertUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.NoticeConfig
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.util.Calendar

class ConfigNoticeFragment : BaseFragment() {
    /**
     * Every lazy view below looks itself up in root, so none may be touched before onCreateView
     * assigns root; reading the lateinit root earlier throws UninitializedPropertyAccessException.
     */
    private val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    private val notifySC by lazy { root.findViewById<SwitchCompat>(R.id.notify_switch) }
    private val msgSC by lazy { root.findViewById<SwitchCompat>(R.id.msg_switch) }
    private val commentSC by lazy { root.findViewById<SwitchCompat>(R.id.comment_switch) }
    private val likeSC by lazy { root.findViewById<SwitchCompat>(R.id.like_switch) }
    private val fanSC by lazy { root.findViewById<SwitchCompat>(R.id.fan_switch) }
    private val atSC by lazy { root.findViewById<SwitchCompat>(R.id.at_switch) }
    private val notifySelectSC by lazy { root.findViewById<SwitchCompat>(R.id.notifySelect_switch) }
    private val notDisturbSC by lazy { root.findViewById<SwitchCompat>(R.id.notDisturb_switch) }
    private val startTimeLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_startTime) }
    private val endTimeLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_endTime) }
    private val tv_startTime by lazy { root.findViewById<TextView>(R.id.startTime) }
    private val tv_endTime by lazy { root.findViewById<TextView>(R.id.endTime) }
    private val msgLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_msg) }
    private val commentLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_comment) }
    private val likeLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_like) }
    private val fanLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_fan) }
    private val atLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_at) }
    private val selectLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_select) }
    private val disturbLayout by lazy { root.findViewById<LinearLayout>(R.id.ll_disturb) }
    private val tv_select by lazy { root.findViewById<TextView>(R.id.tv_select) }
    private val tv_disturb by lazy { root.findViewById<TextView>(R.id.tv_disturb) }
    /**
     * Scrolled to the bottom when the quiet-hours time rows appear, so that they come into view.
     */
    internal val sv by lazy { root.findViewById<ScrollView>(R.id.sv) }

    /**
     * Built from activity on its first show; save() shows it and both save callbacks dismiss it.
     */
    private val tipDialog by lazy {
        QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在保存...")
                .create()
    }

    private lateinit var root: View
    /**
     * Null until load() succeeds; each listener guards with let, so clicks before then change
     * nothing and send nothing.
     */
    var noticeConfig: NoticeConfig? = null

    /**
     * Wires the listeners before load() starts, so that they are in place once the config arrives.
     */
    override fun onCreateView(): View {
        val context: FragmentActivity = activity!!

        root = inflate(context, R.layout.fragment_personal_config_notice)

        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("通知设置")

        // A click has already toggled the switch when this runs, so isChecked is the new state.
        // Turning it off hides every sub-row. Turning it on shows them, but the start and end rows
        // only reappear if notDisturbSC is also on.
        notifySC.setOnClickListener {
            noticeConfig?.let {
                it.notify = notifySC.isChecked
                if (notifySC.isChecked) {
                    msgLayout.visibility = View.VISIBLE
                    commentLayout.visibility = View.VISIBLE
                    likeLayout.visibility = View.VISIBLE
                    fanLayout.visibility = View.VISIBLE
                    atLayout.visibility = View.VISIBLE
                    selectLayout.visibility = View.VISIBLE
                    disturbLayout.visibility = View.VISIBLE
                    tv_select.visibility = View.VISIBLE
                    tv_disturb.visibility = View.VISIBLE
                    if (notDisturbSC.isChecked) {
                        startTimeLayout.visibility = View.VISIBLE
                        endTimeLayout.visibility = View.VISIBLE
                    } else {
                        startTimeLayout.visibility = View.GONE
                        endTimeLayout.visibility = View.GONE
                    }
                } else {
                    msgLayout.visibility = View.GONE
                    commentLayout.visibility = View.GONE
                    likeLayout.visibility = View.GONE
                    fanLayout.visibility = View.GONE
                    atLayout.visibility = View.GONE
                    selectLayout.visibility = View.GONE
                    disturbLayout.visibility = View.GONE
                    tv_select.visibility = View.GONE
                    tv_disturb.visibility = View.GONE
                    startTimeLayout.visibility = View.GONE
                    endTimeLayout.visibility = View.GONE
                }
                // Sends the whole config, not just the changed flag, so the sub-settings hidden
                // above keep their stored values.
                save()
            }
        }
        // Each of the sub-switches below copies its new state into one field and saves.
        msgSC.setOnClickListener {
            noticeConfig?.let {
                it.notifyPrivMsg = msgSC.isChecked
                save()
            }
        }
        commentSC.setOnClickListener {
            noticeConfig?.let {
                it.notifyComment = commentSC.isChecked
                save()
            }
        }
        likeSC.setOnClickListener {
            noticeConfig?.let {
                it.notifyLike = likeSC.isChecked
                save()
            }
        }
        fanSC.setOnClickListener {
            noticeConfig?.let {
                it.notifyNewFan = fanSC.isChecked
                save()
            }
        }
        atSC.setOnClickListener {
            noticeConfig?.let {
                it.notifyAt = atSC.isChecked
                save()
            }
        }
        notifySelectSC.setOnClickListener {
            noticeConfig?.let {
                it.notifySelect = notifySelectSC.isChecked
                save()
            }
        }
        notDisturbSC.setOnClickListener {
            noticeConfig?.let {
                it.notDisturb = notDisturbSC.isChecked
                if (notDisturbSC.isChecked) {
                    startTimeLayout.visibility = View.VISIBLE
                    endTimeLayout.visibility = View.VISIBLE

                    // Posted rather than called directly, so the scroll runs after the newly
                    // visible rows have been laid out and the scroll range includes them.
                    Handler().post { sv.fullScroll(View.FOCUS_DOWN) }
                } else {
                    startTimeLayout.visibility = View.GONE
                    endTimeLayout.visibility = View.GONE
                }
                save()
            }
        }
        // The rows are hidden when notDisturb is off; the check also keeps a click from opening
        // the picker in that state.
        startTimeLayout.setOnClickListener {
            noticeConfig?.let {
                if (it.notDisturb)
                    onTimePicker(tv_startTime)
            }
        }
        endTimeLayout.setOnClickListener {
            noticeConfig?.let {
                if (it.notDisturb)
                    onTimePicker(tv_endTime)
            }
        }

        load()
        return root
    }

    /**
     * Opens a picker over 00:00–23:59, preselected from the label's "H:M" text, or from the
     * current time if the label is empty. For example, "22:30" splits into hour 22 and minute 30.
     */
    fun onTimePicker(view: TextView) {
        val picker = TimePicker(activity, 3)
        picker.setUseWeight(false)
        picker.setCycleDisable(false)
        picker.setRangeStart(0, 0)//00:00
        picker.setRangeEnd(23, 59)//23:59
        var hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var min = Calendar.getInstance().get(Calendar.MINUTE)
        // An empty label happens when quiet hours were off at load time, because setData only
        // fills the labels when quiet hours are on.
        if (0 != view.text.length) {
            val list = view.text.toString().split(":")
            hour = Integer.parseInt(list[0])
            min = Integer.parseInt(list[1])
        }
        picker.setSelectedItem(hour, min)
        picker.setTopLineVisible(false)
        picker.setTextPadding(ConvertUtils.toPx(context, 15f))
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
            override fun onTimePicked(hour: String, minute: String) {
                // The label is written before confirmTime() runs, because confirmTime reads its
                // value back from both labels.
                view.text = "$hour:$minute"
                when (view.id) {
                    R.id.startTime -> {
                        val start = hour + ":" + minute
                    }
                    R.id.endTime -> {
                        val end = hour + ":" + minute
                    }
                }
                confirmTime()
            }
        })
        picker.show()
    }

    /**
     * Copies both labels, not just the one just picked. If the user sets only the start, say to
     * "23:00", while the end label is still empty, endTime is saved as an empty string.
     */
    private fun confirmTime() {
        noticeConfig?.let {
            it.startTime = tv_startTime.text.toString()
            it.endTime = tv_endTime.text.toString()
            save()
        }
    }

    /**
     * Called after load() fills noticeConfig. Setting isChecked in code does not fire the
     * OnClickListeners, so filling the form triggers no save. The visibility rules match the
     * notifySC listener.
     */
    fun setData() {
        noticeConfig?.let { noticeConfig ->
            notifySC.isChecked = noticeConfig.notify
            msgSC.isChecked = noticeConfig.notifyPrivMsg
            commentSC.isChecked = noticeConfig.notifyComment
            likeSC.isChecked = noticeConfig.notifyLike
            fanSC.isChecked = noticeConfig.notifyNewFan
            atSC.isChecked = noticeConfig.notifyAt
            notifySelectSC.isChecked = noticeConfig.notifySelect
            notDisturbSC.isChecked = noticeConfig.notDisturb

            if (notifySC.isChecked) {
                msgLayout.visibility = View.VISIBLE
                commentLayout.visibility = View.VISIBLE
                likeLayout.visibility = View.VISIBLE
                fanLayout.visibility = View.VISIBLE
                atLayout.visibility = View.VISIBLE
                selectLayout.visibility = View.VISIBLE
                disturbLayout.visibility = View.VISIBLE
                tv_select.visibility = View.VISIBLE
                tv_disturb.visibility = View.VISIBLE
                if (notDisturbSC.isChecked) {
                    startTimeLayout.visibility = View.VISIBLE
                    endTimeLayout.visibility = View.VISIBLE
                    // The time labels are filled only on this branch; in every other case they
                    // keep whatever they held before.
                    tv_startTime.text = noticeConfig.startTime
                    tv_endTime.text = noticeConfig.endTime
                } else {
                    startTimeLayout.visibility = View.GONE
                    endTimeLayout.visibility = View.GONE
                }
            } else {
                msgLayout.visibility = View.GONE
                commentLayout.visibility = View.GONE
                likeLayout.visibility = View.GONE
                fanLayout.visibility = View.GONE
                atLayout.visibility = View.GONE
                selectLayout.visibility = View.GONE
                disturbLayout.visibility = View.GONE
                tv_select.visibility = View.GONE
                tv_disturb.visibility = View.GONE
                startTimeLayout.visibility = View.GONE
                endTimeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Only onBusinessSuccess is overridden here, so on a failed fetch noticeConfig stays null and
     * the form stays inert. The data!! throws if a success reply carries no data.
     */
    private fun load() {
        Domains.commonDomain.getNoticeConfig()
                .enqueue(object : AbsCallback<NoticeConfig>() {
                    override fun onBusinessSuccess(model: Model<NoticeConfig>) {
                        noticeConfig = model.data!!
                        setData()
                    }
                })
    }

    /**
     * Each call posts every field, including receiveCertRequest and nameMine, which this screen
     * never edits; they go back with their loaded values. Rapid clicks each post a request, and
     * all of them share the one dialog.
     */
    internal fun save() {

        noticeConfig?.let {
            tipDialog.show()
            Domains.commonDomain
                    .saveNoticeConfig(it.notify,
                            it.notifyPrivMsg,
                            it.notifyComment,
                            it.notifyLike,
                            it.notifyNewFan,
                            it.notifyAt,
                            it.notifySelect,
                            it.notDisturb,
                            it.startTime,
                            it.endTime,
                            it.receiveCertRequest,
                            it.nameMine)
                    .enqueue(object : AbsCallback<Unit>() {
                        // The dialog is dismissed both here and in onComplete; dismissing a dialog
                        // that is no longer showing has no effect.
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            tipDialog.dismiss()
                        }

                        override fun onComplete() {
                            tipDialog.dismiss()
                        }
                    })
        }
    }
}
