/*
 * Routes taps on child views of a comment row. The tapped comment is first saved as the adapter's
 * selectedComment; an avatar tap then opens that author's personal page, and a like tap asks the
 * fragment to like it.
 */
package com.dw.artree.ui.community.picktalk

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.R
import com.dw.artree.model.Comment
import com.dw.artree.ui.personal.PersonalActivity

class PicTalkDetailItemChildClickListener(private val thisApply: PictalkCommenstAdapter, private val fragment: PicTalkDetailFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        thisApply.selectedComment = adapter.data[position] as Comment
        when (view.id) {
            R.id.avatar_ll ->
                PersonalActivity.start(fragment.activity!!, thisApply.selectedComment!!.author.id)
            R.id.like_comment_img -> fragment.likeComment(thisApply.selectedComment!!)
        }
    }
}
