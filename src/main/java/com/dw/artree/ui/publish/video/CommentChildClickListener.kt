/*
 * Routes clicks on child views inside comment list rows to actions on the video detail fragment.
 * Each branch that handles a comment first stores the tapped item as the adapter's
 * selectedComment, and later steps in that branch read it back from there. Tapping the content or
 * author text opens that author's personal page. The like box posts a like, the reply controls
 * open either the menu or the reply input, and the more box opens the menu.
 */
package com.dw.artree.ui.publish.video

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

class CommentChildClickListener(private val commentAdapter: NewCommenstAdapter, private val fragment: PlayVideoDetailFragmentNew) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        when (view.id) {
            R.id.comment_content_tv -> {
                // The item at i is cast to Comment, so these view ids must only appear in rows
                // that hold Comment items, or the cast throws ClassCastException.
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.activity!!, commentAdapter.selectedComment!!.author.id)
            }

            R.id.comment_author_tv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.activity!!, commentAdapter.selectedComment!!.author.id)
            }

            R.id.like_cb-> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                fragment.presenter.postLikeVideoComments()
            }
            R.id.reply_comment_iv, R.id.reply_comment_tv, R.id.selected_tv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                // The logged-in user is parsed on every tap from the JSON string stored in
                // Prefs.user.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                // Replying requires a bound phone number
                if (TextUtils.isEmpty(user.mobile)) {
                    DialogUtils.showBindPhoneDialog(fragment,
                            fragment.getString(R.string.bind_phone_rever_to_comments_tips))
                } else {
                    // A reply tap on the user's own comment, with the author id equal to
                    // Prefs.userId, opens the menu dialog instead of starting a reply.
                    if (commentAdapter.selectedComment!!.author.id == Prefs.userId) {
                        fragment.showMenuDialog(commentAdapter.selectedComment!!)
                    } else {
                        // The hint becomes the reply prefix plus the author's nickname. Focus is
                        // then requested on the UI thread before the keyboard is shown.
                        fragment.commentEmojiETs!!.hint = "回复" + commentAdapter.selectedComment!!.author.nickname
                        fragment.activity!!.runOnUiThread {
                            fragment.commentEmojiETs!!.requestFocus()
                        }
                        fragment.showKeyBoard()
                    }
                }
            }
            R.id.more_cb -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }
            R.id.fabulous_container -> {
                // Only in this branch is the item cast to User rather than Comment, and
                // selectedComment is left unchanged.
                val user = adapter.data[i] as User
                PersonalActivity.start(fragment.activity!!, user.id)
            }
        }
    }

}
