/*
 * Shows every comment for the item whose id arrives as the "id" extra. onCreate adds the layout,
 * wires the back button, and registers this activity as both the swipe-refresh and the load-more
 * listener. The presenter is created lazily and started from onStart. A refresh resets the
 * presenter's page and hasNext before loading, while load-more keeps going from the current state.
 * A tap on part of a row first records that row's comment, then opens the author's profile, likes
 * the comment through the presenter, or opens the single-comment screen.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.CommodityAllComment
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class CommodityAllCommentActivity : BaseFragmentActivity(), CommodityAllCommentContract.View {
    /**
     * Lazy, so the presenter is only built on first use, once the activity exists.
     */
    override val presenter: CommodityAllCommentContract.Presenter by lazy {
        CommodityAllCommentPresenter(this)
    }

    override lateinit var root: View

    override val commentRecyclerView: RecyclerView by lazy {
        // These lazy lookups search rootView the first time they are read, so none of them may be
        // touched before the layout is added in onCreate.
        rootView.findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val topbar: QMUITopBar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    override val commentHeaderTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.title_tv)
    }

    /**
     * Created eagerly when the activity is constructed; it needs no view to exist.
     */
    override val commentAdapter: CommodityAllCommentAdapter = CommodityAllCommentAdapter()

    override val argId : Long
        get() = intent.getLongExtra(ARG_ID, -1L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come first, because the topbar, swipeRefreshLayout and commentRecyclerView reads
        // below trigger lookups that need this layout.
        addRootGroupView(R.layout.activity_commodity_all_comment_layout)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        swipeRefreshLayout.run {
            setColorSchemeResources(R.color.swipe_color)
            // Pull-to-refresh calls back into onRefresh below.
            setOnRefreshListener(this@CommodityAllCommentActivity)
        }

        commentRecyclerView.run {
            commentAdapter.setShowtMore(false)
            layoutManager = LinearLayoutManager(context)
            commentAdapter.run {
                // Reaching the list end triggers onLoadMoreRequested on this activity.
                setOnLoadMoreListener(this@CommodityAllCommentActivity, commentRecyclerView)
                setLoadMoreView(CustomLoadMoreView())
                setOnItemChildClickListener { adapter, view, position ->
                    selectedComment = adapter.data[position] as CommodityAllComment
                    when (view.id) {
                        R.id.avatar_civ ->
                            selectedComment?.let {
                                PersonalActivity.start(this@CommodityAllCommentActivity, it.user.id)
                            }

                        R.id.like_comment_iv, R.id.like_comment_tv -> {
                            presenter.onlikeComment()
                        }

                        R.id.container, R.id.reply_comment_tv, R.id.comment_content_tv -> {
                            selectedComment?.let {
                                CommodityCommentActivity.start(this@CommodityAllCommentActivity, it.id)
                            }
                        }

                    }
                }

            }
            // Attached only after its listeners and load-more view are configured.
            adapter = commentAdapter
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, not only the first time the screen is shown.
        presenter.start()
    }

    override fun onRefresh() {
        // Resetting page to -1 and hasNext to true makes loadMoreComments fetch from the beginning
        // again. Load-more calls it without this reset, so it continues from the current page.
        presenter.page = -1
        presenter.hasNext = true
        presenter.loadMoreComments()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

    companion object {
        /**
         * The same key is written by start and read by argId, so changing it in one place breaks
         * the other.
         */
        const val ARG_ID = "id"
        fun start(context: Context, id: Long) {
            val intent = Intent(context, CommodityAllCommentActivity::class.java)
            intent.putExtra(ARG_ID, id)
            // The context argument is used only to build the Intent; ActivityUtils performs the
            // launch.
            ActivityUtils.startActivity(intent)
        }
    }
}
