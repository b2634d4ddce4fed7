package com.dw.artree.ui.found.landmarkdetail

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.ui.common.ReportActivity

/**
 * Liking and reporting a review of a landmark's list. type is the report type of ReportFragment
 * (2: an exhibition or landmark review).
 */
class CommonThumbsUpOrReport {

    /** Likes the review, or takes the like back when it is liked already. */
    fun checkPointPraise(context: Context, type: Int, id: Long, page: Int, liked: Boolean) {
        Domains.landmarkDomain.likeComment(id, !liked).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                ToastUtils.showShort(if (liked) "已取消点赞" else "点赞成功")
            }
        })
    }

    /** Opens the report screen for the review. */
    fun onReport(context: Context, type: Int, id: Long) {
        context.startActivity(Intent(context, ReportActivity::class.java).putExtra("id", id).putExtra("type", type))
    }
}
