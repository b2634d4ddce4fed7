/*
 * Runs a search screen scoped to one city. Typing asks the presenter for suggestions, and
 * searchSuccess shows them in a list; when there are none, it shows history chips built from
 * Prefs.searchs instead. Pressing the keyboard search action or tapping a history chip hides both
 * the list and the chips, shows a two-tab result pager and posts a sticky SearchEvent with cityId
 * and the query. Sticky SearchTabEvents of type landmark or activity set tab1 and tab2, and
 * refreshEvent uses them to choose the visible tab. etSearch.isEnabled acts as shared state: while
 * text is set in code it is false, so the text watcher does not start a suggestion search.
 */
package com.dw.artree.ui.found.search

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Search
import com.dw.artree.ui.community.SameCitySearchPagerAdapter
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most view fields are lazy lookups on root, so none of them may be read before onCreateView
 * assigns root.
 */
class SameCitySearchFragment : BaseFragment(), SameCitySearchContract.View {

    override val presenter: SameCitySearchContract.Presenter by lazy {
        SameCitySearchPresenter(this)
    }

    override lateinit var root: View
    /**
     * The default of 1 is replaced in onCreateView by the value passed under ARG_CITY_ID.
     */
    override var cityId: Long = 1
    /**
     * Stays null until initView builds it with childFragmentManager and the loaded cityId.
     */
    override var searchPagerAdapter: SameCitySearchPagerAdapter? = null
    override val recyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recyclerview)
    }
    override val searchAdapter: SearchAdapter by lazy {
        SearchAdapter()
    }
    override val searchResultPager: QMUIViewPager by lazy {
        root.findViewById<QMUIViewPager>(R.id.search_result_pager)
    }
    override val searchResultTabs: QMUITabSegment by lazy {
        root.findViewById<QMUITabSegment>(R.id.search_result_tabs)
    }
    val etSearch: EditText by lazy {
        root.findViewById<EditText>(R.id.et_search)
    }
    val tvCancel: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_cancel)
    }
    val llHistory: LinearLayout by lazy {
        root.findViewById<LinearLayout>(R.id.ll_history)
    }
    val flHistory: QMUIFloatLayout by lazy {
        root.findViewById<QMUIFloatLayout>(R.id.fl_history)
    }
    val tvClear: TextView by lazy {
        root.findViewById<TextView>(R.id.tv_clear)
    }

    /**
     * tab1 and tab2 record whether the landmark and activity results reported data. Each keyboard
     * search resets both to false.
     */
    var tab1 = false
    var tab2 = false

    companion object {
        const val ARG_CITY_ID = "cityId"
    }

    /**
     * Sticky delivery hands over an event posted before registration. Removing it right away stops
     * it from being delivered again to a later subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshEvent(event: Events.SearchTabEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // Any other type leaves both flags unchanged, but a tab is still selected below.
        when (event.type) {
            "landmark" -> {
                tab1 = event.isData
            }
            "activity" -> {
                tab2 = event.isData
            }
        }
        // Example: with tab1 false and tab2 true, tab 1 (活动) is selected. With both true, tab 0
        // wins. With neither, it falls back to tab 0.
        if (tab1 || tab2) {
            if (tab1) {
                searchResultTabs.selectTab(0)
                searchResultTabs.notifyDataChanged()

            } else {
                searchResultTabs.selectTab(1)
                searchResultTabs.notifyDataChanged()
            }
        } else {
            searchResultTabs.selectTab(0)
            searchResultTabs.notifyDataChanged()
        }
    }

    override fun onCreateView(): View {
        // Must come first, because every lazy view lookup below reads root.
        root = inflate(activity!!, R.layout.fragment_same_city_search)

        // arguments!! throws when the fragment was created without arguments. A missing key gives
        // getLong's default of 0.
        cityId = arguments!!.getLong(ARG_CITY_ID)

        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // registration.
        EventBus.getDefault().register(this)

        initView()
        initListener()

        // 默认获取上次保存的搜索词条
        presenter.localReadSearchs()

        return root
    }

    fun initView() {
        etSearch.hint = "搜索当前城市活动"
        // Built only after cityId is read, because the pager adapter takes it.
        searchPagerAdapter = SameCitySearchPagerAdapter(childFragmentManager, cityId)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            searchAdapter.run {
                onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        try {
                            // Inside the nested run blocks, this@run refers to searchAdapter, so
                            // the tapped item is stored on the adapter. Its name is added to
                            // Prefs.searchs before navigating.
                            this@run.selectedItem = adapter.data[i] as Search
                            Prefs.searchs.add(this@run.selectedItem!!.name)
                            when (view.id) {
                                R.id.rl_frame -> {
                                    // Only taps on rl_frame with type LANDMARK or EXHIBITION open
                                    // a detail screen. Other types are recorded in history only.
                                    when (this@run.selectedItem!!.type) {
                                        "LANDMARK" -> LandmarkDetailActivity.start(activity as BaseFragmentActivity, this@run.selectedItem!!.id)
                                        "EXHIBITION" -> BuyTicketDetailActivity.start(activity as BaseFragmentActivity, this@run.selectedItem!!.id)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Failures such as a wrong cast or a null selectedItem are printed and
                            // swallowed, so a tap never crashes the screen.
                            e.printStackTrace()
                        }
                    }
                }

            }
            adapter = searchAdapter
        }
        searchResultPager.adapter = searchPagerAdapter
        searchResultTabs.apply {
            setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
                override fun isNormalTabBold(): Boolean {
                    return true
                }

                override fun isSelectedTabBold(): Boolean {
                    return true
                }
            })
            addTab(QMUITabSegment.Tab("地标").apply {
                setDefaultNormalColor(Color.parseColor("#757575"))
                setDefaultSelectedColor(Color.parseColor("#363636"))
            })
            addTab(QMUITabSegment.Tab("活动").apply {
                setDefaultNormalColor(Color.parseColor("#757575"))
                setDefaultSelectedColor(Color.parseColor("#363636"))
            })
            setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
            setupWithViewPager(searchResultPager, false, true)
            // Starts on the 地标 tab until a SearchTabEvent decides otherwise.
            selectTab(0)
        }
    }

    fun initListener() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keeps the cursor at the end, including after a history chip sets the text in
                // code.
                etSearch.setSelection(etSearch.text.length)
                // A history chip disables the field around setText, so that programmatic change
                // does not start a suggestion search.
                if (etSearch.isEnabled)
                    presenter.search(etSearch.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        try {
                            // An empty query falls through to return false, leaving the action to
                            // default handling. Non-empty text on a disabled field returns true
                            // without searching.
                            if (etSearch.text.isNotEmpty()) {
                                if (etSearch.isEnabled) {
                                    llHistory.visibility = View.GONE
                                    recyclerView.visibility = View.GONE
                                    searchResultTabs.visibility = View.VISIBLE
                                    searchResultPager.visibility = View.VISIBLE
                                    val search = etSearch.text.toString()
                                    // Clearing both flags lets the result events for this query
                                    // choose the tab afresh.
                                    tab1 = false
                                    tab2 = false
                                    // Posted sticky so a subscriber that registers later still
                                    // receives the latest query.
                                    EventBus.getDefault().postSticky(Events.SearchEvent(cityId, search))
                                    hideKeyBoard()
                                    // 点击 点击搜索按钮 保存历史 搜索词条
                                    // 本地存储
                                    presenter.localSaveSearchs(search)
                                }
                                // Returning true consumes the search action.
                                return true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return false
            }
        })

        tvCancel.setOnClickListener {

            popBackStack()

        }

        tvClear.setOnClickListener {
            clearHistorySearch()
        }
    }

    override fun openDetailUI() {
    }

    override fun searchSuccess() {
        // The tag uses the trimmed text, while presenter.search was given the untrimmed text.
        searchAdapter.setTag(etSearch.text.toString().trim())
        searchAdapter.setNewData(presenter.searchs)
        searchResultTabs.visibility = View.GONE
        searchResultPager.visibility = View.GONE
        // An empty result, which also covers cleared input, swaps the list for the history chips.
        if (presenter.searchs.isEmpty()) {
            llHistory.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            buildHistories()
        } else {
            llHistory.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun buildHistories() {
        try {
            // Clearing first stops repeated calls from stacking duplicate chips.
            flHistory.removeAllViews()
            // One chip per stored term, in the order Prefs.searchs yields them.
            for (s in Prefs.searchs) {
                val textView = TextView(activity)
                textView.text = s
                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.qmui_config_color_25_pure_black))
                textView.setBackgroundResource(R.drawable.shape_rect_gray)
                textView.setPadding(QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4),
                        QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The term is also kept on the view under R.id.data; the click handler below uses
                // the captured s instead.
                textView.setTag(R.id.data, s)
                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 禁用点击事件
                        etSearch.isEnabled = false
                        // 点击搜索历史条
                        etSearch.setText(s)
                        llHistory.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        searchResultTabs.visibility = View.VISIBLE
                        searchResultPager.visibility = View.VISIBLE
                        // Unlike the keyboard path, this leaves tab1 and tab2 as they were, does
                        // not save the term and does not hide the keyboard.
                        EventBus.getDefault().postSticky(Events.SearchEvent(cityId, s))
                        // 启用点击事件
                        etSearch.isEnabled = true
                    }

                })
                flHistory.addView(textView, layoutParams)
            }
        } catch (e: Exception) {
            // Any failure while building chips is printed, and whatever chips were already added
            // stay shown.
            e.printStackTrace()
        }
    }

    /**
     * 清空搜索历史
     */
    override fun clearHistorySearch() {
        try {
            // The dialog only clears on the 是 action; 否 just dismisses it.
            QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("清空")
                    .setMessage("确认清空搜索历史吗？")
                    .addAction("否") { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction("是") { dialog, index ->
                        Prefs.searchs.clear()
                        // The chips are removed by hand, since clearing Prefs.searchs does not
                        // rebuild the layout.
                        flHistory.removeAllViews()
                        dialog.dismiss()
                    }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // EventBus rejects registering the same subscriber twice, so unregistering here lets a
        // recreated view call register again.
        EventBus.getDefault().unregister(this)
    }

}
