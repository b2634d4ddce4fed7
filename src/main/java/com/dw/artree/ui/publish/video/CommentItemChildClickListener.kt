/*
 * Handles taps on child views of comment list rows, chosen by view id. Every comment branch first
 * stores the tapped row as the adapter's selectedComment, so the fragment's presenter and menu
 * dialog read their target from there rather than from the position. Avatar and nickname taps open
 * the author's profile, and a praise tap asks the presenter to like that comment. A reply tap
 * shows the bind-phone prompt, opens the own-comment menu or prepares a reply. A tap on the
 * fabulous container opens a liker's profile.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.ui.common.NewCommenstAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder

class CommentItemChildClickListener(
    private val commentAdapter: NewCommenstAdapter,
    private val fragment: PlayVideoDetailListFragment
) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: com.chad.library.adapter.base.BaseQuickAdapter<Any?, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.avatar_riv -> {
                commentAdapter.selectedComment = (adapter.data.get(position) as Comment)
                PersonalActivity.start(fragment.activity as Context, commentAdapter.selectedComment!!.author.id)
            }
            R.id.praise_tv -> {
                commentAdapter.selectedComment = (adapter.data.get(position) as Comment)
                fragment.presenter.postLikeVideoComments()
            }
            R.id.nickname_tv -> {
                commentAdapter.selectedComment = (adapter.data.get(position) as Comment)
                PersonalActivity.start(fragment.activity as Context, commentAdapter.selectedComment!!.author.id)
            }
            R.id.reply_comment_iv, R.id.reply_comment_tv, R.id.item_all_layout -> {
                commentAdapter.selectedComment = (adapter.data.get(position) as Comment)
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                // The stored user JSON is parsed again on each reply tap; an empty mobile number
                // stops the reply and shows the bind-phone dialog instead.
                if (TextUtils.isEmpty(user.mobile)) {//未绑定手机号码
                    // 需要绑定手机号码
                    val bindTips = fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    DialogUtils.showBindPhoneDialog(fragment, bindTips)
                } else {
                    // Tapping one's own comment opens the menu dialog instead of starting a reply;
                    // ownership is checked by comparing the author id with the stored user id.
                    if (commentAdapter.selectedComment!!.author.id.equals(Prefs.userId)) {
                        fragment.showMenuDialog(commentAdapter.selectedComment!!)
                    } else {
                        //回复评论
                        fragment.commentEmojiETs.hint = "回复" + commentAdapter.selectedComment!!.author.nickname
                        // The hint is set to the target's nickname first; the focus request is
                        // posted to the UI thread before the keyboard is shown.
                        fragment.activity.runOnUiThread {
                            fragment.commentEmojiETs.requestFocus()
                        }
                        fragment.showKeyBoard()
                    }
                }
            }
            R.id.header_delete_iv -> {
                commentAdapter.selectedComment = (adapter.data.get(position) as Comment)
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }
            R.id.fabulous_container -> {
                // Rows in this branch hold User objects, not Comment, so this cast differs from
                // the other branches and selectedComment is left unchanged.
                val user = adapter.data.get(position) as User
                PersonalActivity.start(fragment.activity as Context, user.id)
            }
        }
    }
}
