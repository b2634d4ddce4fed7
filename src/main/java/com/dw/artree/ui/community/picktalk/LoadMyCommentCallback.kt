/*
 * Handles the server reply carrying the current user's own comment on a pic-talk detail screen and
 * switches the fragment's views to match. If a comment comes back, it fills the pinned comment row
 * and hides the say button and bottom bar. If none comes back, it hides that row and shows or
 * hides the input depending on whether the detail is still working.
 */
package com.dw.artree.ui.community.picktalk

import android.view.View
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Comment
import com.dw.artree.ui.personal.PersonalActivity

class LoadMyCommentCallback(private val fragment: PicTalkDetailFragment) : AbsCallback<Comment>() {
    override fun onBusinessSuccess(model: Model<Comment>) {
        // This is stored before the null check, so the fragment also sees a cleared value when no
        // comment comes back.
        fragment.myComment = model.data
        if (model.data != null) {
            fragment.footer_ll.visibility = View.VISIBLE
            fragment.myRL.visibility = View.VISIBLE
            val comment = model.data!!
            fragment.myContentTV.text = comment.content
            GlideUtils.loadImage(fragment.context, comment.author.avatarId, fragment.myAvatarCIV)
            fragment.myNicknameTV.text = comment.author.nickname
            if (comment.isLike) {
                fragment.like_comments_img.setImageResource(R.mipmap.top)
            } else {
                fragment.like_comments_img.setImageResource(R.mipmap.no_top)
            }
            fragment.like_comments_tv.text = comment.likeCount.toString()
            fragment.my_avatar_ll.setOnClickListener { PersonalActivity.start(fragment.activity!!, comment.author.id) }

            fragment.sayBTN.visibility = View.GONE
            fragment.llBottom.visibility = View.GONE

        } else {
            fragment.myRL.visibility = View.GONE
            fragment.footer_ll.visibility = View.GONE
            // This expects detail to be loaded already; a null detail here throws.
            if (!fragment.detail!!.working) {
                fragment.llBottom.visibility = View.GONE
            } else {
                fragment.sayBTN.visibility = View.VISIBLE
            }
        }
    }

}
