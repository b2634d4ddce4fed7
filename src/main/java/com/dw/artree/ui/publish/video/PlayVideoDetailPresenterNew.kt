/*
 * Drives a video detail screen. It loads one video's details, pages either its comments or its
 * likers into the view's comment adapter, and sends like, collect, follow, comment and delete
 * requests. Every request is enqueued, and only the AbsCallback overrides change state, so the
 * cached VideoDetail and the view's widgets are patched after the server answers. The comment and
 * liker loaders share the page and hasNext fields, and start() resets only page. The video actions
 * dereference detail with !!, so getVideoDetails must have succeeded first, and most changes post
 * a RefreshEvent on EventBus.
 */
package com.dw.artree.ui.publish.video

import com.dw.artree.model.User
import com.chad.library.adapter.base.entity.MultiItemEntity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.VideoDetail
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

/**
 * Implements the contract's Presenter against the given View, which supplies the video id, the
 * adapters and the text views that the callbacks write into.
 */
class PlayVideoDetailPresenterNew(private val view: PlayVideoDetailContractNew.View) : PlayVideoDetailContractNew.Presenter {

    /**
     * Assigned in the onComplete of either list loader from a newly inflated empty view; being
     * lateinit, it cannot be read before one load has completed.
     */
    private lateinit var emptyLayout: LinearLayout

    /**
     * -1 means nothing has loaded yet. Each request asks for page + 1, so the first request asks
     * for page 0.
     */
    override var page: Int = -1
    /**
     * Copied from the last page the server returned; once it is false, both loaders stop
     * requesting and mark the adapter's load-more as ended.
     */
    override var hasNext = true
    override var detail: VideoDetail? = null

    override fun start() {
        // Resetting to -1 makes the next comment or liker load request page 0 and replace the
        // adapter's data rather than append to it.
        page = -1
        getVideoDetails()
    }


