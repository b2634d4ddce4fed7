/*
 * Shows a pull-to-refresh, load-more list of companion posts for exhibitions, filtered by city,
 * date and gender. Three dropdown popups edit the filter fields, and every choice ends in
 * onRefresh, which passes the current filters to the presenter. The presenter reports back through
 * the contract View methods, such as joinCompanionsSuccess and joinCompanionsFail. A tap on a list
 * item's child view first stores that row in selectedItem, and the later presenter callbacks read
 * it, so that assignment must happen before any join or delete call. EventBus is registered in
 * onCreate and unregistered in onDestroy, so refresh events from elsewhere reach
 * refreshCompanionsList only while the screen exists.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.companion.CompanionAdapter
import com.dw.artree.companion.CompanionListFragment
import com.dw.artree.companion.MyCompanionActivity
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.CalendarAdapter
import com.dw.artree.exhibition.Adapter.CityAdapter
import com.dw.artree.logicinter.UnbindCallbackListener
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.City
import com.dw.artree.ui.chat.GroupChatActivity
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.buyticketdetail.OrderFillFragment
import com.dw.artree.wxapi.CustomDate
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter receives this activity as its View, and the SwipeRefreshLayout and load-more
 * listeners are this same activity, so each list reload goes through onRefresh or
 * onLoadMoreRequested.
 */
