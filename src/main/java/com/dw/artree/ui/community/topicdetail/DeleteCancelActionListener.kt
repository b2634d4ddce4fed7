/*
 * A single shared dialog action that closes the dialog and does nothing else.
 */
package com.dw.artree.ui.community.topicdetail

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DeleteCancelActionListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
