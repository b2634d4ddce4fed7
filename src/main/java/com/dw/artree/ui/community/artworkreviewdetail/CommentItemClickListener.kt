/*
 * Routes child-view clicks in the comment list to the detail fragment. Most branches first store
 * the tapped Comment in the adapter's selectedComment, and the fragment and presenter read it from
 * there afterwards. This is why likeComment, which takes no argument, must come after the
 * assignment. Avatar and text taps open the author's profile. Reply and tool icons lead to one of
 * three things: a bind-phone prompt, the owner's menu, or the reply input.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import android.text.TextUtils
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

class CommentItemClickListener(private val commentAdapter: NewCommenstAdapter,
                               private val fragment: ArtworkReviewDetailFragment) : BaseQuickAdapter.OnItemChildClickListener {

    /**
     * i is the adapter position. adapter.data[i] is cast to Comment or User depending on the view
     * id, so each id must belong to an item of that type.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        when (view.id) {
            R.id.comment_owner_header_iv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.requireActivity(), commentAdapter.selectedComment!!.author.id)
            }
            R.id.comment_tv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                PersonalActivity.start(fragment.requireActivity(), commentAdapter.selectedComment!!.author.id)
            }
            R.id.comment_like_iv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                fragment.presenter.likeComment()
            }
            R.id.reply_comment_iv,
            R.id.reply_comment_tv,
            R.id.comment_tools_iv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                // The logged-in user is parsed from the JSON in Prefs.user on each tap. Replying
                // or managing is allowed only when that user has a mobile number.
                val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                if (TextUtils.isEmpty(user.mobile)) {
                    val tips = fragment.getString(R.string.bind_phone_rever_to_comments_tips)
                    DialogUtils.showBindPhoneDialog(fragment, tips)
                } else {
                    // On your own comment this shows the manage menu. On anyone else's it sets the
                    // hint to reply to their nickname and raises the comment input.
                    if (commentAdapter.selectedComment!!.author.id == Prefs.userId) {
                        fragment.showMenuDialog(commentAdapter.selectedComment!!)
                    } else {
                        fragment.commentEmojiET.hint = "回复" + commentAdapter.selectedComment!!.author.nickname
                        fragment.popupCommentUI()
                    }
                }
            }
            // Here the menu opens without the mobile check that the reply branch makes.
            R.id.fabulous_more_tv -> {
                commentAdapter.selectedComment = adapter.data[i] as Comment
                fragment.showMenuDialog(commentAdapter.selectedComment!!)
            }
            // Unlike every other branch, this item is a User, and selectedComment is left
            // unchanged.
            R.id.fabulous_container -> {
                val fabulousUser = adapter.data[i] as User
                PersonalActivity.start(fragment.requireActivity(), fabulousUser.id)
            }
        }
    }
}
