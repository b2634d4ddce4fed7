/*
 * Shows a scrolling list of users for one object, chosen by a type string and a numeric id passed
 * in the launching intent. The type string sets the top bar title and which domain call fills the
 * list. Paged types fetch one page per request and append it. Staff and artists arrive in a single
 * response. onCreate builds the views and triggers the first load. After that, pull-to-refresh and
 * the adapter's load-more callback both go through loadData, which shares the page and hasNext
 * counters with onRefresh.
 */
package com.dw.artree.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.color
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as its own refresh listener and load-more listener, so both gestures end up in loadData.
 */
class CommonUsersActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read once from the launch intent. Besides choosing the title and the data source in
     * loadData, the adapter also reads it to decide whether each row shows points.
     */
    private val argType by lazy { intent.getStringExtra(ARG_TYPE) }
    /**
     * Falls back to -1 when the intent carries no id extra.
     */
    private val argId by lazy { intent.getLongExtra(ARG_ID, -1) }

    /**
     * Index of the last page loaded, with -1 meaning none yet. Because loadData requests page + 1,
     * the first request asks for page 0.
     */
    private var page = -1
    /**
     * Set from each paged response. The one-shot types set it to false after their single load, so
     * later load-more calls stop at the early return in loadData.
     */
    private var hasNext = true
    /**
     * Counts refreshes, so a paged response requested before the latest refresh can be told apart.
     */
    private var refreshCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paints the status bar white. On API 23 and above, setStatusBar also switches the status
        // bar to dark icons.
        setStatusBar(true, "#FFFFFF")
        setContentView(R.layout.activity_common_users)

        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Picks the title per type. Any type not listed here leaves the top bar without a title.
        when (argType) {
            TYPE_ARTICLE, TYPE_LANDMARK_EVA,
            TYPE_TOPIC, TYPE_ARTWORK -> topBar.setTitle("点赞")
            TYPE_STAFF -> topBar.setTitle("工作人员")
            TYPE_ARTISTS -> topBar.setTitle("合作艺术家")
            // Only the lighter list gets a right-hand text button, and that button opens the rule
            // screen.
            TYPE_LIGHTER -> {
                topBar.setTitle("贡献榜")
                val rightBtn = topBar.addRightTextButton("贡献规则", R.id.right)
                rightBtn.setTextColor(color(R.color.qmui_config_color_gray_4))
                rightBtn.textSize = 14f
                rightBtn.setOnClickListener {openRuleUI()}
            }
        }

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter = LikerAdapter()
        // Registers this activity as the load-more listener for the recycler view, so scrolling to
        // the bottom calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, findViewById(R.id.recycler_view))
        adapter.loadMoreView = CustomLoadMoreView()
        // Remembers the tapped user and opens their personal page when the tap lands on the row's
        // container view. convert registers only that view as clickable.
        adapter.setOnItemChildClickListener { a, v, p ->
            adapter.selectedItem = a.data[p] as User
            if (v.id == R.id.container) {
                PersonalActivity.start(recyclerView.context, adapter.selectedItem!!.id)
            }
        }
        recyclerView.adapter = adapter

        // The first load runs with page -1, which becomes page 0, so the adapter's data is
        // replaced rather than appended.
        loadData()
    }

    private fun openRuleUI() {
        CommonRuleActivity.start()
    }

    /**
     * Resetting both counters makes the next request fetch page 0 again and replace the list, even
     * after an earlier response reported no further pages.
     */
    override fun onRefresh() {
        refreshCount++
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    /**
     * Shows the refresh spinner and then either ends loading or sends one request for the current
     * type. The type picks the branch, and each callback's onComplete hides the spinner and
     * settles the load-more state.
     */
    private fun loadData() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = recyclerView.adapter as LikerAdapter

        // Nothing is left to fetch, so the spinner is cleared and the adapter shows its
        // end-of-list state instead of sending a request.
        if (!hasNext) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            adapter.loadMoreEnd(false)
            return
        }
        // The four like types share one paged endpoint, and the type string itself is sent as a
        // request argument.
        if (argType in listOf(
                TYPE_TOPIC,
                TYPE_ARTICLE,
                TYPE_LANDMARK_EVA,
                TYPE_ARTWORK
            )
        ) {
            // Example: the first call asks for page 0, which moves page from -1 to 0 when it
            // arrives, and replaces the list. Load-more calls then ask for 1 and 2 and append,
            // until a response reports hasNext false.
            val requestedPage = page + 1
            val requestRefresh = refreshCount
            Domains.userDomain.loadLikers(argType, argId, requestedPage)
                .enqueue(object : AbsCallback<Pager<User>>() {
                    override fun onBusinessSuccess(model: Model<Pager<User>>) {
                        if (requestRefresh != refreshCount) return
                        page++
                        hasNext = (model.data as Pager<User>).hasNext
                        // Page 0 replaces the adapter's data, which also discards old rows after a
                        // refresh. Any later page appends.
                        if (requestedPage == 0) {
                            adapter.setNewData((model.data as Pager<User>).content)
                        } else {
                            adapter.addData((model.data as Pager<User>).content)
                        }
                    }

                    override fun onComplete() {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                            false
                        adapter.loadMoreComplete()
                        // When the list is still empty after the call finishes, an empty-state
                        // layout is set as the footer.
                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(inflate(R.layout.view_empty1))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        } else if (argType == TYPE_STAFF) {
            // Staff come back as a plain list rather than a page, so the whole list replaces the
            // data and paging ends.
            Domains.landmarkDomain.loadStaffs(argId)
                .enqueue(object : AbsCallback<List<User>>() {
                    override fun onBusinessSuccess(model: Model<List<User>>) {
                        hasNext = false
                        adapter.setNewData((model.data as List<User>))
                    }

                    override fun onComplete() {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                            false
                        adapter.loadMoreComplete()

                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(inflate(R.layout.view_empty1))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        } else if (argType == TYPE_ARTISTS) {
            // Artists behave like staff: one list per load, with no further pages.
            Domains.landmarkDomain.loadArtists(argId)
                .enqueue(object : AbsCallback<List<User>>() {
                    override fun onBusinessSuccess(model: Model<List<User>>) {
                        hasNext = false
                        adapter.setNewData((model.data as List<User>))
                    }

                    override fun onComplete() {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                            false
                        adapter.loadMoreComplete()
                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(inflate(R.layout.view_empty1))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        } else if (argType == TYPE_LIGHTER) {
            // The lighter list pages exactly like the like lists, using the same page counter and
            // replace-or-append rule.
            val requestedPage = page + 1
            val requestRefresh = refreshCount
            Domains.landmarkDomain.loadLighters(argId, requestedPage)
                .enqueue(object : AbsCallback<Pager<User>>() {
                    override fun onBusinessSuccess(model: Model<Pager<User>>) {
                        if (requestRefresh != refreshCount) return
                        page++
                        hasNext = (model.data as Pager<User>).hasNext
                        if (requestedPage == 0) {
                            adapter.setNewData((model.data as Pager<User>).content)
                        } else {
                            adapter.addData((model.data as Pager<User>).content)
                        }
                    }

                    override fun onComplete() {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                            false
                        adapter.loadMoreComplete()
                        if (adapter.data.isEmpty()) {
                            adapter.setFooterView(inflate(R.layout.view_empty1))
                        } else {
                            adapter.removeAllFooterView()
                        }
                    }
                })
        }
    }

    /**
     * Declared as an inner class so that convert can read the activity's argType.
     */
    inner class LikerAdapter(users: List<User> = ArrayList()) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_common_users, users) {
        /**
         * Set by the item child click listener just before navigating.
         */
        var selectedItem: User? = null

        /**
         * Binds one row: the avatar via GlideUtils, the nickname, and the points column.
         */
        override fun convert(helper: BaseViewHolder, item: User) {
            helper.addOnClickListener(R.id.container)
            helper.getView<CircleImageView>(R.id.avatar_circle_img)?.let {
                GlideUtils.loadImage(mContext, item.avatarId, it)
            }
            helper.getView<TextView>(R.id.nickname_tv).text = item.nickname
            // Only lighter rows show the right-hand text, formatted with a leading plus, for
            // example +15. For every other type that text is hidden and takes no space.
            if (argType == TYPE_LIGHTER) {
                helper.getView<TextView>(R.id.right_tv).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.right_tv).text = "+${item.point}"
            } else {
                helper.getView<TextView>(R.id.right_tv).visibility = View.GONE
            }
        }
    }

    //沉浸式状态栏代码
    fun setStatusBar(
        useThemestatusBarColor: Boolean,
        color: String
    ) {
        // From API 21 the layout extends under the status bar, and the bar gets the parsed color
        // or becomes transparent. On API 19 and 20 the window is flagged for a translucent status
        // bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                window.statusBarColor = Color.parseColor(color)//设置状态栏颜色
            } else
                window.statusBarColor = Color.TRANSPARENT//设置透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // From API 23 this assignment replaces the visibility flags set above with the light
        // status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

    }


    /**
     * Holds the intent extra keys and the type strings that callers pass to start.
     */
    companion object {
        const val ARG_TYPE = "type"
        const val ARG_ID = "id"

        const val TYPE_ARTICLE_COMMENT = "LIKE_ARTICLE_COMMENT"
        const val TYPE_ARTICLE = "LIKE_ARTICLE"

        const val TYPE_TOPIC_COMMENT = "LIKE_TOPIC_COMMENT"
        const val TYPE_TOPIC = "LIKE_TOPIC"

        const val TYPE_LANDMARK_EVA_COMMENT = "LIKE_LANDMARK_EVA_COMMENT"
        const val TYPE_LANDMARK_EVA = "LIKE_LANDMARK_EVA"

        const val TYPE_ARTWORK = "LIKE_ARTWORK"
        const val TYPE_STAFF = "staff"
        const val TYPE_ARTISTS = "artist"
        const val TYPE_LIGHTER = "lighter"

        /**
         * Builds the intent with the type and id extras that the lazy fields above read back.
         */
        fun start(context: Context, id: Long, type: String) {
            context.startActivity(Intent(context, CommonUsersActivity::class.java).apply {
                putExtra(ARG_TYPE, type)
                putExtra(ARG_ID, id)
            })
        }
    }
}
