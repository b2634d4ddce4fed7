/*
 * Runs a city-scoped search screen with two result modes: each edit of the search box calls
 * presenter.search() and searchSuccess() shows the presenter's matches as a suggestion list, while
 * the keyboard search action or a tapped history chip calls presenter.finalSearch() and reveals a
 * three-page tabbed result pager. Past queries live in Prefs.searchs, which is rendered as chips
 * in historyFL and emptied through a confirmation dialog. searchET.isEnabled doubles as a flag
 * that mutes the text watcher while text is set in code. onCreateView() must assign root before
 * any lazy view property is read.
 */
package com.dw.artree.ui.found.search

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Search
import com.dw.artree.ui.found.buyticketdetail.BuyTicketDetailActivity
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity
import com.dw.artree.ui.found.landmarkdetail.LandmarkDetailActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class SearchFragment: BaseFragment(), SearchContract.View {
    companion object {
        val ARG_CITY_ID = "cityId"

        /**
         * Puts the city id into the arguments under ARG_CITY_ID and pushes the fragment through
         * the caller's startFragment; the overload below does the same from an activity.
         */
        fun start(context: BaseFragment, _cityId: Long) {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_CITY_ID, _cityId)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }

        fun start(context: BaseFragmentActivity, _cityId: Long) {
            val fragment = SearchFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_CITY_ID, _cityId)
            fragment.arguments = bundle
            context.startFragment(fragment)
        }
    }

    override lateinit var root: View

    /**
     * Read once on first access; a fragment created without these arguments throws here, and a
     * bundle lacking the key yields 0.
     */
    override val cityId by lazy { arguments!!.getLong(ARG_CITY_ID) }

    override val presenter: SearchContract.Presenter by lazy {SearchPresenter(this)}
    /**
     * Each view lookup below is lazy and uses root, so it only works once onCreateView() has
     * inflated the layout.
     */
    override val searchET by lazy {root.findViewById<EditText>(R.id.search_et)}
    override val cancelTV by lazy {root.findViewById<TextView>(R.id.cancel_tv)}
    override val historyLL by lazy {root.findViewById<LinearLayout>(R.id.history_ll)}
    override val historyFL by lazy {root.findViewById<QMUIFloatLayout>(R.id.history_fl)}
    override val clearTV by lazy {root.findViewById<TextView>(R.id.clear_tv)}
    override val recyclerView by lazy {root.findViewById<RecyclerView>(R.id.recycler_view)}
    override val searchAdapter by lazy {SearchAdapter()}
    override val searchResultPager by lazy {root.findViewById<QMUIViewPager>(R.id.search_result_pager)}
    /**
     * childFragmentManager is used because the result pages are nested inside this fragment.
     */
    override val searchResultAdapter by lazy { ResultListFragmentPagerAdapter(childFragmentManager) }


    override val searchResultTabs by lazy {root.findViewById<QMUITabSegment>(R.id.search_result_tabs)}

    override fun onCreateView(): View {

        val context = activity
        root = context.inflate(R.layout.fragment_found_search)

        // Closes the screen by popping this fragment off the back stack, the same as back().
        cancelTV.setOnClickListener {
            fragmentManager!!.popBackStack()
        }

        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            // Skipped while the box is disabled, so text written by a history chip does not start
            // a suggestion search.
            override fun afterTextChanged(editable: Editable) {
                if(searchET.isEnabled)
                    presenter.search()
            }
        })

        searchET.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId== EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // An empty box returns false, leaving the key to the keyboard's default
                        // handling.
                        if (searchET.text.isEmpty())
                            return false
                        // Hides the history and suggestion views and shows tabs and pager before
                        // querying, so the final results have somewhere to appear.
                        if(searchET.isEnabled) {
                            view!!.findViewById<LinearLayout>(R.id.history_ll).visibility = View.GONE
                            recyclerView.visibility = View.GONE
                            searchResultTabs.visibility = View.VISIBLE
                            searchResultPager.visibility = View.VISIBLE
                            presenter.finalSearch(searchET.text.toString())
                        }
                        // The action is consumed even when the box is disabled and no search runs.
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return false
            }
        })

        // Loads the stored searches through the presenter before the history chips are built at
        // the end of this method.
        presenter.localReadSearchs()
        clearTV.setOnClickListener {
            clearHistorySearch()
        }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        searchAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            try {
                // Any child click on a row adds its name to history, even when the view is not
                // rl_frame or the type matches no branch.
                searchAdapter.selectedItem = adapter.data[position] as Search
                Prefs.searchs.add(searchAdapter.selectedItem!!.name)
                if (view.id == R.id.rl_frame) {
                    // Only these three type strings open a screen; any other type does nothing
                    // beyond the history entry above.
                    when (searchAdapter.selectedItem!!.type) {
                        "EXHIBITION" -> {
                            BuyTicketDetailActivity.start(activity as BaseFragmentActivity, searchAdapter.selectedItem!!.id)
                        }
                        "ACTIVITY" -> {
                            ExhibitionDetailActivity.start(activity as BaseFragmentActivity, searchAdapter.selectedItem!!.id)
                        }
                        "LANDMARK" -> {
                            LandmarkDetailActivity.start(activity as BaseFragmentActivity, searchAdapter.selectedItem!!.id)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        recyclerView.adapter = searchAdapter

        searchResultPager.adapter = searchResultAdapter
        // Tabs are added in the same order as the pager's pages 0, 1 and 2, which the adapter maps
        // to result types 1, 2 and 3.
        searchResultTabs.addTab(QMUITabSegment.Tab("地标"))
        searchResultTabs.addTab(QMUITabSegment.Tab("展览"))
        searchResultTabs.addTab(QMUITabSegment.Tab("活动"))
        searchResultTabs.setupWithViewPager(searchResultPager, false, true)

        // Fills the chip area from Prefs.searchs, so history shows as soon as the view is
        // returned.
        buildHistories()

        return root
    }

    fun back() {
        fragmentManager!!.popBackStack()
    }



    private fun setStatusBar(useThemestatusBarColor:Boolean, color:String) {
        try {
            // 新版本语句
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (useThemestatusBarColor) {
                    activity!!.window.statusBarColor = Color.parseColor(color)// 沉浸式状态栏
                } else {
                    activity!!.window.statusBarColor = Color.TRANSPARENT// 沉浸式状态栏
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 旧版本
                val localLayoutParams = activity!!.window.attributes
                localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the presenter after a suggestion search; it always hides the result tabs and
     * pager, then shows either the suggestion list or, when nothing matched, the history chips
     * rebuilt from the latest stored searches.
     */
    override fun searchSuccess() {
        searchAdapter.setNewData(presenter.searchs)
        searchResultTabs.visibility = View.GONE
        searchResultPager.visibility = View.GONE
        if(presenter.searchs.isNotEmpty()) {
            historyLL.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            historyLL.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            buildHistories()
        }
    }

    override fun openDetailUI() {}

    /**
     * Rebuilds one chip per stored search; clearing first keeps repeated calls, such as each empty
     * suggestion result, from stacking duplicate chips.
     */
    override fun  buildHistories() {
        try {
            historyFL.removeAllViews()
            for(s in Prefs.searchs){
                val tv = TextView(activity)
                tv.text = s
                tv.setTextColor(ContextCompat.getColor(tv.context, R.color.qmui_config_color_25_pure_black))
                tv.setBackgroundResource(R.drawable.shape_rect_gray)
                // 12 dp of horizontal and 4 dp of vertical padding, converted to pixels for the
                // current screen density.
                tv.setPadding(QMUIDisplayHelper.dp2px(tv.context, 12),
                        QMUIDisplayHelper.dp2px(tv.context, 4),
                        QMUIDisplayHelper.dp2px(tv.context, 12),
                        QMUIDisplayHelper.dp2px(tv.context, 4))
                tv.textSize = 14f
                tv.setTag(R.id.data, s)
                tv.setOnClickListener {
                    // Disabling before setText keeps afterTextChanged from calling
                    // presenter.search(), whose searchSuccess() would hide the pager this click is
                    // about to show; the box is enabled again once finalSearch() has been called.
                    searchET.isEnabled = false
                    searchET.setText(s)
                    historyLL.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    searchResultTabs.visibility = View.VISIBLE
                    searchResultPager.visibility = View.VISIBLE
                    presenter.finalSearch(s)
                    searchET.isEnabled = true
                }
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                historyFL.addView(tv, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first; only the second action empties Prefs.searchs and the chips,
     * while the first just closes the dialog.
     */
    override fun clearHistorySearch() {
        try {
            QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("清空")
                    .setMessage("确认清空搜索历史吗？")
                    .addAction("否") { dialog, index -> dialog.dismiss() }
                    .addAction("是") { dialog, index ->
                        Prefs.searchs.clear()
                        historyFL.removeAllViews()
                        dialog.dismiss()
                    }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Supplies the three result pages, each a SearchResultFragment told which result type it shows
     * through ARG_TYPE.
     */
    class ResultListFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val num = 3
        /**
         * A new fragment is built per call; FragmentPagerAdapter only asks for a position whose
         * fragment it does not already hold, and since getCount() limits positions to 0 through 2,
         * the else branch serves position 2 as type 3.
         */
        override fun getItem(i: Int): BaseFragment? {
            return when(i) {
                0 -> SearchResultFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt(SearchResultFragment.ARG_TYPE, 1)
                    arguments = bundle
                }
                1 -> SearchResultFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt(SearchResultFragment.ARG_TYPE, 2)
                    arguments = bundle
                }
                else -> SearchResultFragment().apply {
                    val bundle = Bundle()
                    bundle.putInt(SearchResultFragment.ARG_TYPE, 3)
                    arguments = bundle
                }
            }
        }

        override fun getCount(): Int {
            return num
        }
    }
}
