/*
 * The dialogs of the article detail that NewArticleDetailFragment opens as DialogUtils.showXxx:
 * deleting my article, blocking its author, and liking it.
 */
package com.dw.artree.ui.community.articledetail

import android.app.Dialog
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.ArticleDetail
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** Closes the share sheet and asks before deleting the article (DeleteActionListener does it). */
fun DialogUtils.Companion.showBottomArticleDeleteDialog(fragment: NewArticleDetailFragment, dialog: Dialog) {
    dialog.dismiss()
    QMUIDialog.MessageDialogBuilder(fragment.context)
            .setTitle("删除文章")
            .setMessage("确定删除该文章吗？")
            .addAction("取消", CancelActionListener)
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, DeleteActionListener(fragment))
            .show()
}

/** After the "block this user?" confirmation: blocks the article's author. */
fun DialogUtils.Companion.showScreenedReasonDialog(fragment: NewArticleDetailFragment, dialog: Dialog) {
    dialog.dismiss()
    val author = fragment.presenter.detail?.author ?: return
    Domains.commonDomain.addBlacklist(author.id).enqueue(object : AbsCallback<Unit>() {
        override fun onBusinessSuccess(model: Model<Unit>) {
            ToastUtils.showShort("成功屏蔽【${author.nickname}】用户")
        }
    })
}

/** Asks to like the article, or to take the like back; the listener does it. */
fun DialogUtils.Companion.showMyLikeDialog(fragment: NewArticleDetailFragment, listener: DialogUtils.ILikeListener, detail: ArticleDetail) {
    QMUIDialog.MessageDialogBuilder(fragment.context)
            .setMessage(if (detail.isLike) "确定取消点赞吗？" else "确定为这篇文章点赞吗？")
            .addAction("取消") { d, _ -> d.dismiss() }
            .addAction("确定") { d, _ ->
                d.dismiss()
                listener.click()
            }
            .show()
}
