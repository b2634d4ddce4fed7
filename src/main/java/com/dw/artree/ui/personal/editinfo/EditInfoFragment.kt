/*
 * Lets a user view and edit their profile on one screen. onCreateView inflates the layout, wires a
 * listener to each row and then starts the presenter; setUIData copies presenter.info into the
 * views and into the cached fields. Text fields are saved when they lose focus, and the pickers
 * and dialogs save right away through presenter.saveInfo. The category, education, work and
 * real-name screens send their results back as sticky EventBus events. The fragment only receives
 * these while it is registered, from onStart to onStop.
 */
package com.dw.artree.ui.personal.editinfo

import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Category
import com.dw.artree.model.Education
import com.dw.artree.model.User
import com.dw.artree.model.Work
import com.dw.artree.ui.personal.CertRealNameFragment
import com.dw.artree.ui.personal.artworks.SelectCategoryFragment
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View half of EditInfoContract. The nullable fields below hold the last known profile values,
 * which prefill dialogs and pickers and let saveInfo skip unchanged nicknames.
 */
class EditInfoFragment : BaseFragment(), EditInfoContract.View {

    /**
     * Assigned in onCreateView. Every lazy view lookup below reads it, so touching any of them
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View

    override val presenter: EditInfoPresenter by lazy { EditInfoPresenter(this) }

    override val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override val nicknameTV: EditText by lazy {
        root.findViewById<EditText>(
            R.id.nickname_tv
        )
    }

    override val genderTV: TextView by lazy { root.findViewById<TextView>(R.id.sex_tv) }

    override val cityTV: TextView by lazy { root.findViewById<TextView>(R.id.location_tv) }

    override val likeTV: TextView by lazy { root.findViewById<TextView>(R.id.like_tv) }

    override val introTV: EditText by lazy {
        root.findViewById<EditText>(
            R.id.intro_tv
        )
    }

    override val eduTV: TextView by lazy { root.findViewById<TextView>(R.id.edu_tv) }

    override val workTV: TextView by lazy { root.findViewById<TextView>(R.id.work_tv) }

    override val skillLL: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.skill_ll) }

    override val skillTV: TextView by lazy { root.findViewById<TextView>(R.id.skill_tv) }

    override val certTV: TextView by lazy { root.findViewById<TextView>(R.id.cert_tv) }

    override val studyWithTV: EditText by lazy {
        root.findViewById<EditText>(
            R.id.study_with_tv
        )
    }

    /**
     * These row containers are typed as nullable, so their click listeners are attached with safe
     * calls.
     */
    val rlLikeArtCategory: View? by lazy {
        root.findViewById<RelativeLayout>(R.id.rl_like_art_category)
    }

    val rlAuth: View? by lazy { root.findViewById<RelativeLayout>(R.id.rl_auth) }

    val rlCity: View? by lazy { root.findViewById<RelativeLayout>(R.id.rl_city) }

    val eduContentTv: TextView by lazy { root.findViewById<TextView>(R.id.edu_content_tv) }

    val workContentTv: TextView by lazy { root.findViewById<TextView>(R.id.work_content_tv) }

    val educationRl: View by lazy { root.findViewById<RelativeLayout>(R.id.education_rl) }

    val workRl: View by lazy { root.findViewById<RelativeLayout>(R.id.work_rl) }

    /**
     * Each dialog gets its own builder. The builder is created once and reused, so its EditText is
     * the same one every time the matching dialog is reopened.
     */
    override val nicknameBuilder: QMUIDialog.EditTextDialogBuilder by lazy { QMUIDialog.EditTextDialogBuilder(activity) }
    override val introBuilder: QMUIDialog.EditTextDialogBuilder by lazy { QMUIDialog.EditTextDialogBuilder(activity) }
    override val studyWithBuilder: QMUIDialog.EditTextDialogBuilder by lazy { QMUIDialog.EditTextDialogBuilder(activity) }

    /**
     * Cached values that mirror presenter.info after setUIData and are updated by the pickers and
     * dialogs.
     */
    override var nickname: String? = null
    override var gender: String? = null
    override var city: String? = null
    override var description: String? = null
    override var studyWith: String? = null
    override var likeCategories: List<Category>? = null
    override var skillCategories: List<Category>? = null

    /**
     * Each dialog is built on its first open and kept, so later opens only call show() on the same
     * instance.
     */
    override var nicknameDLG: QMUIDialog? = null
    override var genderDLG: QMUIDialog? = null
    override var studyWithDLG: QMUIDialog? = null
    override var introDLG: QMUIDialog? = null

    /**
     * The first entry from presenter.info or the latest edit event. It is handed to
     * EducationFragment or WorkFragment so they can open prefilled.
     */
    override var education: Education? = null
    override var work: Work? = null

