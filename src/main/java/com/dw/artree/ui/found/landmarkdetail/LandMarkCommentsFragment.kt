/*
 * Builds the landmark comments list and forwards user actions to LandMarkCommentsPresenter.
 * onCreateView inflates the layout into root, which every lazy view lookup reads, then wires the
 * back button, pull-to-refresh, load-more and item-child clicks. Pull-to-refresh resets the
 * presenter's paging state, then it and load-more both call loadMoreComments; onStart calls
 * presenter.start.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.inflate
import com.dw.artree.model.Comment
import com.dw.artree.ui.common.ExhibitionCommenstAdapter
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class LandMarkCommentsFragment : BaseFragment(), LandMarkCommentsContract.View {
    override lateinit var root: View
    /**
     * These lazy lookups read root, so touching them before onCreateView assigns it throws an
     * uninitialized lateinit error.
     */
    override val commentHeaderTV: TextView by lazy {
        root.findViewById<TextView>(R.id.title_tv)
    }
    override val commentAdapter: ExhibitionCommenstAdapter = ExhibitionCommenstAdapter()
    override val presenter: LandMarkCommentsContract.Presenter by lazy {
        LandMarkCommentsPresenter(this)
    }
    override val commentRecyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.recycler_view)
    }
    val topbar: QMUITopBar by lazy {
        root.findViewById<QMUITopBar>(R.id.topbar)
    }

    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }
    /**
     * This is re-read from the activity intent on every access and yields -1 when the activity was
     * started without the ARG_ID extra.
     */
    override val argId: Long
        get() = activity!!.intent.getLongExtra(LandMarkCommentsActivity.ARG_ID, -1)

    override fun onCreateView(): View {
        // Assigned first, because topbar, swipeRefreshLayout and commentRecyclerView below all
        // resolve through root.
        root = context!!.inflate(R.layout.fragment_land_mark_comments_item_layout)

        topbar.addLeftBackImageButton().setOnClickListener { view -> activity!!.finish() }

        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@LandMarkCommentsFragment)
        }
        commentRecyclerView.apply {
            commentAdapter.setShowtMore(false)
            layoutManager = LinearLayoutManager(context)
            //为adapter设置加载更多的监听
            commentAdapter.setOnLoadMoreListener(this@LandMarkCommentsFragment, commentRecyclerView)
            commentAdapter.setLoadMoreView(CustomLoadMoreView())

            commentAdapter.setOnItemChildClickListener { adapter, view, i ->
                commentAdapter.selectedComment = adapter.data[i] as Comment
                when (view.id) {
                    R.id.comment_author ->
                        PersonalActivity.start(activity!!, commentAdapter.selectedComment!!.author.id)
                    R.id.like_comment_iv, R.id.like_count_tv -> {
                        presenter.onlikeComment()
                    }
                    R.id.container, R.id.reply_comment_tv, R.id.comment_tv -> {
                        LandmarkReviewDetailActivity.start(context as BaseFragmentActivity, commentAdapter.selectedComment!!.id, null)
                    }
                }
            }
            adapter = commentAdapter
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onRefresh() {
        // Refresh reuses loadMoreComments, so the paging state is reset first rather than
        // continuing from the last loaded page.
        presenter.page = -1
        presenter.hasNext = true

        presenter.loadMoreComments()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }
}
