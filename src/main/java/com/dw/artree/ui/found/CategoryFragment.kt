/*
 * Shows a paged list of show tickets for one category and lets the user filter it by city, price
 * sort, distance or newness sort, and date. onCreateView reads the serialized
 * LoadCategoryDataModel argument, sets the category id, city and calendar cursor, and then starts
 * the presenter. The overridden fields (categoryId, cityId, sort, date, priceSection, lat, lng)
 * are the View contract that CategoryPresenter is built with. Each of the three header buttons
 * opens a drop-down popup, and every pick rewrites those shared fields and calls onRefresh, which
 * resets the presenter's paging and reloads. Sticky EventBus city events also update cityId and
 * refresh, between registration in onCreate and unregistration in onDestroy.
 */
package com.dw.artree.ui.found

import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.BaseFragment
import com.dw.artree.cusview.MyGridView
import com.dw.artree.exhibition.Adapter.CalendarAdapter
import com.dw.artree.model.NameLabel
import com.dw.artree.model.PinyinCityModel
import com.dw.artree.model.ReSelectCity
import com.dw.artree.model.ShowTicketsModel
import com.dw.artree.order.PricesectionsAdapter
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.wxapi.CustomDate
import com.dw.parse.manager.CitiesManager
import com.qmuiteam.qmui.widget.QMUITopBar

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the swipe-refresh and the load-more listener, because it passes itself to
 * setOnRefreshListener and setOnLoadMoreListener.
 */
class CategoryFragment : BaseFragment(),CategoryFragmentContract.View{
    override var categoryId: Long = 0