    override fun onCreateView(): View {
        // context!! requires the fragment to be attached when the view is created.
        root = inflate(context!!, R.layout.fragment_personal_edit_info)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("编辑资料").typeface = Typeface.DEFAULT_BOLD

        // The three inline text fields save themselves on focus loss instead of through dialogs.
        nicknameTV.apply {
            editTextListener(this)
        }

        introTV.apply {
            editTextListener(this)
        }

        studyWithTV.apply {
            editTextListener(this)
        }

        genderTV.setOnClickListener {
            openSelectGenderUI()
        }

        rlCity?.setOnClickListener {
            openSelectCityUI()
        }

        rlLikeArtCategory?.setOnClickListener {
            openSelectLikeCategoriesUI()
        }

        skillLL.setOnClickListener {
            openSelectSkillCategoriesUI()
        }

        educationRl.setOnClickListener {
            openEditEducationUI()
        }

        workRl.setOnClickListener {
            openEditWorkUI()
        }

        rlAuth?.setOnClickListener {
            openCertUI()
        }
        // The presenter starts only after every view and listener is wired, so any view update it
        // triggers finds a ready screen.
        presenter.start()
        return root
    }

    override fun onStart() {
        super.onStart()
        // Because every subscriber here is sticky, results posted while the child screen was in
        // front are delivered as soon as this registers again.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeSelectCategoryEvent(event: Events.ArtworkSelectCategoriesEvent) {
        val sb = StringBuilder()
        // from == 1 marks the liked list, matching the 1 passed by openSelectLikeCategoriesUI; any
        // other value, such as the 2 from the skills picker, updates the skill list.
        if (event.from == 1) {
            likeCategories = event.category.toList()
            presenter.saveLikeCategories()
            // Names are joined with a trailing space each, so categories A and B display as "A B
            // ".
            likeCategories?.forEach {
                sb.append(it.name + " ")
            }

            // An empty selection shrinks the label to 0x0 so the row shows no text.
            if (likeCategories?.size!! > 0) {
                likeTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                likeTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                likeTV.layoutParams.height = 0
                likeTV.layoutParams.width = 0
            }
            likeTV.maxLines = 1
            likeTV.text = sb.toString()
        } else {
            skillCategories = event.category.toList()
            presenter.saveSkillCategories()
            skillCategories?.forEach {
                sb.append(it.name + " ")
            }
            if (skillCategories?.size!! > 0) {
                skillTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                skillTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                skillTV.layoutParams.height = 0
                skillTV.layoutParams.width = 0
            }
            skillTV.maxLines = 1
            skillTV.text = sb.toString()
        }

        // Removing the sticky event keeps it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 编辑学校回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeEducationEditEvent(event: Events.EducationEditEvent) {
        // The cached education follows the event even when it is null, but the label only changes
        // for a non-null value. For example, school X, specialty Y and years 2010 to 2014 give
        // "X/Y/2010-2014", with no spaces around the dash, unlike setUIData.
        education = event.education
        if (education != null) {
            val sb = StringBuilder()
            sb.append(education?.school).append("/")
                .append(education?.specialty).append("/")
                .append(education?.fromYear).append("-")
                .append(education?.toYear)
            eduContentTv.text = sb.toString()
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 编辑单位回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun subscribeWorkEditEvent(event: Events.WorkEditEvent) {
        // Same handling as education. Unit U, trade T and years 2015 to 2018 display as
        // "U/T/2015-2018".
        work = event.work
        if (work != null) {
            val sb = StringBuilder()
            sb.append(work?.unit).append("/")
                .append(work?.trade).append("/")
                .append(work?.fromYear).append("-")
                .append(work?.toYear)
            workContentTv.text = sb.toString()
        }

        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 实名认证通过以后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeCertRealNameEvent(event: Events.CertRealNameEvent) {
        // The label is expanded first because it may still be at a zero size.
        certTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        certTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        certTV.text = "已认证"
    }

    /**
     * 清空进修经历和工作经历的标签内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun subscribeClearEducationOrWorkEvent(event: Events.ClearEducationOrWork) {
        // Only the exact type strings "WORK" and "EDUCATION" act; any other value leaves both the
        // labels and the cached fields unchanged.
        if (event.type == "WORK") {
            workContentTv.text = ""
            work = null
        } else if (event.type == "EDUCATION") {
            eduContentTv.text = ""
            education = null
        }

    }

    override fun setUIData() {
        // Fills the views from the presenter's loaded profile. Labels for optional values are
        // resized to WRAP_CONTENT only when there is something to show.
        val info = presenter.info
        nicknameTV.setText(info.nickname)
        genderTV.text = info.gender.label
        if (!TextUtils.isEmpty(info.city)) {
            cityTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            cityTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            cityTV.text = info.city
        }
        introTV.setText(info.description)

        if (!TextUtils.isEmpty(info.cert.label)) {
            certTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            certTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            certTV.text = info.cert.label
        }

        studyWithTV.setText(info.studyWith)

        // One builder serves both category lists and is cleared between them.
        val sb = StringBuilder()
        if (info.userArtstyles.size > 0) {
            info.userArtstyles?.forEach {
                sb.append(it.name + " ")
            }

            likeTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            likeTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            likeTV.text = sb.toString()
            likeTV.maxLines = 1
        }
        sb.delete(0, sb.length)

        if (info.userArtstyleSkills.size > 0) {
            info.userArtstyleSkills?.forEach {
                sb.append(it.name + " ")
            }
            skillTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            skillTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            skillTV.text = sb.toString()
            skillTV.maxLines = 1
        }

        // Only the first education is shown. Each empty part is dropped together with its slash,
        // so school A, no specialty and years 2010 and 2014 give "A/2010 - 2014". The years appear
        // only when both are present.
        if (info.educations != null && info.educations.size > 0) {
            val fromYear = info.educations[0].fromYear
            val toYear = info.educations[0].toYear
            var school = info.educations[0].school
            var specialty = info.educations[0].specialty

            school = if (school.isNullOrEmpty()) "" else school + "/"

            specialty = if (specialty.isNullOrEmpty()) "" else specialty + "/"

            val time = if (fromYear != null && toYear != null) {
                "$fromYear - $toYear"
            } else {
                ""
            }
            eduContentTv.text = "$school$specialty$time"
        }

        if (info.works != null && info.works.size > 0) {
            val unit = info.works[0].unit
            val trade = info.works[0].trade
            val fromYear = info.works[0].fromYear
            val toYear = info.works[0].toYear

            // Here the slash before the years belongs to the time part, so unit U, trade T and
            // years 2015 and 2018 give "U/T/2015 - 2018", while missing years give "U/T".
            val u = if (unit.isNullOrEmpty()) "" else unit + "/"
            val t = if (trade.isNullOrEmpty()) "" else trade

            val time = if (fromYear != null && toYear != null) {
                "/$fromYear - $toYear"
            } else {
                ""
            }

            workContentTv.text = "$u$t$time"
        }

        // 初始化数据
        likeCategories = info.userArtstyles
        skillCategories = info.userArtstyleSkills
        nickname = info.nickname
        gender = info.gender.label
        city = info.city
        description = info.description
        studyWith = info.studyWith

        // Mirrors the display above: only the first education and the first work are kept for
        // editing.
        if (info.educations.isEmpty()) {
            education = null
        } else {
            education = info.educations[0]
        }

        if (info.works.isEmpty()) {
            work = null
        } else {
            work = info.works[0]
        }
    }

    /**
     * 设置EditText的监听事件
     */
    fun editTextListener(editText: EditText) {
        // Saving happens only when focus leaves the field, not on each keystroke.
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                saveInfo(editText)
            }
        }
    }

    /**
     * 保存信息
     */
    fun saveInfo(editText: EditText) {
        // Dispatches on the view id. An empty nickname only shows a toast, and a nickname equal to
        // the cached one is not sent.
        if (editText.id == R.id.nickname_tv) {
            val text = editText.text
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入昵称")
            } else {
                if (editText.text.toString() != nickname) {
                    presenter.saveInfo("nickname", editText.text.toString())
                }
            }
        } else if (editText.id == R.id.intro_tv) {
            // The description is sent on every focus loss, with no comparison against the cached
            // value.
            presenter.saveInfo("description", editText.text.toString())
        } else if (studyWithTV.id == R.id.study_with_tv) {
            presenter.saveInfo("studyWith", editText.text.toString())
        }
    }

