/*
 * Routes taps on child views of a comment list row to an action on ExhibitionReviewDetailFragment:
 * opening a profile, liking, replying or showing the comment menu. Every branch but the last first
 * stores the tapped item in commentAdapter.selectedComment, and the calls after it read the
 * comment back from there, so that assignment must stay ahead of them. A reply is allowed only
 * once the stored user has a mobile number; without one a bind-phone dialog is shown instead.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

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

class CommentItemChildClickListener(private val commentAdapter: NewCommenstAdapter,
                                    private val fragment: ExhibitionReviewDetailFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        when (view.id) {
            // Avatar and reply-name taps both open the comment author's profile;
            // fragment.activity!! requires the fragment to still be attached.
            R.id.comment_image_view -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.activity!!,
                    commentAdapter.selectedComment!!.author.id)
            }
            R.id.reply_name -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.activity!!,
                    commentAdapter.selectedComment!!.author.id)
            }
            R.id.fabulous_iv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                // likeComment is called with no arguments, after the tapped comment has been
                // stored in the adapter.
                fragment.presenter.likeComment()
            }
            R.id.reply_comment_iv, R.id.reply_comment_tv, R.id.reply_content -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                // The current user is rebuilt from the JSON in Prefs.user on each tap, so a phone
                // number bound since the last tap is seen at once.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(user.mobile)) {
                    DialogUtils.showBindPhoneDialog(
                        fragment,
                        fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    )
                } else {
                    // Replying to one's own comment opens the menu dialog instead; for anyone else
                    // the input hint is set to a prefix plus the author's nickname and the input
                    // is shown.
                    if (commentAdapter.selectedComment!!.author.id == Prefs.userId) {
                        fragment.showMenuDialog(commentAdapter.selectedComment!!)
                    } else {
                        fragment.commentEmojiET.hint =
                            "回复${commentAdapter.selectedComment!!.author.nickname}"
                        fragment.popupCommentUI()
                    }
                }
            }
            R.id.delete_comment -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }
            R.id.fabulous_container -> {
                // Unlike the other branches, the item at i is cast to User, so this id must only
                // come from an adapter whose data are users.
                val user = adapter.data[i] as User
                PersonalActivity.start(fragment.activity!!, user.id)
            }
        }
    }
}
