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
import com.dw.artree.ui.common.NewCommenstAdapter
import com.chad.library.adapter.base.BaseViewHolder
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

/**
 * 评论点击事件 (the comment rows of NewArticleDetailFragment; the like control is like_trigger_view,
 * matched through R.id)
 */
class NewCommentItemChildClickListener(
  private val commentAdapter: NewCommenstAdapter,
  private val fragment: NewArticleDetailFragment
) : BaseQuickAdapter.OnItemChildClickListener {
  /**
   * Every branch sets selectedComment before acting, because the fragment and presenter read the
   * chosen comment from the adapter.
   */
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
    when (view.id) {
      // 点击点赞
      R.id.like_trigger_view -> {
        commentAdapter.selectedComment = adapter.data[position] as Comment
        fragment.presenter.likeComment()
      }
      // 点击评论
      R.id.reply_comment_iv, R.id.reply_comment_tv, R.id.comment_time_tv -> {
        commentAdapter.selectedComment = adapter.data[position] as Comment
        // Reads the stored user JSON on every tap, so a phone bound in the meantime takes effect
        // at once.
        val user = GsonBuilder().create().fromJson(
          Prefs.user,
          User::class.java
        )

        // Replying needs a bound mobile number; with none, the bind-phone prompt shows instead.
        if (TextUtils.isEmpty(user.mobile)){
          DialogUtils.showBindPhoneDialog(fragment,fragment.getString(R.string.bind_phone_rever_to_comments_tips)!!)
        }else{
          // Tapping your own comment opens the menu rather than a reply.
          if (commentAdapter.selectedComment!!.author.id == Prefs.userId) {
            fragment.showMenuDialog(commentAdapter.selectedComment!!)
          } else {
            fragment.commentEmojiET.hint = "回复${commentAdapter.selectedComment!!.author.nickname}"
            fragment.popupCommentUI()
          }
        }
      }
      // 点击评论人信息
      R.id.comment_user_iv, R.id.comment_nickname_tv -> {
        commentAdapter.selectedComment = adapter.data[position] as Comment
        PersonalActivity.start(fragment.activity!!, commentAdapter.selectedComment!!.author.id)
      }
      // 更多点击
      R.id.comment_more_iv -> {
        commentAdapter.selectedComment = adapter.data[position] as Comment
        fragment.showMenuDialog(commentAdapter.selectedComment!!)
      }
      // 总的点赞点击
      R.id.fabulous_container -> {
        // In this branch the row holds a User, not a Comment, so the cast differs from the other
        // branches.
        val thumbsUpUser = adapter.data[position] as User
        PersonalActivity.start(fragment.activity!!, thumbsUpUser.id)
      }
    }
  }
}
