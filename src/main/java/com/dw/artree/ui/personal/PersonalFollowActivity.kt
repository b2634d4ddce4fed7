/*
 * Shows a paged list of the users followed by the user whose id comes in the launch intent, with
 * pull-to-refresh and load-more. onResume and the swipe gesture both call onRefresh, which resets
 * the page cursor so loadData fetches page 0 and replaces the rows. The adapter's load-more
 * callback calls loadData again to append the next page. The page and hasNext fields are the state
 * these paths share, and each response updates hasNext. Tapping a row's container opens that
 * user's profile.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.User
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

class PersonalFollowActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    companion object {

        /**
         * Intent extra key that start writes and argId reads.
         */
        const val ARG_ID = "id"


        /**
         * Launches the screen for the given user id, stored under ARG_ID so argId can find it.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, PersonalFollowActivity::class.java)
            intent.putExtra(ARG_ID, id)
            context.startActivity(intent)
        }

    }

    /**
     * Read lazily from the intent on first use; it is -1 when the extra is absent, and that value
     * is still sent to the request.
     */
    private val argId by lazy { intent.getLongExtra(ARG_ID, -1) }

    /**
     * Index of the last loaded page; -1 means nothing is loaded yet, so the page + 1 in loadData
     * yields 0 for the first request.
     */
    private var page: Int = -1

    /**
     * Whether the server reported more pages; once false, loadData stops requesting until
     * onRefresh sets it back to true.
     */
    private var hasNext = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status bar icons match the white status bar colour set on the next line.
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setStatusBar(true, "#FFFFFF")
        setContentView(R.layout.activity_personal_follow)

        val topbar = findViewById<QMUITopBar>(R.id.topbar)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("关注列表").apply { typeface = Typeface.DEFAULT_BOLD }

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        val adapter = FollowAdapter()
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this@PersonalFollowActivity, findViewById(R.id.recycler_view))
        adapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter was just created, so its data is empty here and the empty-state view is
        // always attached; the adapter uses it while the list has no rows.
        if (adapter.data.isEmpty()) {
            val view = inflate(recyclerView.context, R.layout.view_empty_show)
            val llRoot = view.findViewById<LinearLayout>(R.id.ll_empty)
            val ivEmpty = view.findViewById<ImageView>(R.id.iv_icon)
            val tvEmpty = view.findViewById<TextView>(R.id.content)

            llRoot.visibility = View.VISIBLE
            llRoot.setBackgroundResource(R.color.white)

            ivEmpty.setImageResource(R.mipmap.icon_empty_follow)
            tvEmpty.text = "暂无关注"
            adapter.setEmptyView(view)
        }

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Any child click first records the row's user; only a click on the container then
                // opens that user's profile by id.
                adapter.selectedItem = baseQuickAdapter.data[position] as User

                if (view.id == R.id.container) {
                    PersonalActivity.start(recyclerView.context, adapter.selectedItem!!.id)
                }
            }

        })

        recyclerView.adapter = adapter

    }


    /**
     * Reloads from the first page on every resume, which also covers the first display after
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()

    }

    /**
     * Resets paging so the next loadData requests page 0 and replaces the current rows instead of
     * appending.
     */
    override fun onRefresh() {
        page = -1
        hasNext = true
        loadData()
    }

    /**
     * Appends the next page; when hasNext is already false, loadData only ends load-more and makes
     * no server call.
     */
    override fun onLoadMoreRequested() {
        loadData()
    }

    /**
     * Binds one followed User to each row; selectedItem holds the user whose row was last touched.
     */
    inner class FollowAdapter(users: List<User> = ArrayList()) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_personal_follow, users) {

        var selectedItem: User? = null

        override fun convert(helper: BaseViewHolder, item: User) {
            // Makes the container a child-click target so taps reach the listener set in onCreate.
            helper.addOnClickListener(R.id.container)

            val ivPhoto = helper.getView<CircleImageView>(R.id.avatar_civ)
            GlideUtils.loadImage(ivPhoto.context, item.avatarId, helper.getView<ImageView>(R.id.avatar_civ))

            val nickname = helper.getView<TextView>(R.id.nickname_tv)
            nickname.text = item.nickname

            // isFollowMe picks the mutual-follow icon; otherwise the one-way followed icon is
            // shown.
            if (item.isFollowMe) {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_each_followed)
            } else {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_followed)
            }

        }

    }

    /**
     * Shows the refresh spinner, then either requests the next page or, if no pages remain, hides
     * the spinner and ends load-more. Example: after onRefresh page is -1, so the request uses 0
     * and setNewData replaces the rows; the next call uses 1 and addData appends. page is
     * incremented only when the requested page arrives.
     */
    private fun loadData() {

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        val adapter = findViewById<RecyclerView>(R.id.recycler_view).adapter as FollowAdapter
        if (hasNext) {
            // A response for a page that is no longer the next one (made stale by a refresh) is
            // dropped.
            val requested = page + 1
            Domains.userDomain.loadFollowes(argId, requested).enqueue(object : AbsCallback<Pager<User>>() {
                public override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    if (requested != page + 1) return
                    page = requested
                    // hasNext from the response decides whether the next loadData call goes to the
                    // server.
                    hasNext = model.data!!.hasNext
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                // Clears the spinner and the load-more footer state once the request finishes.
                override fun onComplete() {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    adapter.loadMoreComplete()
                }

            })
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            // Passing false leaves the end-of-list footer shown rather than hiding it.
            adapter.loadMoreEnd(false)
        }
    }

    /**
     * On Lollipop and later, lays content under the status bar and colours it with color, or makes
     * it transparent when useThemestatusBarColor is false. On KitKat, sets the translucent-status
     * window flag instead. On Marshmallow and later, it then asks for dark status bar icons. color
     * must be a string Color.parseColor accepts, such as "#FFFFFF".
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                window.statusBarColor = Color.parseColor(color)//状态栏背景色
            } else {
                window.statusBarColor = Color.TRANSPARENT//状态栏背景色
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

}
