/*
 * Shows a paginated list of the users who follow the user whose id arrives in the launching
 * intent. The list supports pull-to-refresh, load-more, opening a tapped user's profile and a
 * follow-back button. The page and hasNext fields are shared by onRefresh, onLoadMoreRequested and
 * loadData, and every resume restarts from the first page. The adapter's selectedItem is set by
 * the row click listener before follow reads it.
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
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.User
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class PersonalFansActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read lazily from the intent. It falls back to -1 when the extra is absent, and that value is
     * passed to loadFans unchanged.
     */
    private val argId by lazy {
        intent.getLongExtra(ARG_ID, -1)
    }
    /**
     * Starts at -1 because loadData requests page + 1. A refresh requests page 0, and the next
     * load-more requests page 1.
     */
    private var page = -1
    private var hasNext = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        setStatusBar(true, "#FFFFFF")
        setContentView(R.layout.activity_personal_follow)

        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // setTitle returns the title TextView, which is then made bold.
        val titleText = topBar.setTitle("粉丝列表")
        titleText.typeface = Typeface.DEFAULT_BOLD

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        refreshLayout.setColorSchemeResources(R.color.swipe_color)
        refreshLayout.setOnRefreshListener(this)

        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(rv.context)
        val adapter = FollowAdapter()
        adapter.setOnLoadMoreListener(this, findViewById(R.id.recycler_view))
        adapter.loadMoreView = CustomLoadMoreView()
        // The adapter was just built with an empty list, so this branch always runs. The adapter
        // then shows this view whenever its data is empty.
        if (adapter.data.isEmpty()) {
            val view = inflate(rv.context, R.layout.view_empty_show)
            val llEmpty = view.findViewById<LinearLayout>(R.id.ll_empty)
            val imageViewEmpty = view.findViewById<ImageView>(R.id.iv_icon)
            val textViewEmpty = view.findViewById<TextView>(R.id.tv_tips)
            llEmpty.visibility = View.VISIBLE
            llEmpty.setBackgroundResource(R.color.white)
            imageViewEmpty.setImageResource(R.mipmap.icon_empty_fans)
            textViewEmpty.text = "暂无粉丝"
            adapter.emptyView = view
        }
        // selectedItem is set before dispatching, so both the profile launch and follow act on the
        // tapped row.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
            adapter.selectedItem = baseQuickAdapter.data[position] as User
            when (view.id) {
                R.id.container -> {
                    PersonalActivity.start(rv.context, adapter.selectedItem!!.id)
                }
                R.id.oper_iv -> {
                    follow()
                }
            }
        }
        rv.adapter = adapter

    }

    /**
     * Calling onRefresh here reloads from page 0 each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Resets paging so the next request is for page 0 and is not blocked by an earlier last page.
     */
    override fun onRefresh() {
        page = -1
        hasNext = true
        loadData()
    }

    override fun onLoadMoreRequested() {
        loadData()
    }

    /**
     * Shows the spinner, then either requests the next page or, when the server reported no more
     * pages, hides it and calls loadMoreEnd(false).
     */
    private fun loadData() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        refreshLayout.isRefreshing = true
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = rv.adapter as FollowAdapter

        if (hasNext) {
            // A response for a page that is no longer the next one (made stale by a refresh) is
            // dropped.
            val requestedPage = page + 1
            Domains.userDomain.loadFans(argId, requestedPage).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    if (requestedPage != page + 1) return
                    page = requestedPage
                    // hasNext is stored before the rows are applied, so the next load-more call
                    // knows whether to send a request.
                    hasNext = model.data!!.hasNext
                    // Page 0 replaces the list, as after a refresh, while later pages append to
                    // it.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    val layout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    layout.isRefreshing = false
                    adapter.loadMoreComplete()
                }
            })
        } else {
            refreshLayout.isRefreshing = false
            adapter.loadMoreEnd(false)
        }
    }


    /**
     * This is one-way: it returns early if the user is already followed and always sends true. On
     * success it updates the item in place and redraws the whole list, so convert shows the
     * followed icon.
     */
    fun follow() {
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = rv.adapter as FollowAdapter

        if (adapter.selectedItem!!.isFollow) return

        Domains.userDomain.follow(adapter.selectedItem!!.id, true).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                adapter.selectedItem!!.isFollow = true
                adapter.notifyDataSetChanged()
                ToastUtils.showShort("关注成功")
            }
        })

    }

    /**
     * Before M, the Lollipop branch sets the layout-fullscreen flag and the bar color, and KitKat
     * adds the translucent-status flag to the window flags. On M and above, systemUiVisibility
     * is then reassigned to the light-status-bar flag alone.
     */
    private fun setStatusBar(useThemestatusBarColor: Boolean, color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                window.statusBarColor = Color.parseColor(color)
            } else {
                window.statusBarColor = Color.TRANSPARENT
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * An inner class, so each instance belongs to this activity. selectedItem holds the last row
     * whose child view was clicked.
     */
    inner class FollowAdapter(users: MutableList<User> = ArrayList()) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_personal_follow, users) {

        var selectedItem: User? = null

        /**
         * Registering the two child views routes their taps to onItemChildClickListener. The
         * operation icon reflects the row's isFollow flag.
         */
        override fun convert(helper: BaseViewHolder, item: User) {
            helper.addOnClickListener(R.id.container)
            helper.addOnClickListener(R.id.oper_iv)
            GlideUtils.loadImage(helper.getView<CircleImageView>(R.id.avatar_civ).context, item.avatarId, helper.getView(R.id.avatar_civ))
            (helper.getView<View>(R.id.nickname_tv) as TextView).text = item.nickname
            if (item.isFollow) {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_each_followed)
            } else {
                helper.getView<ImageView>(R.id.oper_iv).setImageResource(R.mipmap.ic_not_followed)
            }
        }

    }

    companion object {
        const val ARG_ID = "id"

        /**
         * Puts the id under ARG_ID, which argId later reads.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, PersonalFansActivity::class.java)
            intent.putExtra(PersonalFansActivity.ARG_ID, id)
            context.startActivity(intent)
        }
    }

}
