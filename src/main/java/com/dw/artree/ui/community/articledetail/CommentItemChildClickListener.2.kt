package com.dw.artree.ui.community.articledetail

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

/**
 * 评论点击事件
 */
class CommentItemChildClickListener(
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
      2131297059 -> {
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
