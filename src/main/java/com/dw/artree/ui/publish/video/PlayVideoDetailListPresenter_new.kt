/*
 * Acts as the presenter for a video detail screen, turning view actions into network calls through
 * the Domains services and writing results back to the view's two adapters. Comment lists and
 * liker lists load page by page into commentsAdapter, and plate videos load into
 * videoDetailListAdapter. Comment, like, collect, delete and follow actions work on the current
 * detail and update its counts locally only after the server reports success; most of them then
 * post an EventBus RefreshEvent. The comment list and the liker list share page and hasNext, and
 * detail must be set before start() or any action that unwraps it.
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
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.VideoDetail
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

class PlayVideoDetailListPresenter_new(val view: PlayVideoDetailListContract_new.View) : PlayVideoDetailListContract_new.Presenter {

    /**
     * The value -1 means nothing is loaded yet. It only advances inside a success handler, so a
     * failed request leaves the same page to be asked for again.
     */
    override var page = -1
    /**
     * Shared by all three paged loaders. start() resets page but not hasNext, so once a list
     * reports no more pages, every loader stops requesting until hasNext is set to true again.
     */
    override var hasNext = true
    /**
     * Force-unwrapped by getVideoDetails, deleteVideos, postLikeVideos, followAuthor,
     * collectOrCancelCollect and the comment post and delete success handlers, so it must be
     * non-null before any of them runs.
     */
    override var detail: HomeRecommend? = null
    /**
     * Reassigned from a freshly inflated view each time a comment or liker request completes.
     */
    private lateinit var emptyLayout: LinearLayout
    /**
     * Holds only the most recent page of videos, because each response replaces it rather than
     * appending to it.
     */
    lateinit var homeRecommend: List<HomeRecommend>
    /**
     * Sent as the filter to loadPlatesVideos instead of the platesId argument that method
     * receives.
     */
    var videofilterId: Long? = null
    /**
     * Null until the response for page 0 arrives. After that it is sent with every later
     * loadPlatesVideos request.
     */
    private var time:String? = null

    override fun start() {
        // Resetting page makes the next comment or liker load request page 0 and replace the
        // adapter data.
        page = -1
        // This call unwraps detail, so detail must already be assigned before start() is called.
        getVideoDetails()
    }

    override fun getVideoCommentList() {
        if (hasNext) {
            // Requesting page + 1 means the first request after start() or a reset asks for page 0,
            // since page starts at -1; the same page counter is shared with getVideoLikeList, so
            // mixing the two lists continues one numbering.
            Domains.videoDomain.getVideoCommentList(view.id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(body: Model<Pager<Comment>>) {
                    // page is incremented before it is tested. Example: page -1 requests page 0,
                    // becomes 0 and takes the replace branch; the next call requests page 1,
                    // becomes 1 and appends.
                    page++
                    hasNext = body.data!!.hasNext
                    if (page == 0) {
                        // 下拉刷新
                        view.commentsAdapter.setNewData((body.data!!.content) as List<MultiItemEntity>)

                    } else {
                        // 加载更多
                        view.commentsAdapter.addData(body.data!!.content)

                    }
                }

                // A new empty view replaces the previous footer on every completion, and its
                // visibility follows whether the adapter holds any rows.
                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()


                    // 空白视图的设置
                    val emptyView: View = ArtreeApplicationContext.context.inflate(R.layout.view_empty)
                    emptyLayout = emptyView.findViewById(R.id.empty_layout)

                    view.commentsAdapter.setFooterView(emptyView)
                    if (view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                    } else {
                        emptyLayout.visibility = View.GONE
                    }
                }
            })
        } else {
            // When there are no more pages, the adapter is told loading has ended instead of a
            // request being sent.
            view.commentsAdapter.loadMoreEnd(false)
        }

    }

    override fun postVideoComments(content: String, type: Int) {
        // The button stays disabled until onComplete re-enables it, so a second tap cannot send a
        // duplicate comment while a request is in flight.
        view.postTV.isEnabled = false // 防连击
        // Passes the selected comment's id, or null when no comment is selected.
        Domains.videoDomain.postVideoComments(content, view.commentsAdapter.selectedComment?.id, view.id).enqueue(object : AbsCallback<Comment>() {
            override fun onBusinessSuccess(body: Model<Comment>) {
                // Sets a display timestamp locally because the new comment can be shown before any
                // list reload.
                body.data!!.momentCreatedDate = "1秒前"
                detail!!.commentCount = detail!!.commentCount + 1
                // Only type 1 inserts the new comment at the top of the list; other types still
                // update the count and notify the view.
                if (type == 1) {
                    view.commentsAdapter.data.add(0, body.data)
                }
                EventBus.getDefault().post(Events.RefreshEvent())
                view.postCommentSuccess()
            }

            override fun onComplete() {
                super.onComplete()
                view.postTV.isEnabled = true // 放开点击
            }
        })
    }

    override fun postAbuseVideoComments() {
    }

    override fun deleteVideoComments() {
        // The view is cast to Fragment to get a dialog context, so a view that is not a Fragment
        // throws here.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context).setTitle("删除评论").setMessage("确定删除该评论吗？")
                .addAction("取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, _ ->
                    Domains.videoDomain.deleteVideoComments(view.commentsAdapter.selectedComment!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(body: Model<Unit>) {
                            // Removes the row by reference and then redraws the whole list.
                            view.commentsAdapter.data.remove(view.commentsAdapter.selectedComment)
                            view.commentsAdapter.notifyDataSetChanged()
                            EventBus.getDefault().post(Events.RefreshEvent())
                            detail!!.commentCount = detail!!.commentCount - 1
                        }

                        override fun onComplete() {
                            // The dialog closes once the request finishes, whether or not it
                            // succeeded.
                            dialog.dismiss()
                        }
                    })
                }).show()

    }

    override fun postLikeVideoComments() {
        // Sends the negation of the current like state; the local flag only flips after the server
        // accepts the change.
        Domains.videoDomain.postLikeVideoComments(view.commentsAdapter.selectedComment!!.id, !view.commentsAdapter.selectedComment!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(body: Model<Unit>) {
                view.commentsAdapter.selectedComment!!.isLike = !view.commentsAdapter.selectedComment!!.isLike
                // The count is adjusted after the flip. Example: isLike false with likeCount 5
                // becomes isLike true with likeCount 6.
                if (view.commentsAdapter.selectedComment!!.isLike) {
                    view.commentsAdapter.selectedComment!!.likeCount = view.commentsAdapter.selectedComment!!.likeCount + 1
                } else {
                    view.commentsAdapter.selectedComment!!.likeCount = view.commentsAdapter.selectedComment!!.likeCount - 1
                }
                view.commentsAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun getVideoDetails() {
        // The response is received but not used.
        Domains.videoDomain.getVideoDetails(detail!!.id).enqueue(object : AbsCallback<VideoDetail>() {
            override fun onBusinessSuccess(body: Model<VideoDetail>) {

            }
        })
    }

    override fun deleteVideos() {
        Domains.videoDomain.deleteVideos(detail!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(body: Model<Unit>) {
                ToastUtils.showShort("已成功删除")
                EventBus.getDefault().post(Events.RefreshEvent())
                view.delVideoSuccess()

            }
        })
    }

    override fun postAbuseVideos() {

    }


    override fun postLikeVideos() {
        // Follows the same toggle-after-success pattern as comment likes, applied to detail.
        Domains.videoDomain.postLikeVideos(detail!!.id, !detail!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(body: Model<Unit>) {
                detail!!.isLike = !detail!!.isLike
                if (detail!!.isLike) {
                    detail!!.likeCount = detail!!.likeCount + 1
                } else {
                    detail!!.likeCount = detail!!.likeCount - 1
                }
                EventBus.getDefault().post(Events.RefreshEvent())
                view.likeVideoSuccess()
            }
        })
    }

    override fun followAuthor() {

        // Only sends a follow request when the author is not already followed. There is no
        // unfollow branch, and isFollow is not updated locally.
        if (!detail!!.author.isFollow) {
            Domains.userDomain.follow(detail!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(body: Model<Unit>) {
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun postShareVideos() {

    }


    /**
     * 收藏或取消收藏
     */

    override fun collectOrCancelCollect() {
        // Branches on the local collect flag; both calls send the id as a string together with the
        // "VIDEO" type.
        if (!detail!!.isCollect) {
            // 收藏
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(body: Model<CollectModel>) {
                    detail!!.isCollect = true
                    detail!!.collectCount = detail!!.collectCount + 1
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.successCollect()
                }
            })
        } else {
            // 取消收藏
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(body: Model<Unit>) {
                    detail!!.isCollect = false
                    detail!!.collectCount = detail!!.collectCount - 1
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.successCollect()
                }
            })
        }
    }

    override fun getVideoLikeList() {
        if (hasNext) {
            // Uses the same page counter as the comment list, so call start() first to begin from
            // page 0.
            Domains.userDomain.loadLikers("LIKE_VIDEO", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(body: Model<Pager<User>>) {
                    page++
                    hasNext = body.data!!.hasNext
                    if (page == 0) {
                        // 下拉刷新
                        view.commentsAdapter.setNewData((body.data!!.content) as List<MultiItemEntity>)

                    } else {
                        // 加载更多
                        view.commentsAdapter.addData(body.data!!.content)

                    }
                }

                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    // 空白视图的设置
                    val emptyView: View = ArtreeApplicationContext.context.inflate(R.layout.view_empty)
                    emptyLayout = emptyView.findViewById(R.id.empty_layout)

                    view.commentsAdapter.setFooterView(emptyView)
                    // The empty layout stays hidden for the liker list, whether or not the list
                    // holds any rows.
                    emptyLayout.visibility = View.GONE
                }
            })
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }

    }

    /**
     * The page argument shadows the page property. The request and the page == 0 check use the
     * argument, and the property is neither read nor changed here.
     */
    override fun loadMyPublishPlates(authorId: Long, platesId: String, sortType: String, page: Int) {
        if (hasNext) {
            Domains.recommendDomain.loadPlatesVideos(videofilterId, sortType, page, time).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(body: Model<Pager<HomeRecommend>>) {
                    // A null body leaves hasNext and the list unchanged.
                    val content = body.data
                    if (content!=null){
                        hasNext = content.hasNext
                        homeRecommend = content.content
                        // A first page replaces the list and stores the time sent with later
                        // pages; any other page is appended.
                        if (page == 0) {
                            time = content.time
                            view.videoDetailListAdapter.setNewData(homeRecommend)
                        } else {
                            view.videoDetailListAdapter.addData(homeRecommend)
                        }
                    }
                }

                override fun onComplete() {
                    view.videoDetailListAdapter.loadMoreComplete()
                }
            })
        } else {
            // Stops loading because the shared hasNext flag is false.
            view.videoDetailListAdapter.loadMoreEnd(false)
        }
    }


}
