/*
 * Handles the comment menu for a selected comment in the video detail list: reply, report, delete
 * or copy, while cancel does nothing. Each choice acts through the fragment's widgets, current
 * position or presenter.
 */
package com.dw.artree.ui.publish.video

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.logicinter.MenuCallbackListener
import com.dw.artree.model.Comment
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.ReportActivity

/**
 * 评论菜单回调
 */
internal class ShowMenuDialogCallback(
        private val fragment: PlayVideoDetailListFragment,
        private val selectedComment: Comment)
    : MenuCallbackListener {
    override fun cancel() {

    }

    override fun reply() {
        // The input hint is set to a reply prefix plus the author's nickname before the keyboard
        // opens.
        fragment.commentEmojiETs.hint = "回复" + selectedComment.author.nickname
        fragment.activity.runOnUiThread(ReplyRunnable(this))

        fragment.showKeyBoard()

    }

    override fun report() {
        ActivityUtils.startActivity(Intent(
                fragment.context,ReportActivity::class.java)
                .putExtra("id",(fragment.videoList[fragment.mCurrentPosition] as HomeRecommend).id)
                .putExtra("type",5))
    }

    override fun del() {

        // Deletion is passed to the presenter; selectedComment is not handed over here.
        fragment.presenter.deleteVideoComments()
    }

    override fun copy() {
        //将文本内容放到系统剪贴板里
        val cm = fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.primaryClip = ClipData.newPlainText("Label", selectedComment.content)
        ToastUtils.showShort("复制内容成功!")
    }
}
