/*
 * Closes the share dialog, then asks for confirmation before deleting the current video. Cancel
 * only closes the confirmation, while the destructive action calls the presenter's deleteVideos.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.jvm.internal.Ref

class DeleteVideoClickListener(val fragment: PlayVideoDetailFragmentNew, private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>?) : View.OnClickListener {
    override fun onClick(view: View) {
        // The share dialog is read from the Ref at click time and closed before the confirmation
        // opens.
        share!!.element.dismiss()
        QMUIDialog.MessageDialogBuilder(fragment.getContext())
                .setTitle("删除动态")
                .setMessage("确定删除该动态吗？")
                .addAction("取消", CancelActionListener)
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    fragment.presenter.deleteVideos()
                    dialog.dismiss()
                }
                .show()
    }
}