    /**
     * 获取视频评论列表
     */
    override fun getVideoCommentList() {
        if (hasNext) {
            // page advances only once the response arrives. A failed request leaves it, and the
            // next call asks for the same page again.
            Domains.videoDomain.getVideoCommentList(view.id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {

                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    // Example: from -1 the first success raises page to 0, so its content replaces
                    // the list; the next call requests page 1 and its content is appended.
                    page++
                    hasNext = model.data!!.hasNext
                    if (page == 0) {
                        // The cast hands the page content to the adapter as its MultiItemEntity
                        // list type.
                        view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                    } else {
                        view.commentsAdapter.addData(model.data!!.content)
                    }
                }

                // Ends the adapter's loading state, then sets a fresh empty view as the footer,
                // shown only when the adapter holds no items, such as a first page with no
                // comments.
                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    val empty = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                    emptyLayout = empty.findViewById(R.id.empty_layout) as LinearLayout
                    view.commentsAdapter.setFooterView(empty)
                    if (view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                    } else {
                        emptyLayout.visibility = View.GONE
                    }

                }
            })

        } else {
            // Passing false to loadMoreEnd keeps the adapter's end-of-list view rather than hiding
            // it.
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * 添加视频评论
     */
    override fun postVideoComments(content: String, type: Int) {
        // Disabled while the post is in flight so it cannot be sent twice; onComplete enables it
        // again.
        view.postTV.isEnabled = false
        // The selected comment's id is sent with the text, or null when no comment is selected.
        Domains.videoDomain.postVideoComments(content, view.commentsAdapter.selectedComment?.id, view.id).enqueue(object : AbsCallback<Comment>() {

            override fun onBusinessSuccess(model: Model<Comment>) {
                val first = model.data!!
                // The returned comment gets a fixed relative time for display instead of the
                // server's value.
                first.momentCreatedDate = "1秒前"
                // The pre-increment plus assignment raises the count by exactly one, e.g. 7
                // becomes 8.
                this@PlayVideoDetailPresenterNew.detail!!.commentCount = ++detail!!.commentCount
                // Only type 1 puts the new comment at the top of the list; other types update just
                // the count and the counter text.
                if (type == 1) {
                    view.commentsAdapter.data.add(0, model.data!!)
                }
                view.tv_comment_num.text = detail!!.commentCount.toString()
                EventBus.getDefault().post(Events.RefreshEvent())
                view.postCommentSuccess()

            }

            override fun onComplete() {
                super.onComplete()
                view.postTV.isEnabled = true
            }

        })
    }

    /**
     * 删除视频评论
     */
    override fun deleteVideoComments() {
        // The view is cast to Fragment to get the dialog context, so this presenter's View must be
        // a Fragment; the request is sent only after the user picks the destructive action.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    Domains.videoDomain.deleteVideoComments(view.commentsAdapter.selectedComment!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            with(view.commentsAdapter) {
                                // Drops the selected comment from the list, lowers the count by
                                // one and rewrites both the counter and the title text from it.
                                data.remove(this.selectedComment)
                                notifyDataSetChanged()
                                EventBus.getDefault().post(Events.RefreshEvent())
                                detail!!.commentCount = --detail!!.commentCount
                                view.tv_comment_num.text = detail!!.commentCount.toString()
                                view.tv_title.text = "全部${detail!!.commentCount}条评论"
                            }
                        }

                        override fun onComplete() {
                            // The dialog closes when the request ends, not when the action is
                            // tapped.
                            dialog.dismiss()
                        }
                    })
                }.show()

    }

    /**
     * 视频评论点赞
     */
    override fun postLikeVideoComments() {

        // Sends the opposite of the comment's current like state; the local state flips only on
        // success, e.g. liked with 5 likes becomes unliked with 4.
        Domains.videoDomain.postLikeVideoComments(view.commentsAdapter.selectedComment!!.id, !view.commentsAdapter.selectedComment!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.commentsAdapter.selectedComment!!.isLike = !view.commentsAdapter.selectedComment!!.isLike
                view.commentsAdapter.selectedComment!!.likeCount = if (view.commentsAdapter.selectedComment!!.isLike) {
                    view.commentsAdapter.selectedComment!!.likeCount + 1
                } else {
                    view.commentsAdapter.selectedComment!!.likeCount - 1
                }
                view.commentsAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 获取视频详情
     */
    override fun getVideoDetails() {
        Domains.videoDomain.getVideoDetails(view.id).enqueue(object : AbsCallback<VideoDetail>() {
            override fun onBusinessSuccess(model: Model<VideoDetail>) {
                // Stores the result before the adapter gets it as a one-item list, so the video
                // actions called after getDetailSucess can use detail.
                this@PlayVideoDetailPresenterNew.detail = model.data
                view.videoDetailAdapter.setNewData(listOf(detail))
                view.getDetailSucess()

            }
        })

    }

    /**
     * 添加视频删除
     */
    override fun deleteVideos() {
        // Uses the loaded detail's id, not view.id, and tells the view only after the server
        // confirms.
        Domains.videoDomain.deleteVideos(detail!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("已成功删除")
                EventBus.getDefault().post(Events.RefreshEvent())
                view.delVideoSuccess()

            }
        })
    }

    /**
     * 添加视频点赞
     */
    override fun postLikeVideos() {
        Domains.videoDomain.postLikeVideos(detail!!.id, !detail!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                this@PlayVideoDetailPresenterNew.detail!!.isLike = !this@PlayVideoDetailPresenterNew.detail!!.isLike
                // Example: unliked with 10 likes sends true; on success isLike becomes true and
                // likeCount 11, and the counter shows 11.
                this@PlayVideoDetailPresenterNew.detail!!.likeCount = if (this@PlayVideoDetailPresenterNew.detail!!.isLike) detail!!.likeCount + 1 else detail!!.likeCount - 1
                view.tv_like_nums.text = detail!!.likeCount.toString()
                view.likeVideoSuccess()
                EventBus.getDefault().post(Events.RefreshEvent())
            }
        })
    }

    /**
     * 分享视频
     */
    override fun postShareVideos() {

    }

    /**
     * 举报视频评论
     */
    override fun postAbuseVideoComments() {


    }


    /**
     * 关注作者
     */
    override fun followAuthor() {
        // Only follows: an author already followed triggers no request, and on success the follow
        // button is hidden.
        if (!detail!!.author.isFollow) {
            Domains.userDomain.follow(detail!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.tv_follow.visibility = View.GONE
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })

        }
    }

    override fun postAbuseVideos() {

    }

    /**
     * 添加或取消视频收藏
     */
    override fun collectOrCancelCollect() {
        // The current isCollect picks add or remove; both send the plate id, the video id as a
        // string and the type "VIDEO", and move collectCount by one.
        if (!detail!!.isCollect) {
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(model: Model<CollectModel>) {
                    detail!!.isCollect = true
                    detail!!.collectCount = ++detail!!.collectCount
                    view.successCollect()
                }

            })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    detail!!.isCollect = false
                    detail!!.collectCount = --detail!!.collectCount
                    view.successCollect()

                }
            })
        }
    }


    /**
     * 获取视频点赞列表
     */
    override fun getVideoLikeList() {
        // Pages exactly like the comment loader but fills the same adapter with User items and
        // advances the same page counter.
        if (hasNext) {
            Domains.userDomain.loadLikers("LIKE_VIDEO", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    if (page == 0) {
                        view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                    } else {
                        view.commentsAdapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    val empty = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                    emptyLayout = empty.findViewById(R.id.empty_layout)
                    view.commentsAdapter.setFooterView(empty)
                    // Unlike the comment loader, the empty view stays hidden here even when no
                    // likers were returned.
                    emptyLayout.visibility = View.GONE
                }
            })


        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }
}
