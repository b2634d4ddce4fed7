/*
 * Dismisses the delete confirmation without deleting. It is a single stateless object.
 */
package com.dw.artree.ui.community.articledetail

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object CancelDeleteActionListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
