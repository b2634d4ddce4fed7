/*
 * Runs the confirmed article deletion against the server and leaves the detail page after success.
 */
package com.dw.artree.ui.community.articledetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import org.greenrobot.eventbus.EventBus

internal class DeleteArticleActionListener(private val fragment: ArticleDetailFragment)
    : QMUIDialogAction.ActionListener {
    /**
     * The dialog stays open unless onBusinessSuccess runs. Any other outcome is left to
     * AbsCallback.
     */
    override fun onClick(dialog: QMUIDialog, index: Int) {
        Domains.articleDomain.delete(fragment.presenter.detail.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // The steps run in order: dismiss the dialog, show a toast, pop the page,
                        // then post DeleteTopicEvent with the deleted id. The event is posted
                        // sticky, so subscribers registered later still receive it.
                        dialog.dismiss()
                        ToastUtils.showShort("已成功删除")
                        fragment.popBackStack()
                        EventBus.getDefault().postSticky(Events.DeleteTopicEvent(fragment.presenter.detail.id))
                    }

                })
    }
}
