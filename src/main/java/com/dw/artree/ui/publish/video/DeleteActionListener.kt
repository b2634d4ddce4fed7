/*
 * Confirm action of the delete dialog: it asks the presenter, through the fragment of the
 * DeleteMomentListener that created it, to delete the videos, then closes the dialog.
 */
package com.dw.artree.ui.publish.video

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class DeleteActionListener(private val listener: DeleteMomentListener) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        listener.fragment.presenter.deleteVideos()
        dialog.dismiss()
    }
}
