/*
 * Routes taps on the child views of a comment list row by view id. Most branches first store the
 * tapped Comment in the adapter's selectedComment so later steps can reach it. Reply taps then
 * need a bound mobile number and show a bind-phone dialog without one. With a number, they open
 * the menu for the user's own comment or the reply box for anyone else's. The other branches open
 * the menu directly, send a like through the presenter, or open an author's personal page.
 */
package com.dw.artree.ui.community.topicdetail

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

internal class CommentItemChildClickListener(
        private val commentAdapter: NewCommenstAdapter,
        private val fragment: TopicDetailFragment
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View, position: Int
    ) {
        when (view.id) {
            // Icon reply: the mobile check parses the stored user JSON again on every tap, so an
            // empty or absent mobile field blocks replying.
            R.id.reply_comment_iv -> {
                // 点击回复
                commentAdapter.selectedComment = adapter.data[position] as Comment
                // 判断是否绑定手机号
                if (TextUtils.isEmpty(
                                GsonBuilder().create()
                                        .fromJson(
                                                Prefs.user,
                                                User::class.java
                                        ).mobile
                        )
                ) {
                    // 未绑定手机号
                    val str = fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    DialogUtils.showBindPhoneDialog(fragment, str);
                } else {
                    var selectedComment = commentAdapter.selectedComment!!
                    // Comparing the author id with the signed-in user id picks the case: the
                    // user's own comment gets the same menu as the three-dot button instead of a
                    // reply box.
                    if (selectedComment.author.id == Prefs.userId) {
                        // 点击自己评论弹出菜单
                        fragment.showMenuDialog(selectedComment)
                    } else {
                        // 弹出评论框
                        fragment.commentEmojiET.hint = "回复" + selectedComment.author.nickname
                        // The hint is set before the box opens; for example, an author with
                        // nickname X gives the hint 回复X.
                        fragment.popupCommentUI()
                    }
                }
            }
            // Taps on the reply text and on the whole row follow exactly the same steps as the
            // reply icon above.
            R.id.reply_comment_tv, R.id.comment_ll -> {
                // 点击回复
                commentAdapter.selectedComment = adapter.data[position] as Comment
                // 判断是否绑定手机号
                if (TextUtils.isEmpty(
                                GsonBuilder().create().fromJson(Prefs.user, User::class.java).mobile)
                ) {
                    // 未绑定手机号
                    val str = fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    DialogUtils.showBindPhoneDialog(fragment, str);
                } else {
                    // 回复评论页面
                    val selectedComment = commentAdapter.selectedComment!!
                    // 点击自己评论
                    if (selectedComment.author.id == Prefs.userId) {
                        // 弹出菜单
                        fragment.showMenuDialog(selectedComment)
                    } else {
                        // 回复评论页面
                        fragment.commentEmojiET.hint = "回复" + selectedComment.author.nickname
                        fragment.popupCommentUI()
                    }
                }
            }

            // The three-dot button skips the phone check and opens the menu for any comment, not
            // only the user's own.
            R.id.tv_three_point -> {
                // 点击更多，弹出菜单
                commentAdapter.selectedComment = adapter.data[position] as Comment
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }

            R.id.like_trigger_view -> {
                // 点击赞
                commentAdapter.selectedComment = adapter.data[position] as Comment
                // likeComment takes no argument, so the tapped comment can be reached only through
                // the adapter's selectedComment set just above.
                fragment.presenter.likeComment()
            }
            // A tap on the author name opens that author's personal page by id.
            R.id.writer_tv -> {
                // 点击评论的作者头像
                commentAdapter.selectedComment = adapter.data[position] as Comment
                val selectedComment = commentAdapter.selectedComment!!
                PersonalActivity.start(fragment.activity, selectedComment.author.id)
            }
            // A tap on the avatar does the same as a tap on the name.
            R.id.avatar_iv -> {
                // 点击评论的作者头像
                commentAdapter.selectedComment = adapter.data[position] as Comment
                val selectedComment = commentAdapter.selectedComment!!
                PersonalActivity.start(fragment.activity, selectedComment.author.id)
            }
            // Here the adapter's items are cast to User rather than Comment, so this branch fits
            // only a list whose items are Users. selectedComment is left untouched.
            R.id.fabulous_container -> {
                // 点击头像进入个人空间
                PersonalActivity.start(
                        fragment.activity,
                        (adapter.data[position] as User).id
                )
            }
        }
    }
}