    override fun openEditNicknameUI() {
        // The text is reset from the cache before the first build or any later reshow, so the
        // dialog always opens with the current nickname.
        nicknameBuilder.editText.setText(nickname)
        if (nicknameDLG == null) {
            nicknameDLG = nicknameBuilder
                .setTitle("编辑昵称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消") { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .addAction("确定") { dialogInterface, i ->
                    val editText = nicknameBuilder.editText
                    val text = editText.text
                    if (text.isEmpty()) {
                        ToastUtils.showShort("请输入昵称")
                    } else {
                        presenter.saveInfo("nickname", editText.text.toString())
                        dialogInterface.dismiss()
                    }
                }
                .show()
        } else {
            nicknameDLG?.show()
        }
    }

    override fun openSelectGenderUI() {
        if (genderDLG == null) {
            val item = arrayOf("男", "女")
            genderDLG = QMUIDialog.MenuDialogBuilder(activity)
                .setTitle("选择性别")
                .addItems(item) { dialogInterface, i ->
                    genderTV.text = item[i]
                    // The label shows the chosen item, while the field and the saved value use the
                    // codes MALE or FEMALE by index (0 is MALE, 1 is FEMALE).
                    gender = if (i == 0) "MALE" else "FEMALE"
                    presenter.saveInfo("gender", gender)
                    dialogInterface.dismiss()
                }
                .show()
        } else {
            genderDLG?.show()
        }
    }

    /**
     * The last picked province and city. They seed the picker's starting selection and default to
     * the values shown here until something is picked.
     */
    private var selectedPrince: String = "北京市"
    private var selectedCity: String = "北京市"
    override fun openSelectCityUI() {
        val task = AddressPickTask(activity).apply {
            // With the county level hidden, the county argument of onAddressPicked may be null and
            // is ignored.
            setHideCounty(true)
            callback = object : AddressPickTask.Callback {
                override fun onAddressInitFailed() {
                    ToastUtils.showShort("数据初始化失败")
                }

                override fun onAddressPicked(province: Province, city: City, county: County?) {
                    selectedPrince = province.name
                    selectedCity = city.name

                    // When the province and city names are equal, only the city is stored;
                    // otherwise the names are joined directly, so province P and city C become
                    // "PC".
                    this@EditInfoFragment.city = if (province.name == city.name) {
                        city.name
                    } else {
                        province.name + city.name
                    }

                    cityTV.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    cityTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    cityTV.text = this@EditInfoFragment.city
                    presenter.saveInfo("city", this@EditInfoFragment.city)
                }
            }
        }

        // Reopens the picker at the previously chosen province and city.
        task.execute(selectedPrince, selectedCity)
    }

    override fun openSelectLikeCategoriesUI() {
        // Passes the current likes as the preselection, with request code 1 that
        // subscribeSelectCategoryEvent maps back to the like list. The !! requires likeCategories
        // to have been set by setUIData or an earlier event.
        SelectCategoryFragment.start(
            activity as BaseFragmentActivity,
            likeCategories?.toTypedArray()!!,
            false,
            1
        )
    }

    override fun openEditIntroUI() {
        // As with the nickname, the dialog text is reset from the cached description on every
        // open.
        introBuilder.editText.setText(description)
        if (introDLG == null) {
            introDLG = introBuilder
                .setTitle("编辑简介")
                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .addAction("取消") { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .addAction("确定") { dialogInterface, i ->
                    val editText = introBuilder.editText
                    val text = editText.text
                    // The label and the cache are updated before the save, so the screen reflects
                    // the edit whatever the presenter does next.
                    introTV.text = text
                    description = text.toString()
                    presenter.saveInfo("description", description)
                    dialogInterface.dismiss()
                }
                .show()
        } else {
            introDLG?.show()
        }
    }

    override fun openSelectSkillCategoriesUI() {
        // Request code 2 sends the result into the skill branch of subscribeSelectCategoryEvent.
        // The !! requires skillCategories to be non-null.
        SelectCategoryFragment.start(
            activity as BaseFragmentActivity,
            skillCategories?.toTypedArray()!!,
            false,
            2
        )
    }

    override fun openEditStudyWithUI() {
        // The dialog text is reset from the cached value on every open, so it always opens with
        // the current study-with entry.
        studyWithBuilder.editText.setText(studyWith)
        if (studyWithDLG == null) {
            studyWithDLG = studyWithBuilder
                .setTitle("编辑师从")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消") { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .addAction("确定") { dialogInterface, i ->
                    val editText = studyWithBuilder.editText
                    val text = editText.text
                    studyWithTV.text = text
                    studyWith = text.toString()
                    presenter.saveInfo("studyWith", studyWith)
                    dialogInterface.dismiss()
                }
                .show()
        } else {
            studyWithDLG?.show()
        }

    }

    override fun openEditEducationUI() {
        // The current education may be null, for example after it was cleared or when the profile
        // has none.
        EducationFragment.start(activity as BaseFragmentActivity, education)
    }

    override fun openEditWorkUI() {
        // The current work may be null for the same reasons; the result comes back through
        // subscribeWorkEditEvent.
        WorkFragment.start(activity as BaseFragmentActivity, work)
    }

    override fun openCertUI() {
        // The certification state is read from the user JSON stored in Prefs, not from
        // presenter.info. Only the cert name CERTED blocks opening the real-name screen, whose
        // success is reported through subscribeCertRealNameEvent.
        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
        if (user.cert.name == "CERTED") {
            ToastUtils.showShort("已经通过实名认证")
        } else {
            startFragment(CertRealNameFragment())
        }
    }
}
