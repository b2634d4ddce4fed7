/*
 * Runs a form that creates or edits a companions entry for one exhibition and hands it to
 * CreateExhibitionContract.Presenter. Intent extras decide the mode: with none, the user types a
 * name, each change asks the presenter for matching exhibitions, and picking a suggestion sets
 * selectedExhibition; with an exhibition or an existing entry, the name is locked and the fields
 * are prefilled. The date comes from a calendar popup that opens only once an exhibition is chosen
 * and accepts only days inside that exhibition's start and end days. setCreateBtnStatus is rerun
 * after each input change to gate the submit button. create() validates the inputs, copies them
 * into the contract properties and picks create or one of two updates; on success a refresh event
 * is posted and the screen closes.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.CommonUtils
import com.dw.artree.DateUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.cusview.DireScrollView
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.CalendarAdapter
import com.dw.artree.exhibition.Adapter.CreateCompanionCalendarAdapter
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.CompanionsModel
import com.dw.artree.model.Exhibition
import com.dw.artree.model.ResCreateCompanionsExhibitionModel
import com.dw.artree.model.SelectedExhibition
import com.dw.artree.wxapi.CustomDate
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * Acts as the View of CreateExhibitionContract and as the single click listener for the count,
 * gender and submit controls, which onClick dispatches by view id.
 */
class CreateExhibitionActivity : BaseFragmentActivity(), CreateExhibitionContract.View, View.OnClickListener {
    override lateinit var root: View

