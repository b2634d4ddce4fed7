/*
 * Shows a paged, pull-to-refresh list of recommended users, where tapping a row or avatar opens
 * that user's profile and tapping the action button follows them. The activity is the contract's
 * View: it owns the refresh layout, list and adapter, and leaves loading to the presenter. The two
 * share the presenter's page and hasNext fields. Refresh resets both before calling start, and
 * the presenter advances page only when a page arrives, appending any later page instead of
 * replacing the list.
 */
package com.dw.artree.ui.community.follow.recommendfollow

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.base.Model
import com.dw.artree.model.RecommendFollowMore
import com.dw.artree.ui.personal.PersonalMainActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * 推荐关注可能感兴趣的人
 */
class HomeRecommendFollowActivity : BaseFragmentActivity(), HomeRecommendFollowContract.View {
    override lateinit var root: View
    /**
     * Built during field initialisation with this; the constructor only stores the reference, so
     * the view's lazy fields are first touched when start runs.
     */
    override val presenter: HomeRecommendFollowContract.Presenter = HomeRecommendFollowPresenter(this)
    /**
     * Resolved on first use, which comes after addRootGroupView has run in onCreate.
     */
    private val topbar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    override val swipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override val recommendFollowRV by lazy { rootView.findViewById<RecyclerView>(R.id.rv_recommend_follow) }
    override val recommendFollowAdapter by lazy { RecommendFollowAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_home_recommend_follow)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("推荐关注").apply {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            // The activity itself is the refresh listener, through the contract's View interface.
            setOnRefreshListener(this@HomeRecommendFollowActivity)
            // Shows the spinner for the first load; the presenter clears it when the request
            // finishes or when no pages remain.
            isRefreshing = true
        }
        initRecommendFollowRV()
        // The first request uses page 0, so the adapter's data is replaced rather than appended.
        presenter.start()
    }

    private fun initRecommendFollowRV() {
        recommendFollowRV.layoutManager = LinearLayoutManager(this)
        // When the list scrolls to its end, the adapter calls onLoadMoreRequested on this
        // activity.
        recommendFollowAdapter.setOnLoadMoreListener(this, recommendFollowRV)
        recommendFollowAdapter.setLoadMoreView(CustomLoadMoreView())
        recommendFollowAdapter.setOnItemChildClickListener { adapter, view, position ->
            val recommendFollowMore = adapter.data[position] as RecommendFollowMore
            when (view.id) {
                R.id.profile,
                R.id.name -> {
                    PersonalMainActivity.start(recommendFollowRV.context, recommendFollowMore.user.id)
                }
                R.id.follow -> {
                    // Passes the item itself so that the callback can change it in place.
                    this@HomeRecommendFollowActivity.follow(recommendFollowMore.user.id, recommendFollowMore, adapter)
                }
            }
        }
        recommendFollowRV.adapter = recommendFollowAdapter
    }

    fun follow(targetId: Long, recommendFollowMore: RecommendFollowMore, adapter: BaseQuickAdapter<Any, BaseViewHolder>) {
        Domains.userDomain.follow(targetId, true)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Changes the shared item object and then redraws the whole list; on
                        // failure nothing changes.
                        recommendFollowMore.user.isFollow = true
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = true
        // Page 0 makes the presenter call setNewData. Resetting hasNext matters because once it is
        // false, start never sends a request.
        presenter.page = 0
        presenter.hasNext = true
        presenter.start()
    }

    override fun onLoadMoreRequested() {
        // Asks for the next page. For example, after page 0 has arrived this requests page 1, and
        // the result is appended; after a failed request the same page is asked for again.
        presenter.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeRecommendFollowActivity::class.java))
        }
    }
}
