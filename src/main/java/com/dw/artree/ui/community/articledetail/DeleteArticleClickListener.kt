/*
 * Turns the share dialog's delete option into a confirmation step.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View

import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlin.jvm.internal.Ref

internal class DeleteArticleClickListener(private val fragment: ArticleDetailFragment, private val share: Ref.ObjectRef<*>)
    :View.OnClickListener {

    /**
     * The share dialog is dismissed first, so only one dialog is on screen.
     */
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        // The first action is cancel. The second passes icon 0, meaning no icon, and
        // ACTION_PROP_NEGATIVE to style the action as destructive.
        QMUIDialog.MessageDialogBuilder(fragment.context)
                .setTitle("删除文章")
                .setMessage("确定删除该文章吗？")
                .addAction("取消", CancelDeleteActionListener)
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        DeleteArticleActionListener(fragment))
                .show()
    }
}