    /**
     * View lookups are lazy and go through rootView, so none may be touched before
     * addRootGroupView has run in onCreate.
     */
    val nameEt: AutoCompleteTextView by lazy { rootView.findViewById<AutoCompleteTextView>(R.id.tv_name) }
    val timeEt: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_time) }
    /**
     * Person-count choices: perNumFree means no limit (perFlag 0), and perNumTotal means a custom
     * count typed into cusNumET (perFlag 1).
     */
    val perNumFree: TextView by lazy { rootView.findViewById<TextView>(R.id.num_tv1) }
    val perNumTotal: TextView by lazy { rootView.findViewById<TextView>(R.id.num_tv2) }
    val llTime: View by lazy { rootView.findViewById<LinearLayout>(R.id.ll_time) }

    /**
     * The three gender options map to genderFlag values ALL, FEMALE and MALE through
     * setGenderSelect.
     */
    val genderFree: TextView by lazy { rootView.findViewById<TextView>(R.id.gender_tv1) }
    val genderGirl: TextView by lazy { rootView.findViewById<TextView>(R.id.gender_tv2) }
    val genderMan: TextView by lazy { rootView.findViewById<TextView>(R.id.gender_tv3) }
    val desEt: EditText by lazy { rootView.findViewById<EditText>(R.id.tv_des) }

    val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val createBtn: TextView by lazy { rootView.findViewById<TextView>(R.id.create_btn) }

    /**
     * Row holding cusNumET; it is shown only while the custom count option is selected.
     */
    val rlCusNum: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_cus_num) }
    val cusNumET: EditText by lazy { rootView.findViewById<EditText>(R.id.cus_per_num) }

    val rl1: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl1) }
    val rl2: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl2) }
    val rl3: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl3) }
    val rl4: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl4) }
    val rl5: View by lazy { rootView.findViewById<RelativeLayout>(R.id.rl5) }


    /**
     * True while desEt has focus; keyboardShow reads it to keep the description in view.
     */
    var isFocus: Boolean = false
    /**
     * Set in the two edit modes; it suppresses exhibition lookups from nameEt text changes.
     */
    var isUpdate: Boolean = false
    val scrollview: DireScrollView by lazy { rootView.findViewById<DireScrollView>(R.id.scrollview) }

    /**
     * The chosen exhibition. It stays null until a suggestion is picked or an intent extra
     * supplies one, and both the calendar and the submit button stay blocked while it is null.
     */
    override var selectedExhibition: SelectedExhibition? = null
    override var name: String = ""
    override var time: String = ""
    override var perNumType: String = ""
    /**
     * 0 means no person limit and 1 means a custom count; both setCreateBtnStatus and create
     * branch on it.
     */
    var perFlag: Int = 0
    override var perGenderType: String = ""
    override var personCount: Int = 0
    override var des: String = ""
    override val autoCompletedTxtAdapter: AutoCompletedTxtAdapter by lazy { AutoCompletedTxtAdapter(this) }
    var autoAdapter: ArrayAdapter<String>? = null
    /**
     * Names shown in the dropdown, kept in the same order as presenter.associateList so that a
     * dropdown position can index that list; replaced wholesale on each successful lookup.
     */
    var autoStrings: List<String> = ArrayList()

    /**
     * Sent as the gender limit; it is one of ALL, FEMALE or MALE and is set only through
     * setGenderSelect.
     */
    override var genderFlag = "ALL"

    var oldKeywords: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_create_exhibition_layout)


        val id = selectedItem?.id
        val itemName: String? = selectedItem?.exhibition?.name
        val itemPeoleType = selectedItem?.exhibition?.type
        val itemPeoleNumer = selectedItem?.exhibition?.startDay
        val itemPeoleNumer2 = selectedItem?.exhibition?.endDay

        // Later checks overwrite earlier ones. When several extras are present, selectedItem wins
        // over companionsItem, which wins over exhibitionItem, for both the locked name and
        // selectedExhibition.
        if (null != exhibitionItem) {
            findViewById<TextView>(R.id.tv_name_rise).text = "活动名称 (不可更改)"

            nameEt.isEnabled = false;
            // This setText runs before initView attaches the TextWatcher, so it does not trigger a
            // lookup.
            nameEt.setText(exhibitionItem!!.name)
            selectedExhibition=SelectedExhibition(exhibitionItem?.id,exhibitionItem,"","")
        }

        if (null != companionsItem) {
            findViewById<TextView>(R.id.tv_name_rise).text = "活动名称 (不可更改)"

            nameEt.isEnabled = false;
            nameEt.setText(companionsItem?.exhibition?.name)
            selectedExhibition=SelectedExhibition(companionsItem?.id,companionsItem?.exhibition,"","")
        }

        if (null != selectedItem) {
            findViewById<TextView>(R.id.tv_name_rise).text = "活动名称 (不可更改)"

            nameEt.isEnabled = false;
            nameEt.setText(itemName)
            selectedExhibition=SelectedExhibition(selectedItem?.id,selectedItem?.exhibition,"","")
        }
        // Only the two edit extras count as an update. A bare exhibitionItem still creates a new
        // entry, with just the name locked.
        if (null != selectedItem || null != companionsItem) {
            isUpdate = true
            nameEt.isEnabled = false
        }
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The title uses the create label unless one of the edit extras is present.
        topbar.setTitle(if (selectedItem == null && companionsItem == null) "发起" else "修改").typeface = Typeface.DEFAULT_BOLD

        forwardYear = CustomDate.getYearInt()
        forwardMonth = CustomDate.getMonthInt()
        forwardDay = CustomDate.getToday()

        // initView attaches listeners first, so the values initData writes into cusNumET pass
        // through its watcher and recheck the button.
        initView()
        initData()
    }

    /**
     * When the keyboard appears while the description field is focused, scrolls to the bottom so
     * the field is not left behind the keyboard.
     */
    override fun keyboardShow(ret: Int) {
        super.keyboardShow(ret)
        if (isFocus) {
            scrollview.fullScroll(View.FOCUS_DOWN)
        }

    }

    override fun keyboardHint(ret: Int) {
        super.keyboardHint(ret)
    }

    fun initView() {
        desEt.setOnFocusChangeListener { _, hasFocus -> isFocus = hasFocus }

        // Hides the keyboard when DireScrollView reports direction code 16; other codes are
        // ignored.
        scrollview.setScrollListener (object :DireScrollView.ScrollListener{
            override fun scrollOritention(oritention: Int) {
                if(oritention== 16){
                    KeyboardUtils.hideSoftInput(this@CreateExhibitionActivity)

                }
            }
        } )
        perNumFree.setOnClickListener(this)
        perNumTotal.setOnClickListener(this)

        genderFree.setOnClickListener(this)
        genderGirl.setOnClickListener(this)
        genderMan.setOnClickListener(this)
        createBtn.setOnClickListener(this)

        // The time row and the time text both open the same calendar, anchored at title1. Both
        // refuse until an exhibition is chosen, because the calendar's valid range comes from that
        // exhibition's start and end days.
        llTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //判断用户是否填写活动名称，日历是否可用
                if(selectedExhibition==null){
                    ToastUtils.showShort("请填写活动名称")
                    return
                }
                CommonUtils.hideKeyboard(this@CreateExhibitionActivity)
                initCalendars(findViewById(R.id.title1))
            }
        })

        timeEt.setOnClickListener {
            if (selectedExhibition == null) {
                ToastUtils.showShort("请填写活动名称")
            } else {
                CommonUtils.hideKeyboard(this@CreateExhibitionActivity)
                initCalendars(findViewById(R.id.title1))
            }
        }


        nameEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Looks up matching exhibitions only for non-empty text outside edit mode. The
                // return inside forEach leaves afterTextChanged itself, so text equal to a current
                // suggestion, as after picking one from the dropdown, does not start another
                // lookup.
                if (s.toString().isNotEmpty() && s.toString() != oldKeywords && !isUpdate) {
                    if (autoStrings.isNotEmpty()) {
                        autoStrings.forEach {
                            if (it == s.toString()) {
                                return
                            }
                        }
                    }
                    presenter.loadExhibition(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i("BaseFragmentActivity", "beforeTextChanged->$s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.i("BaseFragmentActivity", "onTextChanged->$s")
            }
        })

        // Matches the picked suggestion's name against presenter.associateList, and needs that
        // list to be loaded.
        nameEt.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val picked = parent?.getItemAtPosition(position)
                val exhibition = presenter.associateList?.firstOrNull { it.name == picked } ?: return
                selectedExhibition = SelectedExhibition(exhibition.id, exhibition, "", "")
                setCreateBtnStatus();
            }
        }
        cusNumET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Values below 1 are wiped with a toast; for example, typing 0 clears the field.
                // The setText("") re-enters this watcher with empty text, which only rechecks the button.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().toInt() < 1) {
                        cusNumET.setText("")
                        ToastUtils.showLong("人数必须大于0")
                        return
                    }
                }
                setCreateBtnStatus();
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i("BaseFragmentActivity", "beforeTextChanged->$s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.i("BaseFragmentActivity", "onTextChanged->$s")
            }
        })

    }

    /**
     * Enables the submit button (yellow and clickable) only when an exhibition is chosen, timeEt
     * shows a date and, for a custom count, cusNumET is non-empty. Otherwise the button is grey
     * and unclickable. Callers rerun this after every change to any of these inputs.
     */
    fun setCreateBtnStatus() {
        if (selectedExhibition != null && !TextUtils.isEmpty(timeEt.text.toString())) {

            if(perFlag==1){
                if (TextUtils.isEmpty(cusNumET.text.toString())) {
                    createBtn.setBackgroundResource(R.drawable.shape_btn_gray)
                    createBtn.isClickable = false
                } else {
                    createBtn.setBackgroundResource(R.drawable.shape_btn_yellow)
                    createBtn.isClickable = true
                }
            }
            else{
                createBtn.setBackgroundResource(R.drawable.shape_btn_yellow)
                createBtn.isClickable = true
            }

        } else {
            createBtn.setBackgroundResource(R.drawable.shape_btn_gray)
            createBtn.isClickable = false

        }
    }

    var dates: Array<IntArray>? = null
    var currentYear: Int = 0
    var currentMonth: Int = 0
    /**
     * The year and month shown in the calendar popup, plus a day. The arrows change only the year
     * and month, so forwardDay keeps the last clicked day or the initial day.
     */
    private var forwardYear: Int = 0
    private var forwardMonth: Int = 0
    private var forwardDay: Int = 0

    /**
     * -1 means no day has been picked yet; once a day is set, the calendar reopens on it instead
     * of on today.
     */
    private var selectYear: Int = -1
    private var selectedMonth: Int = -1
    private var selectedDay: Int = -1

    //弹出日历列表选择时间

    fun initCalendars(anchorView: View) {

        // Opens on the last picked date if there is one, else on today. dates holds CustomDate's
        // day grid for that month.
        if (selectYear != -1) {
            forwardYear = selectYear
            forwardMonth = selectedMonth
            forwardDay = selectedDay
        } else {
            forwardYear = CustomDate.getYearInt()
            forwardMonth = CustomDate.getMonthInt()
            forwardDay = CustomDate.getToday()
        }
        dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)

        val popupWindow: PopupWindow

        val layoutItem = LayoutInflater.from(this).inflate(R.layout.dialog_date_completed_layout, null)
        val imgLeft: ImageView = layoutItem.findViewById(R.id.img_left)
        val imgRight: ImageView = layoutItem.findViewById(R.id.img_right)
        val txtTv: TextView = layoutItem.findViewById(R.id.ym_tv)
        val txtAll: TextView = layoutItem.findViewById(R.id.all_time_tv)

        // The back arrow shows its off image when the popup opens on the current month, since
        // months before it are not offered.
        if (CustomDate.getYearInt() == forwardYear && CustomDate.getMonthInt() == forwardMonth)
            imgLeft.setImageResource(R.mipmap.cal_back_off)
        else
            imgLeft.setImageResource(R.mipmap.date_left_img)
        // The popup height is the screen height minus 40dp, the status bar and the top bar, so it
        // fills the area below the top bar.
        val heightPX = ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40)
        val mon: String = forwardMonth.toString()
        var temp = mon
        // Zero-pads single-digit months for the header; for example, 3 becomes "03".
        if (forwardMonth < 10)
            temp = "0$forwardMonth"


        txtTv.text = forwardYear.toString() + "年 " + temp + "月"
        popupWindow = PopupWindow(layoutItem, ViewGroup.LayoutParams.MATCH_PARENT, heightPX - CommonUtils.getStatusHeight() - topbar.height, true)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val mGridView: MyGridView = layoutItem.findViewById(R.id.gv_pics)

        val calendarAdapter = CreateCompanionCalendarAdapter(this, dates, forwardYear, forwardMonth, forwardDay,selectedExhibition)
        calendarAdapter.setCalendarItemClickListener(object : CalendarAdapter.CalendarItemClickListener {
            // Stores the clicked day as both the shown position and the selection, then builds a
            // yyyy-MM-dd string; for example, month 7 and day 5 give "-07-05" after the year. A
            // date before the exhibition's startDay or after its endDay, judged by the sign of
            // DateUtils.compareDate, only toasts the allowed range and leaves timeEt unchanged. In
            // either case the button state is rechecked and the popup closes.
            override fun click(selectYear: Int, selectedMonth: Int, selectedDay: Int, selectIndex: Int) {
                forwardYear = selectYear
                forwardMonth = selectedMonth
                forwardDay = selectedDay

                this@CreateExhibitionActivity.selectYear = selectYear
                this@CreateExhibitionActivity.selectedMonth = selectedMonth
                this@CreateExhibitionActivity.selectedDay = selectedDay

                createSelectedYear = forwardYear.toString()

                if (forwardMonth < 10)
                    createSelectedMonth = "0" + forwardMonth.toString()
                else
                    createSelectedMonth = forwardMonth.toString()

                if (forwardDay < 10)
                    createSelectedDay = "0" + forwardDay.toString()
                else
                    createSelectedDay = forwardDay.toString()

                var selectedDate: String = createSelectedYear + "-" + createSelectedMonth + "-" + createSelectedDay
                var startDay:String?=selectedExhibition?.exhibition?.startDay
                  var endDay:String?=selectedExhibition?.exhibition?.endDay
                if(DateUtils.compareDate(selectedDate,startDay)<0 || DateUtils.compareDate(selectedDate,endDay)>0){
                    ToastUtils.showShort("约伴时间必须在"+startDay+" - "+selectedExhibition?.exhibition?.endDay)
                    setCreateBtnStatus();
                    popupWindow.dismiss()

                }
                else {
                    timeEt.text = selectedDate
                    setCreateBtnStatus();

                    popupWindow.dismiss()
                }


            }

        })
        // swallow clicks on the calendar panel so they don't reach the dismissing frame
        layoutItem.findViewById<View>(R.id.rl_top).setOnClickListener { }


        // Steps back a month only while the shown month is after the current month or lies in
        // another year, so paging stops at the current month of the current year. January wraps to
        // December of the previous year when forwardYear differs from currentYear.
        imgLeft.setOnClickListener {
            if ((forwardMonth > CustomDate.getMonthInt() || forwardYear != CustomDate.getYearInt())) {
                imgLeft.setImageResource(R.mipmap.date_left_img)

                if (forwardMonth == 1) {
                    if (forwardYear != currentYear) {
                        forwardYear -= 1
                        forwardMonth = 12
                    } else {
                        forwardMonth -= 1
                    }

                } else {
                    forwardMonth -= 1
                }

                dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
                var temp2: String = forwardMonth.toString()
                if (forwardMonth < 10)
                    temp2 = "0$forwardMonth"
                if (forwardMonth == currentMonth && forwardYear == currentYear) {
                    imgLeft.setImageResource(R.mipmap.cal_back_off)
                }
                txtTv.text = forwardYear.toString() + "年 " + temp2 + "月"
                // Hands the adapter the new month's grid together with the picked date.
                calendarAdapter.addData(dates, forwardYear, forwardMonth, selectYear, selectedMonth, selectedDay)
            }
            // Rechecked after stepping so that the arrow turns off on reaching the current month.
            if (forwardMonth <= CustomDate.getMonthInt() && forwardYear == CustomDate.getYearInt())
                imgLeft.setImageResource(R.mipmap.cal_back_off)
        }

        // Steps forward without a limit and wraps December to January of the next year; for
        // example, month 12 becomes 1 and the year grows by 1.
        imgRight.setOnClickListener {
            if (forwardMonth == 12) {
                forwardYear += 1
                forwardMonth = 1
            } else {
                forwardMonth += 1
            }
            if (forwardMonth != currentMonth)
                imgLeft.setImageResource(R.mipmap.date_left_img)

            dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
            var temp2: String = forwardMonth.toString()
            if (forwardMonth < 10)
                temp2 = "0$forwardMonth"
            txtTv.text = forwardYear.toString() + "年 " + temp2 + "月"
            calendarAdapter.addData(dates, forwardYear, forwardMonth, selectYear, selectedMonth, selectedDay)
        }


        // Commits the shown year and month with forwardDay, using the same formatting and range
        // check as a day click. Because the arrows do not change forwardDay, after paging this is
        // the remembered day placed in the shown month.
        txtAll.setOnClickListener {

            createSelectedYear = forwardYear.toString()

            if (forwardMonth < 10)
                createSelectedMonth = "0" + forwardMonth.toString()
            else
                createSelectedMonth = forwardMonth.toString()

            val allDay = minOf(forwardDay, daysInMonth(forwardYear, forwardMonth))
            if (allDay < 10)
                createSelectedDay = "0" + allDay.toString()
            else
                createSelectedDay = allDay.toString()

            var selectedDate: String = createSelectedYear + "-" + createSelectedMonth + "-" + createSelectedDay

            var startDay:String?=selectedExhibition?.exhibition?.startDay
            var endDay:String?=selectedExhibition?.exhibition?.endDay
            if(DateUtils.compareDate(selectedDate,startDay)<0 || DateUtils.compareDate(selectedDate,endDay)>0){
                ToastUtils.showShort("约伴时间必须在"+startDay+" - "+selectedExhibition?.exhibition?.endDay)
                popupWindow.dismiss()
                setCreateBtnStatus();
                return@setOnClickListener

            }
            else {
                timeEt.text = selectedDate
                popupWindow.dismiss()
                setCreateBtnStatus();

            }


        }


        mGridView.adapter = calendarAdapter
        calendarAdapter.notifyDataSetChanged()

        popupWindow.isTouchable = true

        // Taps on the outer frame dismiss the popup; the empty listener on rl_top keeps taps on
        // the panel from reaching here.
        layoutItem.findViewById<View>(R.id.rl_frame).setOnClickListener { popupWindow.dismiss() }

        // An empty drawable gives the popup a non-null background, which PopupWindow needs on
        // older Android versions to handle outside touches and the back key.
        val dw = BitmapDrawable()
        popupWindow.setBackgroundDrawable(dw)
        // Places the popup with its top-left corner at the anchor's position on screen.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1])


    }

    /**
     * Starts nameEt with an adapter over the still-empty autoStrings; loadExhibitionSuccess later
     * swaps in a new adapter.
     */
    fun initData() {
        autoAdapter = ArrayAdapter(this, R.layout.dropdown_exhibition_selector_layout, autoStrings.toMutableList())
        nameEt.setAdapter(autoAdapter)

        // Prefills the form from the entry being edited. Gender ALL keeps the default genderFlag.
        // A personLimit of 0 means no limit; any other value selects the custom count and writes
        // it into cusNumET, whose watcher rechecks the button. The button is forced yellow, and
        // then setCreateBtnStatus decides its final state.
        if (selectedItem != null) {
            nameEt.setText(selectedItem?.exhibition?.name)
            timeEt.text = selectedItem?.date

            if (selectedItem?.genderLimit?.name != "ALL") {
                if (selectedItem?.genderLimit?.name == "FEMALE")
                    setGenderSelect(R.id.gender_tv2)
                else if (selectedItem?.genderLimit?.name == "MALE")
                    setGenderSelect(R.id.gender_tv3)
            }

            if (selectedItem?.personLimit == 0)
                setNumSelect(R.id.num_tv1)
            else {
                setNumSelect(R.id.num_tv2)
                cusNumET.setText(selectedItem?.personLimit.toString())
            }

            desEt.setText(selectedItem?.description)
            createBtn.isClickable = true
            createBtn.setBackgroundResource(R.drawable.shape_btn_yellow)
            setCreateBtnStatus()
        }

        // Applies the same prefill for a CompanionsModel; because it runs second, its values win
        // if both extras are present.
        if (companionsItem != null) {
            nameEt.setText(companionsItem?.exhibition?.name)
            timeEt.text = companionsItem?.date

            if (companionsItem?.genderLimit?.name != "ALL") {
                if (companionsItem?.genderLimit?.name == "FEMALE")
                    setGenderSelect(R.id.gender_tv2)
                else if (companionsItem?.genderLimit?.name == "MALE")
                    setGenderSelect(R.id.gender_tv3)
            }

            if (companionsItem?.personLimit == 0)
                setNumSelect(R.id.num_tv1)
            else {
                setNumSelect(R.id.num_tv2)
                cusNumET.setText(companionsItem?.personLimit.toString())
            }

            desEt.setText(companionsItem?.description)
            createBtn.isClickable = true
            createBtn.setBackgroundResource(R.drawable.shape_btn_yellow)
            setCreateBtnStatus()
        }
    }

    private fun daysInMonth(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(year, month - 1, 1)
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    var createSelectedYear: String = ""
    var createSelectedMonth: String = ""
    var createSelectedDay: String = ""

    /**
     * Holds a reference to this view; create() fills the contract properties before each call to
     * it.
     */
    override val presenter: CreateExhibitionContract.Presenter = CreateExhibitionPresenter(this)
    override val loadingDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("")
                .create()
    }

    /**
     * Rebuilds autoStrings from the names in presenter.associateList, keeping that list's order.
     * Only a non-empty result replaces the adapter and opens the dropdown, through runOnUiThread.
     * An empty result empties the current adapter.
     */
    override fun loadExhibitionSuccess() {
        //设置自动联想
        val oldAutoStrings = autoStrings.toMutableList()
        oldAutoStrings.clear()
        val associateList = presenter.associateList

        if (null != associateList) {

            if (associateList.isNotEmpty()) {
                associateList.forEach {
                    oldAutoStrings.add(it.name)
                }
            }
        }
        autoStrings = oldAutoStrings.toList()

        if (autoStrings.isNotEmpty()) {
            runOnUiThread {
                autoAdapter = ArrayAdapter(this, R.layout.dropdown_exhibition_selector_layout, autoStrings.toMutableList())
                nameEt.setAdapter(autoAdapter)
                nameEt.showDropDown()
            }
        } else {
            runOnUiThread { autoAdapter?.clear() }
        }


    }

    /**
     * After a failed lookup, refills the current adapter with the last stored suggestions in
     * autoStrings.
     */
    override fun loadExhibitionFail() {
        autoAdapter?.clear()
        autoAdapter?.addAll(autoStrings)
        autoAdapter?.notifyDataSetChanged()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gender_tv1 -> {  //不限
                setGenderSelect(R.id.gender_tv1)
            }
            R.id.num_tv1 -> {  //不限
                setNumSelect(R.id.num_tv1)
            }
            R.id.num_tv2 -> {  //搭子
                setNumSelect(R.id.num_tv2)
            }

            R.id.gender_tv2 -> {  //限女性
                setGenderSelect(R.id.gender_tv2)


            }
            R.id.gender_tv3 -> {  //限男性
                setGenderSelect(R.id.gender_tv3)

            }
            R.id.create_btn -> {  //创建按钮
                create()
            }
        }

    }

    /**
     * Switches between no limit and a custom count. It sets perFlag, shows or hides the count row,
     * swaps the two highlight backgrounds and rechecks the submit button, because a custom count
     * with empty input must disable the button.
     */
    fun setNumSelect(id: Int) {
        when (id) {
            R.id.num_tv1 -> {
                perFlag = 0
                rlCusNum.visibility = View.GONE
                perNumFree.setBackgroundResource(R.drawable.shape_solidwhite_border_black)
                perNumTotal.setBackgroundResource(R.drawable.shape_btn_gray)

                setCreateBtnStatus();

            };
            R.id.num_tv2 -> {
                perFlag = 1;
                rlCusNum.visibility = View.VISIBLE
                perNumFree.setBackgroundResource(R.drawable.shape_btn_gray)
                perNumTotal.setBackgroundResource(R.drawable.shape_solidwhite_border_black)

                setCreateBtnStatus();
            }
        }
    }

    /**
     * Highlights one of the three gender options and sets genderFlag to the value sent with the
     * entry. Unlike setNumSelect, it leaves the submit button alone, since the button does not
     * depend on gender.
     */
    fun setGenderSelect(id: Int) {
        when (id) {
            R.id.gender_tv1 -> {
                genderFlag = "ALL"
                genderFree.setBackgroundResource(R.drawable.shape_solidwhite_border_black)
                genderGirl.setBackgroundResource(R.drawable.shape_btn_gray)
                genderMan.setBackgroundResource(R.drawable.shape_btn_gray)
            }
            R.id.gender_tv2 -> {  //限女性
                genderFlag = "FEMALE"
                genderFree.setBackgroundResource(R.drawable.shape_btn_gray)
                genderGirl.setBackgroundResource(R.drawable.shape_solidwhite_border_black)
                genderMan.setBackgroundResource(R.drawable.shape_btn_gray)
            }
            R.id.gender_tv3 -> {  //限男性
                genderFlag = "MALE"
                genderFree.setBackgroundResource(R.drawable.shape_btn_gray)
                genderGirl.setBackgroundResource(R.drawable.shape_btn_gray)
                genderMan.setBackgroundResource(R.drawable.shape_solidwhite_border_black)
            }
        }
    }

    //提交数据
    fun create() {

        // Checks run in order: name, then date, then, for a custom count, a non-empty value of at
        // most 500; for example, 600 is rejected with a toast. Any failure returns before the
        // presenter is called.
        personCount = if (perFlag == 0) 0 else cusNumET.text.toString().toIntOrNull() ?: 0

        if (TextUtils.isEmpty(nameEt.text.toString())) {
            ToastUtils.showLong("请输入活动名称")
            return
        }

        if (TextUtils.isEmpty(timeEt.text.toString())) {
            ToastUtils.showLong("请输入活动时间")
            return
        }

        if (perFlag != 0) {
            if (TextUtils.isEmpty(cusNumET.text.toString())) {
                ToastUtils.showShort("请输入约伴人数")
                return
            }
            personCount = cusNumET.text.toString().toInt();
            if (personCount > 500) {
                ToastUtils.showShort("约伴人数不能超过500")
                return
            }
        } else {
            personCount = 0
        }


        // The presenter holds only this view, so the inputs are copied into the contract
        // properties before any presenter call.
        name = nameEt.getText().toString()
        time = timeEt.getText().toString()

        if (perFlag == 1)
            personCount = cusNumET.getText().toString().toInt()
        else
            personCount = 0


        des = desEt.text.toString()

        // No edit extra means create. An existing CompanionsModel takes precedence over a
        // BookExhibitionModel when choosing the update call.
        if (selectedItem == null && companionsItem == null)
            presenter.createExhibition()
        else {
            if (companionsItem != null)
                presenter.companionsUpdateExhibition();
            else if (selectedItem != null)
                presenter.updateExhibition();
        }

    }

    /**
     * The refresh event is posted before finish, so it carries the submitted date and description.
     */
    override fun createSuccess(result: Model<ResCreateCompanionsExhibitionModel>) {
        ToastUtils.showShort("创建约伴成功");
        setCompanionsInfo();
        finish()
    }

    /**
     * A failure keeps the form open with the message shown, so the user can retry.
     */
    override fun createFail(result: String) {
        ToastUtils.showShort(result);
    }

    override fun updateSuccess(result: Model<ResCreateCompanionsExhibitionModel>) {
        ToastUtils.showShort("修改约伴成功");
        setCompanionsInfo();

        finish()
    }

    override fun updateFail(result: String) {
        ToastUtils.showShort(result);
    }

    /**
     * Back closes the activity directly and still passes the key on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish()
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * The intent extras are read lazily, on first use in onCreate. A value of the wrong type under
     * the key throws ClassCastException at that point. The keys are key, launch (LAUNCH) and edit
     * (EDIT).
     */
    override val selectedItem: BookExhibitionModel? by lazy {
        if (intent.hasExtra("key")) {
            intent.extras.getSerializable("key") as BookExhibitionModel
        } else {
            null
        }
    }
    override val exhibitionItem: Exhibition? by lazy {
        if (intent.hasExtra("launch")) {
            intent.extras.getSerializable("launch") as Exhibition

        } else {
            null
        }
    }
    override val companionsItem: CompanionsModel? by lazy {
        if (intent.hasExtra("edit")) {
            intent.extras.getSerializable("edit") as CompanionsModel

        } else {
            null
        }
    }

    /**
     * Copies the submitted date and description into selectedExhibition and posts it on the
     * default EventBus as a refresh event; nothing is posted when no exhibition is selected.
     */
    fun setCompanionsInfo() {
        if (selectedExhibition != null) {
            selectedExhibition?.date=time
            selectedExhibition?.desc=des

            val bus = EventBus.getDefault()
            bus.post(Events.NotifyRefreshCompanionsListEvent(selectedExhibition!!))
        }

    }

    companion object {
        /**
         * These match the extra keys read by companionsItem and exhibitionItem; selectedItem's key
         * has no constant here.
         */
        const val EDIT = "edit"
        const val LAUNCH = "launch"

        /**
         * Starts without extras, so the activity opens in create mode with a free-text name.
         */
        fun startCreateExhibitionActivity(context: Context) {
            context.startActivity(Intent(context, CreateExhibitionActivity::class.java))
        }

        /**
         * The keys in the bundle pick the mode, as read by the lazy item properties.
         */
        fun startUpdateBookExhibitionActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, CreateExhibitionActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Works like the method above but starts the activity through ActivityUtils.
         */
        fun startFindExhibitionActivity(context: Context, bundle: Bundle) {
            val intent = Intent(context, CreateExhibitionActivity::class.java)
            intent.putExtras(bundle)
            ActivityUtils.startActivity(intent)
        }
    }
}