    override var name: String? = ""
    /**
     * These default coordinates stay in use until the distance header is tapped. After that they
     * are overwritten with the current location, which may be null.
     */
    override var lng: Double? = 121.49911
    override var lat: Double? = 	31.190736
    /**
     * Paging in onRefresh and onLoadMoreRequested works on presenter.page, not on this field.
     */
    override var page: Int =0
    override var cityId: Long =1
    /**
     * Every filter pick first resets this to AUTO and then applies its own choice, so a price sort
     * and a distance sort never hold at the same time.
     */
    override var sort: String = "AUTO"
    override var date: String? = ""
    /**
     * A value of -1 means no price choice. The price popup stores the picked row's list position
     * here.
     */
    override var priceSection: Int? =-1
    override lateinit var root: View
    var isHotShow : Boolean ?=false
    /**
     * This is lazy, so it is first read in onCreateView, after newInstance has put the model under
     * "key". The cast fails if the argument holds another type.
     */
    override val parms by lazy { arguments!!.getSerializable("key") as LoadCategoryDataModel }
    override fun onCreateView(): View {
         root = inflate(context!!, R.layout.category_child_fragment_layout)
         // Only the LeisureExhibition type shows the top bar, with a back button that pops the
         // stack and a bold title. Every other type hides it.
         if(parms.type== "LeisureExhibition"){
             topbar.visibility=View.VISIBLE
             topbar.addLeftBackImageButton().setOnClickListener {  popBackStack()  }
             topbar.setTitle("休闲展览").typeface= Typeface.defaultFromStyle(Typeface.BOLD)
         }else{
             topbar.visibility=View.GONE
         }
         categoryId=parms.ceCategoryId

        // The city comes from CitiesManager when it has a current city. Otherwise cityId keeps its
        // default of 1.
        if(CitiesManager.instance().currentCityModel != null){
            cityId= CitiesManager.instance().currentCityModel!!.id
        }
        // The calendar cursor starts at today. initCalendar opens at this month until a date has
        // been picked.
        forwardYear  = CustomDate.getYearInt();
        forwardMonth = CustomDate.getMonthInt();
        forwardDay   = CustomDate.getToday();
        // start runs only after categoryId and cityId are set, so the first request already uses
        // them.
        presenter.start()

        llPrice.setOnClickListener { shoPricePopupWindow(root.findViewById(R.id.header)) }
        root.findViewById<View>(R.id.ll_date).setOnClickListener { initCalendar(root.findViewById(R.id.header)) }
        // The location is re-read on every tap, before the popup opens, so a DISTANCE sort uses
        // the latest fix. With no fix, both lat and lng become null.
        lldistance.setOnClickListener {
            val currentLocation = CitiesManager.instance().currentLocation
            lat= currentLocation?.latitude
            val currentLocation1 = CitiesManager.instance().currentLocation
            lng= currentLocation1?.longitude

            shodDistancePopupWindow(root.findViewById(R.id.header))
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)


        return root
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Because the subscription is sticky, the last posted event is also delivered at registration
     * in onCreate. This handler does not remove the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun  loadData( location: Events.LandmarkRefreshDataevent){
        if(CitiesManager.instance().currentCityModel != null){
            cityId= CitiesManager.instance().currentCityModel!!.id
        }
        onRefresh()
    }
    override val adapter: ShowCategoryTicketAdapter = ShowCategoryTicketAdapter()
    override val hotShowadapter: HotShowTicketsAdapter = HotShowTicketsAdapter()
    /**
     * Every lazy view lookup depends on root, so none of them may be read before onCreateView has
     * assigned it.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)}
    val recycleView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view)}
    override val presenter: CategoryPresenter = CategoryPresenter(this)
    val tvDate: TextView by lazy { root.findViewById<TextView>(R.id.tv_date)}
    val tvPrice: TextView by lazy { root.findViewById<TextView>(R.id.tv_price)}
    val tvDistance: TextView by lazy { root.findViewById<TextView>(R.id.tv_distance)}
    val llPrice: View by lazy { root.findViewById<LinearLayout>(R.id.ll_price)}
    val lldistance: View by lazy { root.findViewById<LinearLayout>(R.id.ll_distance)}
    val imgPriceArrow: ImageView by lazy { root.findViewById<ImageView>(R.id.img_price_arrow)}
    val imgDistanceArrow: ImageView by lazy { root.findViewById<ImageView>(R.id.img_distance_arrow)}
    val imgDateArrow: ImageView by lazy { root.findViewById<ImageView>(R.id.img_date_arrow)}
    private val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    /**
     * A value of -1 means no date has been picked yet. Once a date is set, initCalendar reopens at
     * the month of the picked date.
     */
    private var selectYear = -1

    private var selectedMonth : Int = -1
    private var selectedDay : Int = -1
    /**
     * This is computed on first use and never updated. It is the lower bound for backward month
     * navigation.
     */
    private val currentYear : Int by lazy {CustomDate.getYearInt()
    }
    private val currentMonth : Int by lazy {
        CustomDate.getMonthInt()
    }
    /**
     * Holds the day grid of the month currently shown in the calendar, rebuilt by CustomDate
     * whenever that month changes.
     */
    var dates: Array<IntArray>? = null
    private var forwardYear:Int = 0
    private var forwardMonth:Int = 0
    private var forwardDay:Int = 0
    var selectedDate : String?=null
    /**
     * The price and distance popups share scoreSortAdapter. Each opening replaces its click
     * listener and its data, so the adapter always reflects whichever popup was opened last.
     */
    private fun shoPricePopupWindow(view: View) {

        val pop_score_sort = LayoutInflater.from(activity).inflate(R.layout.score_dialog_layout,null)
        val popupWindow = PopupWindow(pop_score_sort, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(160), true)
        val rvList = pop_score_sort.findViewById<RecyclerView>(R.id.listview)
        val mLayoutManager = LinearLayoutManager(activity)
        rvList.layoutManager = mLayoutManager
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The price choice is stored as a list position, so tapping the second row (价格最高, index 1)
        // sets priceSection 1 and sort DEAREST. The date filter is cleared, so a price choice
        // always drops any picked date.
        scoreSortAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            priceSection = position
            sort = "AUTO"
             date = ""
            val label = scoreSortAdapter.getItem(position) as NameLabel
            // Only a click on the item_click child updates the label, closes the popup and
            // reloads.
            if (view.id==R.id.item_click) {
                if(label.label.contains("全部")){
                    tvPrice.text = "价格"
                }else{
                    tvPrice.text = label.label
                    sort= label.name
                }
                scoreSortAdapter.selectedIndex=position
                scoreSortAdapter.notifyDataSetChanged()
                popupWindow.dismiss()
                imgPriceArrow.setImageResource(R.mipmap.down_arrow)
                setTxvStyle(0)
                onRefresh()
            }
        }
        rvList.adapter = scoreSortAdapter

        popupWindow.isTouchable = true
        pop_score_sort.findViewById<View>(R.id.rl_frame).setOnClickListener {
            popupWindow.dismiss()
            imgPriceArrow.setImageResource(R.mipmap.down_arrow) }

        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor { v, event -> false }
        popupWindow.setOnDismissListener {
            imgPriceArrow.setImageResource(R.mipmap.down_arrow)
        }

        // PopupWindow实现点击空白处消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // The order of this list fixes the positions stored in priceSection: 0 cheapest, 1
        // dearest, 2 free, 3 all.
        val cheapest    = NameLabel("CHEAPEST","价格最低")
        val dearest     = NameLabel("DEAREST","价格最高")
        val free    = NameLabel("FREE","免费")
        val all    = NameLabel("","全部")
        val nameList = ArrayList<NameLabel>()
        nameList.add(cheapest)
        nameList.add(dearest)
        nameList.add(free)
        nameList.add(all)

        scoreSortAdapter.setNewData(nameList)
        scoreSortAdapter.notifyDataSetChanged()
        // The popup drops down under the header, and the arrow points up while it is open. The
        // dismiss listener turns the arrow back down however the popup closes.
        popupWindow.showAsDropDown(view)
        imgPriceArrow.setImageResource(R.mipmap.arrow_up)
    }

