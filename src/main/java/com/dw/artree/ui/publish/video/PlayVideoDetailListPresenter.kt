/*
 * Drives a video detail screen by sending requests through the Domains services and pushing the
 * results into the views and adapters exposed by the contract view. The paged comment and liker
 * loaders share the page and hasNext fields and both fill commentsAdapter. The plate loader shares
 * hasNext but takes its page as a parameter. Each action enqueues a request and changes local
 * state and widgets only in onBusinessSuccess, and most then broadcast a RefreshEvent. detail must
 * be set before any video action, since those dereference it with !!.
 */
package com.dw.artree.ui.publish.video

import com.dw.artree.model.User
import com.chad.library.adapter.base.entity.MultiItemEntity
import android.annotation.SuppressLint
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

class PlayVideoDetailListPresenter(val view: PlayVideoDetailListContract.View) : PlayVideoDetailListContract.Presenter {

    /**
     * Uses the page argument rather than the page field, and never advances a counter itself. When
     * hasNext is false, no request is sent and the adapter is told that loading has ended.
     */
    override fun loadMyPublishPlates(authorId: Long, platesId: Long, sortType: String, page: Int) {
        if (hasNext) {
            Domains.recommendDomain.loadMyPublishPlates(authorId, platesId, sortType, page, time)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        @SuppressLint("SetTextI18n")
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.let {
                                hasNext = it.hasNext
                                homeRecommend = it.content
                                // Page 0 replaces the adapter data and records the server time,
                                // which is then sent with every later page; higher pages append.
                                if (page == 0) {
                                    time = it.time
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
            view.videoDetailListAdapter.loadMoreEnd(false)
        }
    }

    override fun start() {
        // The page is reset to -1 because the list loaders request page + 1, so the first request
        // asks for page 0.
        page = -1
        getVideoDetails()
    }

    override fun getVideoCommentList() {
        if (hasNext) {
            // The page counter is incremented only when the requested page arrives, so a failed
            // request is asked for again on the next call.
            Domains.videoDomain.getVideoCommentList(view.id, page + 1)
                    .enqueue(object : AbsCallback<Pager<Comment>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                            page++
                            hasNext = model.data!!.hasNext
                            // After the increment, page 0 means the first page has just arrived.
                            // For example, page -1 requests 0, page becomes 0, and setNewData
                            // runs; the next call requests 1 and appends.
                            if (page == 0) {
                                view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                            } else {
                                view.commentsAdapter.addData(model.data!!.content)
                            }
                        }
                        override fun onComplete() {
                            view.commentsAdapter.loadMoreComplete()
                            // A new empty-state view is inflated and set as the footer on every
                            // completion, and emptyLayout points at the latest one. It shows only
                            // when the adapter holds no items.
                            val view = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                            emptyLayout = view.findViewById(R.id.empty_layout)
                            this@PlayVideoDetailListPresenter.view.commentsAdapter.setFooterView(view)
                            if (this@PlayVideoDetailListPresenter.view.commentsAdapter.data.isEmpty()) {
                                emptyLayout.visibility = View.VISIBLE
                            } else {
                                emptyLayout.visibility = View.GONE
                            }
                        }
                    })
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    override fun postVideoComments(content: String, type: Int) {
        // The send button stays disabled until onComplete re-enables it, so a second tap cannot
        // post the same text while the request is in flight.
        view.postTV.isEnabled = false
        // The selected comment's id, if there is one, is sent along with the text; with no
        // selection, null is sent.
        Domains.videoDomain.postVideoComments(content, view.commentsAdapter.selectedComment?.id, view.id)
                .enqueue(object : AbsCallback<Comment>() {
                    override fun onBusinessSuccess(model: Model<Comment>) {
                        // The new comment gets a fixed relative-time label instead of one
                        // formatted by the server.
                        model.data!!.momentCreatedDate = "1秒前"
                        detail!!.commentCount =  detail!!.commentCount + 1
                        // Only type 1 puts the returned comment at the head of the list. Other
                        // types still raise the count, update the label and notify the view.
                        if (type == 1) {
                            view.commentsAdapter.data.add(0, model.data)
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

    override fun postAbuseVideoComments() {
    }

    override fun deleteVideoComments() {
        // Requires the contract view to be a Fragment; any other implementation makes this cast
        // throw.
        val context = (view as Fragment).context
        // The delete request is sent only from the destructive action, and the selected comment is
        // read when that action is tapped, not when the dialog opens.
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    Domains.videoDomain.deleteVideoComments(view.commentsAdapter.selectedComment!!.id)
                            .enqueue(object : AbsCallback<Unit>() {
                                @SuppressLint("SetTextI18n")
                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    // Local removal and the count decrement happen only after the
                                    // server confirms. For example, a count of 3 becomes 2 and
                                    // both counter labels show 2.
                                    view.commentsAdapter.data.remove(view.commentsAdapter.selectedComment);
                                    view.commentsAdapter.notifyDataSetChanged()
                                    EventBus.getDefault().post(Events.RefreshEvent())
                                    detail!!.commentCount =  detail!!.commentCount - 1
                                    view.tv_comment_num.text = detail!!.commentCount.toString()
                                    view.tv_title.text = "全部" + detail!!.commentCount + "条评论"
                                }
                                override fun onComplete() {
                                    dialog.dismiss()
                                }
                            })
                }
                .show()
    }

    override fun postLikeVideoComments() {
        // Sends the opposite of the current like state. On success the flag is flipped and the
        // count moves by one; for example, an unliked comment with 4 likes sends true and ends
        // liked with 5.
        Domains.videoDomain.postLikeVideoComments(view.commentsAdapter.selectedComment!!.id, !view.commentsAdapter.selectedComment!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.commentsAdapter.selectedComment!!.isLike = !view.commentsAdapter.selectedComment!!.isLike
                        view.commentsAdapter.selectedComment!!.likeCount = if (view.commentsAdapter.selectedComment!!.isLike) view.commentsAdapter.selectedComment!!.likeCount + 1 else view.commentsAdapter.selectedComment!!.likeCount - 1
                        view.commentsAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * -1 means no page has loaded yet; the paged loaders request page + 1 and increment this only
     * on success.
     */
    override var page: Int = -1
    /**
     * Starts true so the first load is sent, and each page response overwrites it.
     */
    override var hasNext: Boolean = true
    /**
     * Must be assigned before start and before any video action, all of which dereference it with
     * !!.
     */
    override var detail: HomeRecommend? = null
    /**
     * Assigned in the onComplete handlers of the list loaders, so reading it before one of them
     * has completed throws.
     */
    private lateinit var emptyLayout: LinearLayout
    /**
     * Server time taken from page 0 of the plate list and passed with every later page request.
     */
    private var time: String? = null
    /**
     * Holds only the content of the most recent plate page, not the accumulated list.
     */
    lateinit var homeRecommend: List<HomeRecommend>
    

    override fun getVideoDetails() {
        Domains.videoDomain.getVideoDetails(detail!!.id).enqueue(object : AbsCallback<VideoDetail>() {
            override fun onBusinessSuccess(model: Model<VideoDetail>) {

            }
        })
    }

    override fun postAbuseVideos() {
    }

    override fun deleteVideos() {
        // On success a toast is shown, a RefreshEvent is broadcast and the view is told about the
        // deletion; detail itself is left as it is.
        Domains.videoDomain.deleteVideos(detail!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort("已成功删除")
                EventBus.getDefault().post(Events.RefreshEvent())
                view.delVideoSuccess()
            }
        })
    }

    override fun postLikeVideos() {
        // Works the same way as the comment like toggle, but on detail, and the like label is
        // refreshed from the new count. For example, an unliked video with 10 likes sends true and
        // shows 11.
        Domains.videoDomain.postLikeVideos(detail!!.id, !detail!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                detail!!.isLike = !detail!!.isLike
                detail!!.likeCount = if (detail!!.isLike) detail!!.likeCount+1 else detail!!.likeCount-1
                view.tv_like_nums.text = detail!!.likeCount.toString()
                view.likeVideoSuccess()
                EventBus.getDefault().post(Events.RefreshEvent())
            }
        })
    }

    override fun postShareVideos() {

    }

    override fun followAuthor() {
        // Only follows; if the author is already followed, no request is sent. Success hides the
        // follow button.
        if (!detail!!.author.isFollow) {
            Domains.userDomain.follow(detail!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.tv_follow.visibility = View.GONE
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun collectOrCancelCollect() {
        // isCollect chooses between adding and removing the collection, and the count moves by one
        // only on success. The video id is sent as a string together with the type VIDEO.
        if (!detail!!.isCollect) {
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(model: Model<CollectModel>) {
                    detail!!.isCollect = true
                    detail!!.collectCount = detail!!.collectCount+1
                    view.successCollect()
                }
            })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "VIDEO").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    detail!!.isCollect = false
                    detail!!.collectCount = detail!!.collectCount-1
                    view.successCollect()
                }
            })
        }
    }

    override fun getVideoLikeList() {
        if (hasNext) {
            // Likers fill the same commentsAdapter and advance the same page and hasNext as the
            // comment list, so they continue from whatever page that list reached unless page is
            // reset.
            Domains.userDomain.loadLikers("LIKE_VIDEO", view.id, page + 1)
                    .enqueue(object : AbsCallback<Pager<User>>() {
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
                            val view = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                            emptyLayout = view.findViewById(R.id.empty_layout)
                            this@PlayVideoDetailListPresenter.view.commentsAdapter.setFooterView(view)
                            // Unlike the comment list, the empty view is always hidden here, even
                            // when no likers arrived.
                            emptyLayout.visibility = View.GONE
                        }
                    })
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

}
