/*
 * Runs a search screen where typing in a text field switches the view between a history and
 * hot-word panel, a list of suggested words from the presenter, and a six-tab result pager.
 * onCreateView inflates root first, then sets up the views, fills the history chips from
 * Prefs.mainSearchs, attaches listeners and builds the pager, and only then asks the presenter for
 * hot words. Every view lookup below is lazy and reads root, so none may be touched before
 * onCreateView assigns it. The presenter reports back through hotWordsResult and
 * associativeResult, which redraw from the presenter's hotWords and associativeList. Chip,
 * suggestion and keyboard actions go to listener classes that are given this fragment.
 */
package com.dw.artree.ui.main.mainsearch

import android.graphics.Color
import android.os.Build
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.ui.found.search.ActivitySearchFragment
import com.dw.artree.ui.found.search.SearchActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MainSearchFragment : BaseFragment(), MainSearchContract.View {

    /**
     * Stays null until setPage creates it with the child fragment manager.
     */
    private var pagerAdapter: MainSearchFragmentPagerAdapter? = null
    /**
     * Assigned once in onCreateView; each lazy lookup below dereferences it on first use, so
     * touching a view earlier throws because root is not yet initialized.
     */
    override lateinit var root: View
    override val presenter: MainSearchContract.Presenter by lazy { MainSearchPresenter(this) }
    override val searchAssociateAdapter: SearchAssociateAdapter by lazy { SearchAssociateAdapter() }
    /**
     * Looked up on first access and then cached, so later reads return the same EditText from the
     * first inflated root.
     */
    internal val searchET: EditText by lazy<EditText> { root.findViewById<EditText>(R.id.et_search) as EditText }
    /**
     * Holds the field's text as of the last afterTextChanged call; it is exposed through the
     * contract's View.
     */
    override var searchContent: String = ""
    private val cancelTV: TextView by lazy<TextView> { root.findViewById<TextView>(R.id.tv_cancel) as TextView }
    private val historyFL: QMUIFloatLayout by lazy<QMUIFloatLayout> { root.findViewById<QMUIFloatLayout>(R.id.history_fl) as QMUIFloatLayout }
    private val hotWordsFL: QMUIFloatLayout by lazy<QMUIFloatLayout> { root.findViewById<QMUIFloatLayout>(R.id.hot_words_fl) as QMUIFloatLayout }
    private val clearIV: ImageView by lazy<ImageView> { root.findViewById<ImageView>(R.id.clear_iv) as ImageView }
    internal val history_ll: LinearLayout by lazy<LinearLayout> { root.findViewById<LinearLayout>(R.id.history_ll) as LinearLayout }
    internal val searchResultTabs: QMUITabSegment by lazy<QMUITabSegment> { root.findViewById<QMUITabSegment>(R.id.search_result_tabs) as QMUITabSegment }
    internal val searchResultPager: QMUIViewPager by lazy<QMUIViewPager> { root.findViewById<QMUIViewPager>(R.id.search_result_pager) as QMUIViewPager }
    private val tv_landmark: TextView by lazy<TextView> { root.findViewById<TextView>(R.id.tv_landmark) }
    private val tv_activity: TextView by lazy<TextView> { root.findViewById<TextView>(R.id.tv_activity) }
    private val tv_article: TextView by lazy<TextView> { root.findViewById<TextView>(R.id.tv_article) }
    private val tv_video: TextView by lazy<TextView> { root.findViewById<TextView>(R.id.tv_video) }
    internal val iv_back: ImageView by lazy<ImageView> { root.findViewById<ImageView>(R.id.iv_back) }
    override val recyclerview: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recyclerview) }


    /**
     * Order matters: initView needs root, and presenter.hotWords runs last so its callback finds
     * the hot-word layout ready.
     */
    override fun onCreateView(): View {
        root = inflate(activity, R.layout.fragment_main_search)
        initView()
        setHistory()
        initListener()
        setPage()
        presenter.hotWords()
        return root
    }

    /**
     * The empty view is installed only if the adapter has no data at this moment; it shows a hint
     * with the icon hidden on a white background.
     */
    fun initView() {
        searchET.hint = "请输入关键字"
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        with(searchAssociateAdapter) {
            if (data.isEmpty()) {
                val header = inflate(recyclerview.context, R.layout.view_empty_show)
                val emptyView = header.findViewById<View>(R.id.ll_parent) as LinearLayout
                val iconImg = header.findViewById<View>(R.id.iv_icon) as ImageView
                val emptyHintTv = header.findViewById<View>(R.id.tv_hint) as TextView
                emptyView.visibility = View.VISIBLE
                emptyView.setBackgroundResource(R.color.white)
                iconImg.visibility = View.GONE
                emptyHintTv.text = "暂无搜索结果"
                setEmptyView(header)
            }
            // The child-click handler gets the adapter, the list and this fragment, so it can act
            // on both the rows and the screen.
            setOnItemChildClickListener(ItemChildClickListener(this, recyclerview, this@MainSearchFragment))
            recyclerview.adapter = this
        }
    }

    fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing the text fires afterTextChanged with an empty string, which hides the
                // suggestion list and shows the history panel again.
                searchET.getText().clear()
                if (!searchAssociateAdapter.data.isEmpty()) {
                    searchAssociateAdapter.data.clear()
                    searchAssociateAdapter.notifyDataSetChanged()
                }

            }
        })
        cancelTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideKeyBoard()
                popBackStack()
            }
        })
        clearIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clearHistorySearch()
            }
        })
        // Each of the four category labels opens SearchActivity with the same "classification" key
        // and a different ClassificationSearchFragment type.
        tv_landmark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchActivity.start(context, "classification", ClassificationSearchFragment.TYPE_LANDMARK)
            }
        })
        tv_activity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchActivity.start(context, "classification", ClassificationSearchFragment.TYPE_EXHIBITION)
            }
        })
        tv_article.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchActivity.start(context, "classification", ClassificationSearchFragment.TYPE_ARTICLE)
            }
        })
        tv_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchActivity.start(context, "classification", ClassificationSearchFragment.TYPE_VIDEO)
            }
        })
        searchET.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Example: typing "a" into an enabled field shows the back icon, hides the tabs and
            // pager, shows the list and requests suggestions; deleting back to "" hides the back
            // icon and the list and shows the history.
            override fun afterTextChanged(s: Editable) {
                searchContent = searchET.getText().toString()
                // Moves the cursor to the end of the current text, for instance after text is set
                // from code.
                searchET.setSelection(searchContent.length)
                if (searchContent.isNullOrEmpty()) {
                    iv_back.visibility = View.GONE
                    recyclerview.visibility = View.GONE
                    history_ll.visibility = View.VISIBLE
                    viewGone()
                } else {
                    iv_back.visibility = View.VISIBLE
                    // Suggestions are requested only while the field is enabled; when it is
                    // disabled, a text change only shows the back icon and leaves the tabs and
                    // pager as they are.
                    if (searchET.isEnabled) {
                        viewGone()
                        recyclerview.visibility = View.VISIBLE
                        presenter.associativeWords()
                    }
                }
            }
        })
        // The keyboard's action key is handled by EditorActionListener, which receives this
        // fragment.
        searchET.setOnEditorActionListener(EditorActionListener(this))
    }


    private fun setPage() {
        pagerAdapter = MainSearchFragmentPagerAdapter(childFragmentManager)
        searchResultPager.run {
            // Six matches the adapter's page count, so every result page is kept alive once it has
            // been created.
            offscreenPageLimit = 6
            adapter = pagerAdapter
            addOnPageChangeListener(PageChangeListener())
        }

        searchResultTabs.run {
            // Tabs are added in the order that MainSearchFragmentPagerAdapter.getItem uses for
            // positions 0 to 5, so a tab and its page must be added or moved together.
            addTab(QMUITabSegment.Tab("用户")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            addTab(QMUITabSegment.Tab("图文")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            addTab(QMUITabSegment.Tab("文章")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            addTab(QMUITabSegment.Tab("视频")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            addTab(QMUITabSegment.Tab("作品")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            addTab(QMUITabSegment.Tab("活动")).run {
                setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }

            setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
            setupWithViewPager(searchResultPager, false, true)
        }
    }

    /**
     * Hides only the result tabs and pager; the visibility of the list and the history panel is
     * left to the caller.
     */
    private fun viewGone() {
        searchResultTabs.visibility = View.GONE
        searchResultPager.visibility = View.GONE
    }

    /**
     * Shows the result tabs and pager and hides the back icon; it is internal so that code outside
     * this class can switch to results.
     */
    internal fun viewVisible() {
        iv_back.visibility = View.GONE
        searchResultTabs.visibility = View.VISIBLE
        searchResultPager.visibility = View.VISIBLE
    }


    /**
     * Only the success value rebuilds the hot-word chips; on failure the current chips stay as
     * they are.
     */
    override fun hotWordsResult(result: String) {
        if (result == MainSearchContract.success) {
            setHotWords()
        } else if (result == MainSearchContract.fail) {

        }
    }

    /**
     * On success the visibility of the list and the history panel is set from the presenter's
     * associativeList.
     */
    override fun associativeResult(result: String) {
        if (result == MainSearchContract.success) {
            setViewVisibility()
        } else if (result == MainSearchContract.fail) {

        }
    }



    /**
     * Three cases: if the suggestion list is null or empty, history is shown and the adapter keeps
     * its old rows; if there are suggestions and text in the field, history is hidden and the
     * adapter gets the text as its tag and the suggestions as new data; otherwise history is
     * shown. Each case ends with the adapter redrawing.
     */
    fun setViewVisibility() {
        searchResultTabs.visibility = View.GONE
        searchResultPager.visibility = View.GONE
        if (presenter.associativeList.isNullOrEmpty()) {
            history_ll.visibility = View.VISIBLE
        } else {
            if (!searchContent.isNullOrEmpty()) {
                history_ll.visibility = View.GONE
                searchAssociateAdapter.setTag(searchContent)
                searchAssociateAdapter.setNewData(presenter.associativeList as List<MultiItemEntity>?)
            } else {
                history_ll.visibility = View.VISIBLE
            }
        }
        searchAssociateAdapter.notifyDataSetChanged()
    }


    /**
     * 刷新热门搜索
     */
    fun setHotWords() {
        // Removes the old chips first, so repeated calls do not add the same words twice; words
        // are skipped while the fragment has no activity.
        hotWordsFL.removeAllViews()
        for (string in presenter.hotWords) {
            val context = activity
            if (context != null) {
                val textView = TextView(context)
                textView.text = string
                textView.setTextColor(Color.parseColor("#757575"))
                textView.setBackgroundResource(R.drawable.shape_gray_12dp)
                textView.setPadding(QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4),
                        QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                // The word is kept as the view's tag under R.id.data and is also passed to the
                // click listener.
                textView.setTag(R.id.data, string)
                textView.setOnClickListener(HotWordClickListener(string, this))
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                hotWordsFL.addView(textView, lp)
            }
        }
    }

    /**
     * 刷新历史搜索控件
     */
    internal fun setHistory() {
        // Rebuilt from Prefs.mainSearchs each time it is called, so it reflects any entries added
        // since the screen was opened.
        historyFL.removeAllViews()
        for (string in Prefs.mainSearchs) {
            val context = activity
            if (context != null) {
                val textView = TextView(context)
                textView.text = string
                textView.setTextColor(Color.parseColor("#757575"))
                textView.setBackgroundResource(R.drawable.shape_gray_12dp)
                textView.setPadding(QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4),
                        QMUIDisplayHelper.dp2px(textView.context, 12),
                        QMUIDisplayHelper.dp2px(textView.context, 4))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                textView.setTag(R.id.data, string)
                // HistoryClickListener receives the word and this fragment, so it can act on the
                // screen when the chip is tapped.
                textView.setOnClickListener(HistoryClickListener(string, this))
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                historyFL.addView(textView, lp)
            }
        }
    }

    private fun clearHistorySearch() {
        // On "是" both the stored history and the chips are cleared before the dialog closes; "否"
        // is handled by ClearHistoryCancelListener.
        QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("清空")
                .setMessage("确认清空搜索历史吗？")
                .addAction("否", ClearHistoryCancelListener())
                .addAction("是") { dialog, index ->
                    Prefs.mainSearchs.clear()
                    historyFL.removeAllViews()
                    dialog.dismiss()
                }.show()
    }



    /**
     * On Lollipop and later it draws the layout behind the status bar and colours the bar with the
     * parsed color, or makes it transparent; on KitKat it sets the translucent-status flag
     * instead. The M check runs last, so on M and later its assignment is the value
     * systemUiVisibility keeps.
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                activity.window.statusBarColor = Color.parseColor(color)
            } else {
                activity.window.statusBarColor = Color.TRANSPARENT
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字体为暗色
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }

    companion object {

        /**
         * Creates a new instance and hands it to the activity's startFragment.
         */
        fun start(context: BaseFragmentActivity) {
            val fragment = MainSearchFragment()
            context.startFragment(fragment)
        }
    }

    /**
     * 适配器
     */
    class MainSearchFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Page count; it must match the six tabs added in setPage.
         */
        private val num = 6

        /**
         * Maps positions 0 to 5 to users, topics, articles, videos, works and activities; any
         * other position returns null.
         */
        override fun getItem(position: Int): BaseFragment? {
            var fragment: BaseFragment? = null
            when (position) {
                0 -> fragment = SearchUserFragment()
                1 -> fragment = SearchTopicFragment()
                2 -> fragment = SearchArticleFragment()
                3 -> fragment = SearchVideoFragment()
                4 -> fragment = SearchWorksFragment()
                5 -> fragment = ActivitySearchFragment()
            }

            return fragment
        }

        override fun getCount(): Int {
            return num
        }
    }

}
