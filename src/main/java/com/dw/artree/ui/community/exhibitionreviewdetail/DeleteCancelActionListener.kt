/*
 * Singleton dialog action that only dismisses the QMUI confirmation dialog and leaves the review
 * untouched.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DeleteCancelActionListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
