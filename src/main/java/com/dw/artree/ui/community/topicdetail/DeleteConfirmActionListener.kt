/*
 * Deletes the current topic when the dialog's confirm action is pressed.
 */
package com.dw.artree.ui.community.topicdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlin.Unit

import org.greenrobot.eventbus.EventBus

internal class DeleteConfirmActionListener(
        private val outer: DeleteTopicClickListener) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        // The topic id is read when the button is pressed. The dialog stays open until the server
        // reports business success.
        Domains.topicDomain
                .delete(outer.fragment.presenter.detail!!.id)
                .enqueue(object :
                        AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // On success the order is: dismiss the dialog, show a toast, post a
                        // RefreshEvent on the default EventBus to its subscribers, then call the
                        // fragment's own deleteSuccess.
                        dialog.dismiss()
                        ToastUtils.showShort("已成功删除")
                        EventBus.getDefault().post(Events.RefreshEvent())
                        outer.fragment.deleteSuccess()
                    }
                })
    }
}
