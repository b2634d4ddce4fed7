/*
 * Closes the share dialog, then opens a QMUI message dialog that asks the user to confirm deleting
 * the review.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View

import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlin.jvm.internal.Ref

internal class DeleteReviewClickListener(val fragment: ExhibitionReviewDetailFragment, private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        QMUIDialog.MessageDialogBuilder(fragment.context)
                .setTitle("删除展评")
                .setMessage("确定删除该展评吗？")
                .addAction("取消", DeleteCancelActionListener)
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, DeleteConfirmActionListener(this))
                .show()
    }
}
