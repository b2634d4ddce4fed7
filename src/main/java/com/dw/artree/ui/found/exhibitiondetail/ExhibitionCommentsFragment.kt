/*
 * Shows a paged, swipe-to-refresh list of comments for the exhibition whose id comes from the host
 * activity's intent, acting as the view for an ExhibitionActivityCommentsPresenter. onCreateView
 * must run before anything else because it assigns root, which every lazy view lookup depends on.
 * It then wires up refresh, load-more and child-click handling. The presenter starts in onStart,
 * and refresh resets paging before it reuses loadMoreComments. A tapped comment is stored on the
 * adapter as selectedComment before any action runs.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.Comment
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class ExhibitionCommentsFragment : BaseFragment(), ExhibitionActivityContract.View {


    override val commentHeaderTV: TextView by lazy {
        root.findViewById<TextView>(R.id.title_tv)
    }
    /**
     * Assigned in onCreateView, so reading any lazy view property earlier throws for an
     * uninitialised lateinit.
     */
    override lateinit var root: View

    override val commentAdapter = FoundActivityExhibitionCommentsAdapter()

    override val commentRecyclerView: RecyclerView by lazy { root.findViewById<RecyclerView>(R.id.recycler_view) }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { root.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }
    override val presenter: ExhibitionActivityContract.Presenter by lazy { ExhibitionActivityCommentsPresenter(this) }

    /**
     * This is read from the activity intent on every access and gives -1 when the extra is absent.
     */
    override val argId: Long
        get() = activity!!.intent.getLongExtra(ExhibitionCommentsActivity.Companion.ARG_ID, -1L)

    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override fun onCreateView(): View {
        root = inflate(context!!, R.layout.fragment_land_mark_comments_item_layout)

        topbar.addLeftBackImageButton().setOnClickListener { activity!!.finish() }
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        swipeRefreshLayout.setOnRefreshListener(this)
        commentRecyclerView.layoutManager = LinearLayoutManager(commentRecyclerView.context)
        commentAdapter.setOnLoadMoreListener(this, commentRecyclerView)
        commentAdapter.setLoadMoreView(CustomLoadMoreView())

        commentAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val comment = adapter.data[position] as Comment
            // The comment is stored before dispatch because onlikeComment takes no argument, so
            // the target must already be set on the adapter.
            commentAdapter.selectedComment = comment
            when {
                view.id == R.id.avatar_iv -> PersonalActivity.start(activity!!, commentAdapter.selectedComment!!.author.id)
                // Both the like icon and the like count trigger the same action.
                arrayOf(R.id.like_comment_iv, R.id.like_comment_tv).contains(view.id) -> presenter.onlikeComment()

                // Tapping the row body, the reply link or the text opens the review detail for
                // this comment's id. Any other child id does nothing.
                arrayOf(R.id.container, R.id.reply_comment_tv, R.id.comment_tv).contains(view.id) -> ExhibitionReviewDetailActivity.start(commentRecyclerView.context, commentAdapter.selectedComment!!.id)
            }
        }
        commentRecyclerView.adapter = commentAdapter
        return root
    }


    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onRefresh() {
        // Setting page -1 and hasNext true resets the paging state, so the following
        // loadMoreComments call begins a fresh sequence and does not continue after the last page.
        presenter.page = -1
        presenter.hasNext = true
        presenter.loadMoreComments()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreComments()
    }

}