    /**
     * Works the same way as the price popup, but a pick sets priceSection to -1 and uses the
     * chosen name as the sort. DISTANCE uses the lat and lng read when the header was tapped.
     */
    private fun shodDistancePopupWindow(view: View) {
        //设置contentView
        val pop_score_sort = LayoutInflater.from(activity).inflate(R.layout.score_dialog_layout,
            null)
        val popupWindow = PopupWindow(pop_score_sort, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(120), true)
        val rvList = pop_score_sort.findViewById<RecyclerView>(R.id.listview)
        val mLayoutManager = LinearLayoutManager(activity)
        rvList.layoutManager = mLayoutManager
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        scoreSortAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            priceSection = -1
            sort = "AUTO"
            date = ""
            val label = scoreSortAdapter.getItem(position) as NameLabel
            if (view.id==R.id.item_click) {
                if(label.name.contains("全部")){
                    tvPrice.text = "价格"
                }else{
                    tvDistance.text = label.label
                    sort= label.name
                }
                scoreSortAdapter.selectedIndex=position
                scoreSortAdapter.notifyDataSetChanged()
                popupWindow.dismiss()
                imgDistanceArrow.setImageResource(R.mipmap.down_arrow)
                setTxvStyle(1)
                onRefresh()
            }
        }
        rvList.adapter = scoreSortAdapter

        popupWindow.isTouchable = true
        pop_score_sort.findViewById<View>(R.id.rl_frame).setOnClickListener {
            popupWindow.dismiss()
            imgDistanceArrow.setImageResource(R.mipmap.down_arrow)
        }

        popupWindow.setTouchInterceptor { v, event -> false }
        popupWindow.setOnDismissListener {
            imgDistanceArrow.setImageResource(R.mipmap.down_arrow)
        }
        // PopupWindow实现点击空白处消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        val near    = NameLabel("DISTANCE","离我最近")
        val newest     = NameLabel("NEWEST","最近上线")
        val auto    = NameLabel("AUTO","智能排序")
        val nameList = ArrayList<NameLabel>()
        nameList.add(near)
        nameList.add(newest)
        nameList.add(auto)

        scoreSortAdapter.setNewData(nameList)
        scoreSortAdapter.notifyDataSetChanged()
        popupWindow.showAsDropDown(view)
        imgDistanceArrow.setImageResource(R.mipmap.arrow_up)
    }

    /**
     * All three labels are reset to the default typeface first, so only the active filter is ever
     * bold: 0 is price, 1 is distance, 2 is date. Any other index leaves all three plain.
     */
    fun setTxvStyle(index:Int) {
        tvPrice.typeface = Typeface.DEFAULT
        tvDistance.typeface = Typeface.DEFAULT
        tvDate.typeface = Typeface.DEFAULT
        when(index){
            0 -> tvPrice.typeface = Typeface.DEFAULT_BOLD
            1 -> tvDistance.typeface = Typeface.DEFAULT_BOLD
            2 -> { tvDate.typeface = Typeface.DEFAULT_BOLD }
        }

    }
/**
 * Unbolds only the label for the given index and leaves the other two as they are.
 */
