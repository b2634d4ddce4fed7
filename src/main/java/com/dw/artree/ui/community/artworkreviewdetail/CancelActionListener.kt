/*
 * Stateless singleton dialog action that only dismisses the dialog, whichever action index was
 * pressed.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object CancelActionListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
