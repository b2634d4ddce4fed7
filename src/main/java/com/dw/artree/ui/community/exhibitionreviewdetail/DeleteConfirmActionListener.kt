/*
 * Runs when the user confirms deletion: it sends a delete request for the current review's id, and
 * only on business success does it close the dialog, toast, notify other screens and pop the
 * fragment.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import org.greenrobot.eventbus.EventBus

internal class DeleteConfirmActionListener(private val outer: DeleteReviewClickListener) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        Domains.exhibitionDomain.delete(outer.fragment.presenter.detail!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                dialog.dismiss()
                ToastUtils.showShort("已成功删除")
                // A sticky post means subscribers that register after this point still receive the
                // deletion event, while the plain RefreshEvent that follows reaches only
                // subscribers already registered.
                EventBus.getDefault().postSticky(Events.DeleteExhibitionEvent(outer.fragment.presenter.detail!!.id))
                EventBus.getDefault().post(Events.RefreshEvent())
                outer.fragment.popBackStack()
            }
        })
    }
}
