/*
 * The delete confirmation of the exhibition review detail, opened as DialogUtils.showDelDynamicDialog.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.content.Context
import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** Shows the message with cancel and delete; the listener gets true for delete, false for cancel. */
fun DialogUtils.Companion.showDelDynamicDialog(context: Context, message: String, listener: DialogUtils.DelDynamicListener) {
    QMUIDialog.MessageDialogBuilder(context)
            .setMessage(message)
            .addAction("取消") { d, _ ->
                d.dismiss()
                listener.OnClick(false)
            }
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { d, _ ->
                d.dismiss()
                listener.OnClick(true)
            }
            .show()
}