class BookingExhibitionListActivity : BaseFragmentActivity(),
    BookingExhibitionListContract.View {

    /**
     * Stays null until loadCities succeeds. After that it holds the server list with a synthetic
     * id -1 entry at index 0, and the city click handler reuses it instead of fetching again.
     */
    var cities: List<City> ?= null

    /**
     * Day grid for the month the calendar currently shows. It is rebuilt by
     * CustomDate.getDayOfMonthFormat each time that month changes, then handed to CalendarAdapter.
     */
    var dates: Array<IntArray> ?= null
    /**
     * The year, month and day the calendar popup currently shows. They start at today, the arrows
     * move them, and reopening the popup resets them to the last picked date.
     */
    private var forwardYear: Int = 0
    private var forwardMonth: Int = 0
    private var forwardDay: Int = 0

    /**
     * Ranges over 0 to 3, matching the four buttons in initGender in order. It is kept so the
     * popup can restore its highlight when reopened.
     */
    var genderIndex: Int = 0
    /**
     * Null means no city filter. Together with selectedDate and selectGender, it forms the
     * arguments of every refresh and load-more request.
     */
    var selectedCityId: Long? = null
    /**
     * Built as year-month-day with zero-padded month and day. Month 4 and day 9, for example,
     * become "04" and "09".
     */
    var selectedDate: String? = null
    /**
     * Holds the row whose child view was tapped last. joinCompanionsSuccess dereferences it with
     * !!, so a join must start from an item tap.
     */
    var selectedItem: BookExhibitionModel? = null

    override val presenter: BookingExhibitionListContract.Presenter = BookingExhibitionPresenter(this)

    val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    private val btnBookExhibition by lazy { rootView.findViewById<TextView>(R.id.bookBtn) }

    private val myBookExTv by lazy { rootView.findViewById<TextView>(R.id.my_exhibiton_tv) }

    private val cityTV by lazy { rootView.findViewById<TextView>(R.id.cityTV) }

    val dateTv by lazy {
        rootView.findViewById<TextView>(R.id.date_tv)
    }
    internal val genderTv by lazy {
        rootView.findViewById<TextView>(R.id.gender_tv)
    }


    private val llCity by lazy { rootView.findViewById<View>(R.id.ll_city) }

    private val llDate by lazy { rootView.findViewById<View>(R.id.ll_date) }
    private val llGender by lazy { rootView.findViewById<View>(R.id.ll_gender) }

    /**
     * Takes the values null, "ALL", "FEMALE" or "MALE", as set by the gender buttons.
     */
    var selectGender: String? = ""

    /**
     * One adapter is shared by every city popup, so its selectedIndex highlight survives closing
     * and reopening.
     */
    var choiceCityAdapter: CityAdapter = CityAdapter()


    /**
     * Evaluated once on first access. The calendar's back arrow refuses to go before this year and
     * month.
     */
    private val currentYear by lazy { CustomDate.getYearInt() }
    private val currentMonth by lazy { CustomDate.getMonthInt() }

    override val refreshSRL by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }


    override val bookRV by lazy {
        rootView.findViewById<RecyclerView>(R.id.bookRV)
    }
    override lateinit var root: View
    /**
     * In onCreate this is set to the COMPANION_WONDERFUL type and attached to bookRV.
     */
    override val adapter = CompanionAdapter()

    /**
     * A value of -1 means no date was picked yet. Choosing "all time" does not reset these, so the
     * calendar still reopens at the last picked month.
     */
    private var selectYear = -1
    private var selectedMonth = -1
    private var selectedDay = -1


    override val loadingDialog by lazy {
        QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("")
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view property is read, because those properties look their
        // views up in rootView.
        addRootGroupView(R.layout.activity_booking_exhibition_list_activity)
        // Needed for refreshCompanionsList. It is balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        topbar.run {
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
            setTitle("精彩约伴")
        }

        // Makes the calendar open on today's month until the user picks a date.
        forwardYear = CustomDate.getYearInt()
        forwardMonth = CustomDate.getMonthInt()
        forwardDay = CustomDate.getToday()

        btnBookExhibition.setOnClickListener {
            CreateExhibitionActivity.startCreateExhibitionActivity(this)
        }

        myBookExTv.setOnClickListener{
            MyCompanionActivity.start(this)
        }

        refreshSRL.run {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@BookingExhibitionListActivity)
        }

        bookRV.run {
            layoutManager = LinearLayoutManager(context)
        }

        adapter.setCompanionType(CompanionListFragment.COMPANION_WONDERFUL)
        // Load-more requests come back to onLoadMoreRequested, which reuses the current filters so
        // the pages stay consistent.
        adapter.setOnLoadMoreListener(this, bookRV)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Stores the tapped row before branching, and every branch then reads selectedItem with
        // !!.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            selectedItem = adapter.data[i] as BookExhibitionModel

            when (view.id) {

                R.id.pic_layout -> {
                    BuyTicketDetailActivity.start(this, selectedItem!!.exhibition.id)
                }
                R.id.ll_ticket->{
                    OrderFillFragment.start(this,selectedItem!!.exhibition)
                }

                R.id.tv_join_in -> {
                    // The result arrives later through joinCompanionsSuccess or
                    // joinCompanionsFail.
                    presenter.joinCompanions(selectedItem!!.id)
                }

                R.id.ll_exhibition_del->{
                    // The delete request is sent only from callUnbind, after the user confirms.
                    // Cancel does nothing.
                    DialogUtils.showOperDialog(this,"确认删除该约伴吗?","取消","确认", object : UnbindCallbackListener{
                        override fun callUnbind() {
                            presenter.delCompanions(selectedItem!!.id)
                        }

                        override fun cancel() {

                        }
                    })
                }

                R.id.ll_exhibition_edit->{
                    val bundle = Bundle()
                    // The whole model is passed under the "key" extra, which the edit screen
                    // reads.
                    bundle.putSerializable("key", selectedItem)
                    CreateExhibitionActivity.startUpdateBookExhibitionActivity(this,bundle)
                }

            }
        }

        bookRV.adapter = adapter

        // Uses the cached list when it is non-empty. Otherwise it fetches, and the popup opens
        // once the fetch succeeds.
        llCity.setOnClickListener {
            if (cities != null && cities!!.size > 0) {
                initCitiesPopup()
            } else {
                loadCities()
            }
        }
        llDate.setOnClickListener { initCalendar(llDate) }
        llGender.setOnClickListener {
            initGender(llGender)
        }

        // The first load uses no filters, matching the initial null and -1 states of the filter
        // fields.
        presenter.refreshBookExhibition(null, null, null)

    }



    /**
     * Every filter change funnels through here, so the list always reflects the current city, date
     * and gender fields.
     */
    override fun onRefresh() {
        presenter.refreshBookExhibition(selectedCityId, selectedDate, selectGender)
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreBookExhibition(selectedCityId, selectedDate, selectGender)
    }


    // 获取城市列表
    fun loadCities() {
        Domains.commonDomain.getCities()
            .enqueue(object : AbsCallback<List<City>>() {
                override fun onBusinessSuccess(model: Model<List<City>>) {
                    // A null list here would fail at the !! below.
                    cities = model.data
                    val city = City(-1L, "全部")
                    val list = cities!!.toMutableList()
                    list.add(0, city)
                    cities = list.toList()
                    choiceCityAdapter.setNewData(cities)
                    initCitiesPopup()
                }
            })
    }

    private fun initCitiesPopup() {
        // The popup hangs below divider_view, not below the tapped view.
        val view = rootView.findViewById<View>(R.id.divider_view)
        shoCitywPopupWindow(view)
    }

    var selectedCity: City? = null

    private fun shoCitywPopupWindow(view: View) {
        val context: Context = this
        val layoutInflater = LayoutInflater.from(
            context
        )
        val contentView =
            layoutInflater.inflate(R.layout.pop_city_layout, null)
        // The height leaves out 40dp, the status bar and the top bar, so the popup fills the
        // remaining screen.
        val height =
            ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40) - CommonUtils.getStatusHeight() - topbar.height
        // A width of -1 is MATCH_PARENT, and the last argument makes the popup focusable.
        val popupWindow =
            PopupWindow(contentView, -1, height, true)
        //获取popupwindow中的ListView
        val listview = contentView.findViewById<RecyclerView>(R.id.listview)
        val layoutManager = LinearLayoutManager(context)
        listview.layoutManager = layoutManager
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        // The listener is set again on every opening, so it always dismisses the popupWindow
        // created in that call.
        choiceCityAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            selectedCity = adapter.data[i] as City
            if (view.id == R.id.item_click) {
                // Any name containing "全部" puts the placeholder label back.
                if (selectedCity?.name!!.contains("全部")) {
                    cityTV.setText("城市")
                } else {
                    cityTV.setText(selectedCity?.name)
                }
                selectedCityId = selectedCity?.id
                // the "all cities" entry (id -1) clears the city filter
                if (selectedCityId != null && selectedCityId!! == -1L) {
                    selectedCityId = null
                }
                // Kept in the shared adapter so the choice stays highlighted the next time the
                // popup opens.
                choiceCityAdapter.selectedIndex = i
                choiceCityAdapter.notifyDataSetChanged()
                popupWindow.dismiss()
                onRefresh()
            }
        })

        listview.adapter = choiceCityAdapter
        //设置popupwindow可点击
        popupWindow.isTouchable = true
        // Tapping the frame area closes the popup without changing the filter.
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener { popupWindow.dismiss() }
        // Returning false lets every touch go on to normal dispatch.
        popupWindow.setTouchInterceptor { v, event -> false }
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        choiceCityAdapter.notifyDataSetChanged()
        //设置popupwindow的显示位置
        popupWindow.showAsDropDown(view)
    }

    private fun initCalendar(view: View) {

        // Reopens the calendar at the last picked date, if there is one.
        if (selectYear != -1) {
            forwardYear = selectYear
            forwardMonth = selectedMonth
            forwardDay = selectedDay
        }
        dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)

        val context: Context = this
        val layoutInflater = LayoutInflater.from(context)
        val contentView = layoutInflater.inflate(R.layout.pop_calendar_layout, null)
        val imgLeft =
            contentView.findViewById<ImageView>(R.id.img_left)
        val imgRight =
            contentView.findViewById<ImageView>(R.id.img_right)
        val textTv = contentView.findViewById<TextView>(R.id.ym_tv)
        val tvAll = contentView.findViewById<TextView>(R.id.all_time_tv)
        // Shows the inactive back arrow when the displayed month is the current one, because going
        // earlier is not allowed.
        if (currentYear == forwardYear && currentMonth == forwardMonth) {
            imgLeft.setImageResource(R.mipmap.cal_back_off)
        } else {
            imgLeft.setImageResource(R.mipmap.date_left_img)
        }

        var month: String
        val height =
            ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40)
        // Zero-pads the month for the header, so 3 becomes "03".
        month = if (forwardMonth < 10)
            """0${forwardMonth.toString()}"""
        else
            forwardMonth.toString()


        textTv.setText("" + forwardYear + "年 " + month.toString() + "月")
        val popupWindow =
            PopupWindow(contentView, -1, height- CommonUtils.getStatusHeight()-topbar.height, true)
        val gv = contentView.findViewById<MyGridView>(R.id.gv_pics)
        val adapter =
            CalendarAdapter(
                context,
                dates,
                forwardYear,
                forwardMonth,
                forwardDay
            )
        adapter.setCalendarItemClickListener(object : CalendarAdapter.CalendarItemClickListener {
            // Builds the filter string, moves both the displayed and the selected date to the
            // tapped day, then reloads the list.
            override fun click(year: Int, month: Int, day: Int, selectIndex: Int) {
                popupWindow.dismiss()
                var m = month.toString()
                m = if (month < 10) """0$m""" else m
                var d = day.toString()
                d = if (day < 10) """0$d""" else d

                selectedDate = year.toString() + "-" + m + "-" + d

                forwardYear = year
                forwardMonth = month
                forwardDay = day
                selectYear = year
                selectedMonth = month
                selectedDay = day
                dateTv.setText(selectedDate)
                onRefresh()
            }
        })
        contentView.findViewById<View>(R.id.rl_top).setOnClickListener {}
        imgLeft.setOnClickListener {
            // At the current month the handler only resets the icon. Otherwise it steps back one
            // month.
            if (forwardMonth == currentMonth && forwardYear == currentYear)
            {
                imgLeft.setImageResource(R.mipmap.cal_back_off);
            }else {
                imgLeft.setImageResource(R.mipmap.date_left_img);
                // From January of a later year, this rolls back to December of the year before.
                if (forwardMonth == 1 && forwardYear != currentYear){
                    forwardYear--;
                    forwardMonth = 12;
                }else
                    forwardMonth--;
                dates = CustomDate.getDayOfMonthFormat(forwardYear,forwardMonth);

                var m = forwardMonth.toString();
                if (forwardMonth < 10)
                m = "0$forwardMonth"


                // After stepping back onto the current month, the arrow shows as inactive again.
                if (forwardMonth == currentMonth && forwardYear == currentYear)
                    imgLeft.setImageResource(R.mipmap.cal_back_off);

                textTv.setText("" + forwardYear + "年 " + m + "月");
                // Passes the selected date along with the new grid so the adapter can mark the
                // picked day in any month.
                adapter.addData(dates,forwardYear,forwardMonth,selectYear,selectedMonth,selectedDay)
            }

        }
        // There is no upper limit here. December rolls over to January of the next year.
        imgRight.setOnClickListener {
            if (forwardMonth == 12) {
                forwardYear++
                forwardMonth = 1
            } else  forwardMonth++

            if (forwardMonth != currentMonth) {
                imgLeft.setImageResource(R.mipmap.date_left_img)
            }
            dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
            var m = forwardMonth.toString()
            if (forwardMonth < 10) m =
                "0$forwardMonth"


            textTv.setText("" + forwardYear + "年 " + m + "月")
            adapter.addData(
                dates,
                forwardYear,
                forwardMonth,
                selectYear,
                selectedMonth,
                selectedDay
            )
        }

        // Clears the date filter text and label but keeps the selectYear fields.
        tvAll.setOnClickListener {
            selectedDate = ""
            dateTv.text = "时间"
            popupWindow.dismiss()
            onRefresh()
        }

        gv.adapter = adapter
        adapter.notifyDataSetChanged()
        popupWindow.isTouchable = true
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener { popupWindow.dismiss() }
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(view)
    }

    /**
     * Each of the four buttons sets genderIndex, selectGender and the label, highlights itself,
     * greys the others, closes the popup and refreshes.
     */
    private fun initGender(view: View) {
        val layoutInflater = LayoutInflater.from(this)
        val contentView = layoutInflater.inflate(R.layout.pop_gender_layout, null)
        val height =
            ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40) - CommonUtils.getStatusHeight() - topbar.height
        val popupWindow =
            PopupWindow(contentView, -1, height, true)
        val tvAll = contentView.findViewById<TextView>(R.id.all_tv)
        val tvFree = contentView.findViewById<TextView>(R.id.free_tv)
        val tvGirl = contentView.findViewById<TextView>(R.id.gril_tv)
        val tvMan = contentView.findViewById<TextView>(R.id.man_tv)

        tvAll.setOnClickListener {
            genderIndex = 0
            // Null, not "ALL", is what removes the gender filter. "ALL" is sent as its own value.
            selectGender = null
            genderTv.text = "性别"
            setBlackBorder(tvAll)
            setGrayBorder(tvFree)
            setGrayBorder(tvGirl)
            setGrayBorder(tvMan)
            popupWindow.dismiss()
            onRefresh()
        }
        tvFree.setOnClickListener {
            genderIndex = 1
            selectGender = "ALL"
            genderTv.text = "男女不限"
            setGrayBorder(tvAll)
            setBlackBorder(tvFree)
            setGrayBorder(tvGirl)
            setGrayBorder(tvMan)
            popupWindow.dismiss()
            onRefresh()
        }
        tvGirl.setOnClickListener {
            genderIndex = 2
            selectGender = "FEMALE"
            genderTv.text = "女"
            setGrayBorder(tvAll)
            setGrayBorder(tvFree)
            setBlackBorder(tvGirl)
            setGrayBorder(tvMan)
            popupWindow.dismiss()
            onRefresh()
        }
        tvMan.setOnClickListener {
            genderIndex = 3
            selectGender = "MALE"
            genderTv.text = "男"
            setGrayBorder(tvAll)
            setGrayBorder(tvFree)
            setGrayBorder(tvGirl)
            setBlackBorder(tvMan)
            popupWindow.dismiss()
            onRefresh()
        }

        // performClick runs the whole handler. So opening this popup also calls dismiss before the
        // popup is shown and issues a refresh with the same filters, besides restoring the
        // highlight.
        when (genderIndex) {
            0 -> tvAll.performClick()
            1 -> tvFree.performClick()
            2 -> tvGirl.performClick()
            3 -> tvMan.performClick()
        }

        //设置popupwindow可点击
        popupWindow.isTouchable = true
        contentView.findViewById<View>(R.id.rl_frame).setOnClickListener { popupWindow.dismiss() }
        //设置popupwindow外部可点击

        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(view)
    }

    /**
     * Marks the chosen option with a black border and dark text.
     */
    fun setBlackBorder(txtTv: TextView) {
        txtTv.setBackgroundResource(R.drawable.shape_solidwhite_border_black)
        txtTv.setTextColor(Color.parseColor("#212121"))
    }

    /**
     * Shows an unchosen option with a grey background and lighter text.
     */
    fun setGrayBorder(txtTv: TextView) {
        txtTv.setBackgroundResource(R.drawable.shape_btn_gray)
        txtTv.setTextColor(Color.parseColor("#757575"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Finishes the activity on back, and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Any post of NotifyRefreshCompanionsListEvent reloads the list on the main thread with the
     * current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCompanionsList(notify: Events.NotifyRefreshCompanionsListEvent) {
        onRefresh()
    }


    override fun joinCompanionsSuccess() {
        // Reads the row stored by the item tap that started the join, then opens its group chat
        // with the exhibition name and working state.
        val companionId = selectedItem!!.id
        val name = selectedItem!!.exhibition.name
        GroupChatActivity.start(
            this,
            companionId,
            name,
            "",
            selectedItem!!.workingState.name
        )
    }

    override fun joinCompanionsFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity after it is torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getContextViewId(): Int = R.id.root_id

    companion object {

        /**
         * Starts this screen from any Context with no extras, because all of its state starts from
         * defaults in onCreate.
         */
        fun startBookingExhibitionListActivity(context: Context) {
            val intent = Intent(context, BookingExhibitionListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