fun setTxvDefaultStyle(index:Int) {
        when(index){
            0 -> tvPrice.typeface = Typeface.DEFAULT
            1 -> tvDistance.typeface = Typeface.DEFAULT
            2 -> { tvDate.typeface = Typeface.DEFAULT
            }
        }
    }
    var selectedItem: ShowTicketsModel?=null
    /**
     * Shows a month grid popup. The reset at the top makes it reopen at the picked month rather
     * than at the last month browsed. Its height is the screen height minus 40, 40 and 60 dp.
     */
    private fun initCalendar(anchor: View) {
        if (selectYear != -1) {
            forwardYear = selectYear
            forwardMonth = selectedMonth
            forwardDay = selectedDay
        }
        dates= CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
        val view = LayoutInflater.from(activity).inflate(R.layout.pop_calendar_layout, null)
        val img_left = view.findViewById<View>(R.id.img_left) as ImageView
        val img_right = view.findViewById<View>(R.id.img_right) as ImageView
        val ymTextView = view.findViewById<View>(R.id.ym_tv) as TextView
        val allTv = view.findViewById<View>(R.id.all_time_tv) as TextView
        // At the current month the left arrow shows its disabled image, because navigation cannot
        // go further back.
        if (currentYear == forwardYear && currentMonth == forwardMonth) {
            img_left.setImageResource(R.mipmap.cal_back_off)
        } else {
            img_left.setImageResource(R.mipmap.date_left_img)
        }

        //获取屏幕高度
        val screenheight = ScreenUtils.getScreenHeight() - CommonUtils.dp2px(40) - CommonUtils.dp2px(40)

        // Single-digit months get a leading zero, so month 3 shows as "03" in the title.
        val monthStr = if (forwardMonth < 10) "0$forwardMonth" else "" + forwardMonth
        ymTextView.text = "${forwardYear}年 ${monthStr}月"
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, screenheight - CommonUtils.dp2px(60), true)
        val gv_pics = view.findViewById<View>(R.id.gv_pics) as MyGridView
        val adapter = CalendarAdapter(activity, dates, forwardYear, forwardMonth, forwardDay)
        adapter.setCalendarItemClickListener(object: CalendarAdapter.CalendarItemClickListener{
            // Builds the date as year-MM-dd, so month 7 and day 5 become "-07-05". The price and
            // sort filters are cleared, and both the browsing cursor and the stored selection move
            // to the picked day.
            override fun click(year: Int, month: Int, day: Int, selectIndex: Int) {
                popupWindow.dismiss()
                imgDateArrow.setImageResource(R.mipmap.down_arrow)
                val monthStr = if (month < 10) "0$month" else "" + month
                val dayStr = if (day < 10) "0$day" else "" + day
                selectedDate = "$year-$monthStr-$dayStr"
                priceSection = -1
                sort = "AUTO"
                date=selectedDate
                forwardYear = year
                forwardMonth = month
                forwardDay = day

                selectYear = year
                selectedMonth = month
                selectedDay = day

                tvDate.text= selectedDate!!
                setTxvStyle(2)
                onRefresh()
            }

        })
        // Giving rl_top a click listener makes it consume taps, so taps there are handled by that
        // view.
        view.findViewById<View>(R.id.rl_top).setOnClickListener {  }
        // Backward navigation stops at the current month. When already there, it only refreshes
        // the arrow image and returns.
        img_left.setOnClickListener {
            if (forwardMonth == currentMonth && forwardYear == currentYear) {
                img_left.setImageResource(R.mipmap.cal_back_off)
                return@setOnClickListener
            } else {
                img_left.setImageResource(R.mipmap.date_left_img)
            }
            // January of a later year wraps to December of the previous year. For example, month 1
            // one year ahead becomes month 12 of the current year.
            if (forwardMonth == 1 && forwardYear != currentYear) {
                forwardYear -= 1
                forwardMonth = 12
            } else {
                forwardMonth -= 1
            }
            dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
            var monthStr: String = forwardMonth.toString()
            if (forwardMonth < 10) {
                monthStr = "0$forwardMonth"
            }
            if (forwardMonth == currentMonth && forwardYear == currentYear) {
                img_left.setImageResource(R.mipmap.cal_back_off)
            }
            ymTextView.text = "${forwardYear}年 ${monthStr}月"
            // The adapter is given the new month's grid together with the stored selection, so the
            // same adapter and popup are reused.
            adapter.addData(dates, forwardYear, forwardMonth, selectYear, selectedMonth, selectedDay)
        }
        // Forward navigation has no upper bound. December wraps to January of the next year.
        img_right.setOnClickListener {
            if (forwardMonth == 12) {
                forwardYear += 1
                forwardMonth = 1
            } else {
                forwardMonth += 1
            }
            // Only the month is compared here, so the left arrow is re-enabled whenever the new
            // month number differs from the current one.
            if (forwardMonth != currentMonth) {
                img_left.setImageResource(R.mipmap.date_left_img)
            }
            dates = CustomDate.getDayOfMonthFormat(forwardYear, forwardMonth)
            var monthStr :String = forwardMonth.toString()
            if (forwardMonth < 10) {
                monthStr = "0$forwardMonth"
              }
            ymTextView.text = "${forwardYear}年 ${monthStr}月"
            adapter.addData(dates, forwardYear, forwardMonth, selectYear, selectedMonth, selectedDay)
        }
        // Clearing the date filter keeps selectYear and the other selection fields, so the next
        // opening still starts at the last picked month.
        allTv.setOnClickListener {
            selectedDate = ""
            priceSection = -1
            sort = "AUTO"
            date=""
            tvDate.text= "全部日期"
            popupWindow.dismiss()
            imgDateArrow.setImageResource(R.mipmap.down_arrow)
            onRefresh()
        }
        gv_pics.adapter = adapter
        adapter.notifyDataSetChanged()
        popupWindow.isTouchable = true
        view.findViewById<View>(R.id.rl_frame).setOnClickListener {
            popupWindow.dismiss()
            imgDateArrow.setImageResource(R.mipmap.down_arrow)
        }

        popupWindow.setOnDismissListener {
            imgDateArrow.setImageResource(R.mipmap.down_arrow)
        }
        // PopupWindow实现点击空白处消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.showAsDropDown(anchor)
        imgDateArrow.setImageResource(R.mipmap.arrow_up)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun notifyListRefData(city: ReSelectCity){
        if(CitiesManager.instance().currentCityModel != null){
            cityId= CitiesManager.instance().currentCityModel!!.id
        }
        onRefresh()
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventresetDataBySelectCity(pinyin: PinyinCityModel) {
        cityId=pinyin.id
        EventBus.getDefault().removeStickyEvent(pinyin)
        onRefresh()
    }
    /**
     * Registration happens here and unregistration in onDestroy, so the sticky handlers can fire
     * as soon as registration runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
    /**
     * Puts the category adapter on the shared RecyclerView, with load-more paging and a tap
     * handler that opens the detail screen.
     */
    override fun showContent() {
        val linearLayoutManager = LinearLayoutManager(recycleView.context)
        recycleView.layoutManager = linearLayoutManager
        adapter.setOnLoadMoreListener(this, recycleView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // selectedItem is set for a click on any child, but only the rl_frame child opens the
        // detail screen.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            selectedItem = adapter.data[position] as ShowTicketsModel
            if (view.id == R.id.rl_frame) {
                openDetailUI()
            }
        }
        recycleView.adapter = adapter

    }


    /**
     * Does the same wiring for hotShowadapter. Whichever of the two show methods was called last
     * owns the RecyclerView.
     */
    override fun showHotShowTickets() {
        val linearLayoutManager = LinearLayoutManager(recycleView.context)
        recycleView.layoutManager = linearLayoutManager
        hotShowadapter.setOnLoadMoreListener(this, recycleView)
        hotShowadapter.setLoadMoreView(CustomLoadMoreView())
        hotShowadapter.setOnItemChildClickListener { adapter, view, position ->
            selectedItem = adapter.data[position] as ShowTicketsModel
            if (view.id == R.id.rl_frame) {
                openDetailUI()
            }
        }
        recycleView.adapter = hotShowadapter
    }
    /**
     * Used both by swipe-to-refresh and by every filter change. It goes back to page 0 and
     * restores hasNext before loading, so paging starts over.
     */
    override fun onRefresh() {
        presenter.page=0
        presenter.hasNext=true
        presenter.loadData()
    }
    override fun onVisible() {
        super.onVisible()
    }
    /**
     * The page is increased before loading, so after a refresh at page 0 the first load-more asks
     * for page 1.
     */
    override fun onLoadMoreRequested() {
        presenter.page=presenter.page+1
        presenter.loadData()
    }

    var scoreSortAdapter: PricesectionsAdapter = PricesectionsAdapter()
    /**
     * Relies on a list click having set selectedItem first. The !! throws if it is still null.
     */
    fun openDetailUI() {
        BuyTicketDetailActivity.start(activity!!,selectedItem!!.id)
    }
    companion object {

        /**
         * These are code and label pairs, kept apart from the instance priceSection field, which
         * is an Int. They are reachable only through getPriceSection.
         */
        private val priceSections = listOf(
                ""                to "全部",
                "A_FREE" to  "免费",
                "B_UNDER100"     to  "100元以下",
                "C_MORETHAN100"     to "100-200元",
                "D_MORETHAN200"     to "200-300元",
                "E_MORETHAN300"     to "300元以上"
        )
        /**
         * The model is stored under "key", which is the key the lazy parms property reads back.
         */
        fun newInstance(categoryItem: LoadCategoryDataModel): CategoryFragment {
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("key",categoryItem)
            fragment.arguments=bundle
            return fragment
        }
        fun getPriceSection():List<Pair<String,String>> = priceSections
    }

}
