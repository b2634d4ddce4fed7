/*
 * Handles the long-press menu for one selected comment on the video detail screen by handing each
 * action to the fragment or its presenter. Reply puts the author's nickname in the input hint,
 * focuses the input and shows the keyboard. Report opens the report screen for the current video.
 * Delete goes to the presenter, copy puts the comment text on the clipboard, and cancel does
 * nothing.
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
import com.dw.artree.ui.common.ReportActivity

class CommentMenuCallback (val pvdfn: PlayVideoDetailFragmentNew, val selectedComment: Comment?): MenuCallbackListener {
    override fun reply() {
        // Both the fragment's input field and the selected comment must be non-null here, or the
        // !! throws.
        pvdfn.commentEmojiETs!!.hint = "回复" + selectedComment!!.author.nickname
        pvdfn.activity.runOnUiThread { pvdfn!!.commentEmojiETs!!.requestFocus() }
        pvdfn.showKeyBoard()
    }

    override fun report() {
        val intent = Intent(pvdfn.context, ReportActivity::class.java)
        // The report carries the presenter's current video id with type 5. The selected comment is
        // not passed on.
        intent.putExtra("id", pvdfn!!.presenter.detail!!.id)
        intent.putExtra("type", 5)
        ActivityUtils.startActivity(intent)
    }

    override fun del() {
        pvdfn.presenter.deleteVideoComments()
    }

    override fun copy() {
        // 将String文字内容保存到剪切板中
        val cm = pvdfn.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The comment content is stored as plain text, so any app that reads the clipboard can
        // paste it.
        cm.primaryClip = ClipData.newPlainText("Label", selectedComment!!.content)
        ToastUtils.showShort("复制内容成功!")
    }

    override fun cancel() {

    }

}
