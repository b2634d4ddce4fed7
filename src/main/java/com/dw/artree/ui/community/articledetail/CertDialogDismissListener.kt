/*
 * Close button handler that dismisses the dialog it was given and does nothing else.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class CertDialogDismissListener(private val dialog: QMUIDialog) : View.OnClickListener {
  override fun onClick(v: View) {
    // 关闭
    dialog.dismiss()
  }
}
