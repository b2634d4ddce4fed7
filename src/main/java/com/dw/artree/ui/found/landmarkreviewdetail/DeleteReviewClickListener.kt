/*
 * Handles the delete entry: it first closes the share dialog, then asks for confirmation. The
 * share builder is read from a Ref.ObjectRef at click time, so it can be stored after this
 * listener is made. Confirming sends a delete request for presenter.detail's id. On business
 * success it closes the dialog, shows a toast, posts the delete and refresh events, and pops the
 * fragment. Cancel only closes the dialog.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

internal class DeleteReviewClickListener(
        private val fragment: LandmarkReviewDetailFragment,
        private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>
) : View.OnClickListener {
    override fun onClick(view: View) {
        share.element.dismiss()
        QMUIDialog.MessageDialogBuilder(fragment.context)
                .setTitle("删除展评")
                .setMessage("确定删除该展评吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, _ ->
                    Domains.exhibitionDomain.delete(fragment.presenter.detail!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            dialog.dismiss()
                            ToastUtils.showShort("已成功删除")
                            // The sticky post keeps the event so that subscribers registering
                            // later, such as a list screen shown after the pop, still receive the
                            // deleted id.
                            EventBus.getDefault().postSticky(Events.DeleteExhibitionEvent(fragment.presenter.detail!!.id))
                            EventBus.getDefault().post(Events.RefreshEvent())
                            // The fragment is popped only after both events are posted.
                            fragment.popBackStack()
                        }
                    })

                })
                .show()
    }
}
