/*
 * Shared cancel action of the delete confirmation dialog; it only closes the dialog and leaves the
 * article untouched.
 */
package com.dw.artree.ui.community.articledetail

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

// 取消删除文章
object CancelActionListener : QMUIDialogAction.ActionListener {
  override fun onClick(
    dialog: QMUIDialog,
    index: Int
  ) {
    dialog.dismiss()
  }
}
