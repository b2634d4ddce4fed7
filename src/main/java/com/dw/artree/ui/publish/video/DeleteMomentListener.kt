/*
 * Closes the share sheet kept in the shared Ref, then shows a confirmation dialog. Its cancel
 * action is CancelActionListener, and its negative-styled delete action runs DeleteActionListener.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.jvm.internal.Ref

class DeleteMomentListener(val fragment:PlayVideoDetailListFragment,private val share: Ref.ObjectRef<*>) : View.OnClickListener{
    /**
     * share.element is cast to SharePlatformDialogBuilder, so it must hold that builder before any
     * click, or the cast throws.
     */
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        QMUIDialog.MessageDialogBuilder(fragment.context)
            .setTitle("删除动态")
            .setMessage("确定删除该动态吗？")
            .addAction("取消", CancelActionListener)
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, DeleteActionListener(this))
            .show()
    }
}
