/*
 * Routes taps on the child views of a comment row. Before branching, it stores the tapped comment
 * as commentsAdapter.selectedComment, so later presenter calls and menus can read it. Avatar taps
 * open the author's personal page, like taps go to the presenter, and container taps open the
 * comment menu. Reply taps first require a bound phone number, then either open the menu for one's
 * own comment or prepare a reply.
 */
package com.dw.artree.ui.community.articledetail

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.DialogUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.artree.ui.common.CommenstAdapter
import com.dw.artree.ui.personal.PersonalActivity
import com.google.gson.GsonBuilder

internal class CommentItemChildClickListener(private val commentsAdapter: CommenstAdapter,
                                             private val fragment: ArticleDetailFragment)
    : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Must come first. likeComment and the menu dialog act on the selected comment, not on a
        // position.
        commentsAdapter.selectedComment = adapter!!.data[position] as Comment

        when (view!!.id) {
            R.id.avatar_civ -> PersonalActivity.start(fragment.activity!!, commentsAdapter.selectedComment!!.author.id)
            R.id.like_tv, R.id.like_comment_iv -> fragment.presenter.likeComment()
            R.id.reply_comment_iv, R.id.reply_comment_tv -> {
                // Reads the signed-in user by parsing the JSON kept in Prefs.user on every tap.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(user.mobile)) {
                    DialogUtils.showBindPhoneDialog(fragment, fragment.getString(R.string.bind_phone_rever_to_comments_tips))
                } else {
                    val comment = commentsAdapter.selectedComment!!
                    // A reply to one's own comment shows the menu instead of the input.
                    if (comment.author.id == Prefs.userId) {
                        fragment.showMenuDialog(comment)
                    } else {
                        // The hint is set before popupCommentUI so the opened input shows whose
                        // comment is being answered.
                        fragment.commentEmojiET.hint = "回复" + comment.author.nickname
                        fragment.popupCommentUI()
                    }
                }
            }
            R.id.container -> {
                val comment = commentsAdapter.selectedComment!!
                fragment.showMenuDialog(comment)
            }
        }
    }


}
