/*
 * Runs the landmark detail screen: it fetches the landmark for view.argId, keeps it in landmark,
 * and pages through its comments with page and hasNext. Each request reports back through an
 * AbsCallback, and onBusinessSuccess updates the local landmark or comment state before it tells
 * the view. Signing in, liking, deleting and collecting all read the landmark field or the
 * adapter's selectedComment. Collecting dereferences landmark with !!, so loadDetail must have
 * succeeded before it runs.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v4.app.Fragment
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * Description:地标详情页面逻辑处理类
 *
 */
class LandmarkDetailPresenter(val view: LandmarkDetailContract.View) : LandmarkDetailContract.Presenter {

    /**
     * Stays null until loadDetail succeeds; onSign returns quietly while it is null.
     */
    override var landmark: Landmark? = null

    /**
     * Index of the last comment page received, where -1 means none has been loaded yet.
     */
    private var page = -1

    /**
     * Once false, loadMoreComments sends no request and calls loadMoreEnd on the adapter instead.
     */
    private var hasNext: Boolean = true

    override fun start() {
        // Resetting paging makes the next load fetch page 0 again. Deleting a comment also calls
        // this to refresh the screen.
        page = -1
        hasNext = true
        loadDetail()
        loadMoreComments()
    }

    /**
     * 签到
     */
    override fun onSign() {
        val landmark = landmark ?: return
        // Without a current location from the view, the method returns and shows no message.
        val latlng = view.latlng ?: return
        // toInt truncates the distance, so 2000.9 counts as 2000 and passes. Anything above 2000
        // shows the toast and sends no sign request.
        if (DistanceUtil.getDistance(latlng, LatLng(landmark.lat, landmark.lng)).toInt() > 2000)
            ToastUtils.showShort("当前不在地标附近，请靠近地标后再签到")
        else
            Domains.landmarkDomain.sign(landmark.id, latlng.latitude, latlng.longitude)
                .enqueue(object : AbsCallback<Unit>() {
                    // The local flag and count change only after the server accepts, so
                    // signSuccess sees the updated values.
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        landmark.isSign = true
                        landmark.mySignCount += 1
                        view.signSuccess()
                    }
                })
    }

    /**
     *  加载地标详情
     */
    override fun loadDetail() {
        Domains.landmarkDomain.loadById(view.argId).enqueue(object : AbsCallback<Landmark>() {
            override fun onBusinessSuccess(model: Model<Landmark>) {
                // Replaces the whole object, so sign, collect and comment counts come from the
                // server.
                landmark = model.data
                view.loadDetailSuccess()
            }
        })
    }

    /**
     * 加载地标评论(3条)
     */
    override fun loadMoreComments() {
        if (hasNext)
            // page starts at -1, so page + 1 requests page 0 first; page advances when a page
            // arrives, and each later call asks for the next page until hasNext turns false.
            Domains.landmarkDomain.loadLandmarkComments(view.argId, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    // page advances only on success, so a failed request is retried with the same
                    // page number on the next call.
                    page++
                    hasNext = model.data!!.hasNext
                    view.commentAdapter.apply {
                        // Only the first page fills the preview: the server's count of all
                        // comments goes to setTotal and at most its first three comments are
                        // shown, e.g. 25 comments give a total of 25 and 3 rows.
                        if (page == 0) {
                            setTotal(model.data!!.totalElements)
                            if (model.data!!.content.size > 3) {
                                val tempList = model.data!!.content
                                setNewData(listOf(tempList[0], tempList[1], tempList[2]).toMutableList())
                            } else
                                setNewData(model.data!!.content)

                        } else
                            addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    // Ends the adapter's loading state. If the adapter holds no rows, the empty
                    // layout is shown as its footer.
                    view.commentAdapter.apply {
                        loadMoreComplete()
                        if (data.isEmpty())
                            setFooterView(inflate((this@LandmarkDetailPresenter.view as NewLandmarkDetailFragment).context, R.layout.view_empty))
                    }
                }
            })
        else view.commentAdapter.loadMoreEnd(false)
    }

    /**
     * 点赞或取消点赞评论
     */
    override fun onlikeComment() {
        // The adapter sets selectedComment before this call. The request sends the opposite of the
        // current isLike.
        val comment = view.commentAdapter.selectedComment
        Domains.landmarkDomain.likeComment(comment!!.id, !comment.isLike)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    comment.apply {
                        // The count is adjusted from the old isLike before the flag flips. For
                        // example, a liked comment with 5 likes becomes 4 and unliked.
                        likeCount = if (isLike) likeCount - 1 else likeCount + 1
                        isLike = !isLike
                    }
                    view.commentAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * 删除评论
     */
    override fun onDeleteComment() {
        // The delete request is sent only from the dialog's delete action; cancel just closes the
        // dialog.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
            .setTitle("删除评论")
            .setMessage("确定删除该评论吗？")
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                Domains.exhibitionDomain.delete(view.commentAdapter.selectedComment!!.id)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            // The pre-decrement stores the new count and shows it at once, e.g. 10
                            // becomes 9 in both the landmark and the header.
                            view.commentHeaderTV.text = "全部评论（${--landmark!!.commentCount}）"
                            view.commentAdapter.apply {
                                data.remove(selectedComment)
                                notifyDataSetChanged()
                            }
                            // Reloads the detail and the first comment page, so the total and the
                            // three-row preview match the server.
                            start()
                        }

                        override fun onComplete() {
                            dialog.dismiss()
                        }
                    })
            }
            .show()
    }

    /**
     * 收藏或取消收藏
     */
    override fun collectAndCancelCollect() {
        // Adds or removes the collection based on the current isCollect. The flag flips only after
        // success, so taps made before the reply send the same request again.
        if (!landmark!!.isCollect)
            Domains.topicDomain.collects(null, landmark!!.id.toString(), "LANDMARK")
                .enqueue(object : AbsCallback<CollectModel>() {
                    override fun onBusinessSuccess(model: Model<CollectModel>) {
                        landmark!!.isCollect = true
                        view.collectSuccess()
                    }
                })
        else
            Domains.topicDomain.deleteCollect(null, landmark!!.id.toString(), "LANDMARK")
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        landmark!!.isCollect = false
                        view.cancelCollect()
                    }
                })
    }
}
