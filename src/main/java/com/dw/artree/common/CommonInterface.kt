/*
 * Sends the share-task request through Domains.memberDoMain and ignores the reply, since the
 * success callback is empty.
 */
package com.dw.artree.common

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.blankj.utilcode.util.Utils
import com.tencent.stat.StatService
import java.util.Properties

object CommonInterface {

    fun shareTask(){
        Domains.memberDoMain.loadShareTask().enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {}
        })
    }

    /** Counted in the analytics: a visit to a personal page from an article. */
    fun EnterPersonCenter() = event("enter_person_center")

    /** Counted in the analytics: an exhibition sign-up link opened from an article. */
    fun PersonalSignUpCount() = event("personal_sign_up_count")

    /** Counted in the analytics: a like on an article comment. */
    fun articleCommentLiked() = event("article_comment_liked")

    /** Counted in the analytics: a like on an article. */
    fun articleLiked() = event("article_liked")

    private fun event(name: String) = StatService.trackCustomKVEvent(Utils.getApp(), name, Properties())
}
