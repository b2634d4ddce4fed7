/*
 * Routes taps on child views inside comment rows to the matching action. Most branches first store
 * the tapped Comment in commentAdapter.selectedComment, and later steps such as the like call and
 * the menu dialog run after that store. Avatar taps open the author's personal page. Reply taps
 * check the signed-in user's mobile and then ask to bind a phone, show the menu for the user's own
 * comment, or open the reply input. The fabulous_container branch reads the row item as a User
 * instead of a Comment.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder

internal class CommentChildClickListener(
        val commentAdapter: NewCommenstAdapter,
        private val fragment: LandmarkReviewDetailFragment

) : BaseQuickAdapter.OnItemChildClickListener {


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.landmark_header_comment -> {
                commentAdapter.selectedComment = adapter.getItem(position) as Comment
                PersonalActivity.start(fragment.activity!!, commentAdapter.selectedComment!!.author.id)
            }
            R.id.reply_target_avatar_iv -> {
                commentAdapter.selectedComment = adapter.getItem(position) as Comment
                PersonalActivity.start(fragment.activity!!, commentAdapter.selectedComment!!.author.id)
            }
            R.id.like_comment_tv -> {
                commentAdapter.selectedComment = adapter.getItem(position) as Comment
                // likeComment is called with no arguments, so the comment stored just above is the
                // only data this tap hands over.
                fragment.presenter.likeComment()
            }
            R.id.reply_comment_iv, R.id.reply_comment_tv, R.id.item_reply_tv -> {
                commentAdapter.selectedComment = adapter.getItem(position) as Comment
                // The current user is rebuilt from the JSON string in Prefs.user on each reply
                // tap, so its mobile reflects what is stored at that moment.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                // 如果手机号为空 弹框
                if (TextUtils.isEmpty(user.mobile)) {
                    val s = fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    DialogUtils.showBindPhoneDialog(fragment, s)
                } else {
                    // Replying to one's own comment opens the menu dialog instead of the input,
                    // since the author id matches Prefs.userId.
                    if (commentAdapter.selectedComment!!.author.id == Prefs.userId) {
                        fragment.showMenuDialog(commentAdapter.selectedComment!!)
                    } else {
                        // The hint becomes the reply prefix followed by the target author's
                        // nickname, so the reply box shows who is being answered.
                        fragment.commentEmojiET.hint = "回复" + commentAdapter.selectedComment!!.author.nickname
                        fragment.popupCommentUI()
                    }
                }
            }
            R.id.more_comments_iv -> {
                commentAdapter.selectedComment = adapter.getItem(position) as Comment
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }
            R.id.fabulous_container -> {
                // This branch expects the adapter item at this position to be a User, then opens
                // that user's page by id.
                val user=adapter.getItem(position) as User?
                PersonalActivity.start(fragment.activity!!,user!!.id)
            }
        }
    }
}
