/*
 * Closes the share dialog, then asks for confirmation before deleting the artwork. Cancel just
 * dismisses the dialog. The negative-styled Delete action hands off to
 * DeleteArtworkActionListener, which reads this listener's fragment.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.jvm.internal.Ref

class ShareMenuClickListener(val fragment: ArtworkReviewDetailFragment,
                             private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder?>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The share dialog is dismissed first so that only the confirmation dialog remains on
        // screen.
        share.element!!.dismiss()
        QMUIDialog.MessageDialogBuilder(this.fragment.context)
                .setTitle("删除作品")
                .setMessage("确定删除该作评吗？")
                .addAction("取消", CancelActionListener)
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, DeleteArtworkActionListener(this))
                .show()
    }
}
