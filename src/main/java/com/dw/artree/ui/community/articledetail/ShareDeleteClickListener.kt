/*
 * Delete option of the share sheet: it closes the sheet, then asks for confirmation, with cancel
 * wired to a plain dismiss and the negative-styled delete button wired to the delete action.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.jvm.internal.Ref

class ShareDeleteClickListener(
  private val fragment: NewArticleDetailFragment,
  private val share: Ref.ObjectRef<*>
) : View.OnClickListener {
  override fun onClick(v: View) {
    (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    // The share sheet is closed first, so only the confirmation dialog stays on screen.
    QMUIDialog.MessageDialogBuilder(fragment.context)
      .setTitle("删除文章")
      .setMessage("确定删除该文章吗？")
      .addAction(
        "取消",
        CancelActionListener
      ).addAction(
        0,
        "删除",
        QMUIDialogAction.ACTION_PROP_NEGATIVE,
        DeleteActionListener(fragment)
      ).show()
  }
}
