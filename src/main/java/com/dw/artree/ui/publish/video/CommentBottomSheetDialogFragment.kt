/*
 * Shows either the comment list or the like list of one video in a bottom sheet, as the View side
 * of CommentBottomSheetContract. onCreateView wires the views and the adapter, then asks the
 * presenter for the first page; the presenter fills commentCount or likeCount and calls back
 * getCommentListSuccess, getLikeListSuccess or postCommentSuccess to update the title. The same
 * load-more entry chooses which list to fetch from the "data_type" argument.
 */
package com.dw.artree.ui.publish.video

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dw.artree.R
import com.dw.artree.model.Comment
import com.dw.artree.ui.common.NewCommenstAdapter

/**
 * The sheet over the vertical video feed with the comments of a video ("data_type" comment_type,
 * with a field to write one) or the users who liked it (like_type); "data_id" names the video.
 */
class CommentBottomSheetDialogFragment : BottomSheetDialogFragment(), CommentBottomSheetContract.View {
    /**
     * Built with this view at construction, before any view exists, so the presenter must not
     * touch the views until onCreateView has run.
     */
    override val presenter: CommentBottomSheetContract.Presenter = CommentBottomSheetPresenter(this)
    override var commentCount = 0
    override var likeCount = 0
    override var dataId: String? = null
    override lateinit var root: View
    override val commentsAdapter = NewCommenstAdapter()
    override lateinit var commentEmojiET: EditText
    override lateinit var recyclerview: RecyclerView
    override lateinit var tv_title: TextView
    override lateinit var tv_post: TextView
    /**
     * Read from the arguments on every access, so it needs no state of its own and survives
     * recreation.
     */
    private val isLikes get() = arguments?.getString("data_type") == "like_type"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.dialog_comment_bottom_sheet, container, false)
        dataId = arguments?.getString("data_id")
        tv_title = root.findViewById(R.id.tv_title)
        tv_post = root.findViewById(R.id.tv_post)
        commentEmojiET = root.findViewById(R.id.comment_emoji_et)
        recyclerview = root.findViewById(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        commentsAdapter.setOnLoadMoreListener(this, recyclerview)
        // Any child click in a row selects that comment and posts a like for it; rows that are not
        // Comment items are ignored.
        commentsAdapter.setOnItemChildClickListener { _, _, position ->
            (commentsAdapter.data[position] as? Comment)?.let {
                commentsAdapter.selectedComment = it
                presenter.postLikeVideoComments()
            }
        }
        recyclerview.adapter = commentsAdapter
        // The like list takes no input, so the writing row is hidden there.
        root.findViewById<View>(R.id.ll_input).visibility = if (isLikes) View.GONE else View.VISIBLE
        tv_post.setOnClickListener {
            val content = commentEmojiET.text.toString().trim()
            // Text that is blank after trimming sends nothing.
            if (content.isNotEmpty()) presenter.postVideoComments(content, 0)
        }
        // Loads the first page only after the adapter and layout manager are in place.
        onLoadMoreRequested()
        return root
    }

    override fun onLoadMoreRequested() {
        if (isLikes) presenter.getVideoLikeList() else presenter.getVideoCommentList()
    }

    override fun getCommentListSuccess() {
        tv_title.text = "${commentCount}条评论"
    }

    /**
     * Clears the field and the selected comment so the next post starts fresh, then reuses the
     * title update with the current commentCount.
     */
    override fun postCommentSuccess() {
        commentEmojiET.setText("")
        commentsAdapter.selectedComment = null
        getCommentListSuccess()
    }

    override fun getLikeListSuccess() {
        tv_title.text = "${likeCount}人点赞"
    }
}
