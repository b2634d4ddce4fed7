/*
 * Confirms deletion by sending a delete request for menu.fragment.id. On business success it
 * dismisses the dialog, shows a toast, pops the fragment and posts a DeleteArtworkEvent carrying
 * that same id.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

class DeleteArtworkActionListener(private val menu: ShareMenuClickListener) : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        Domains.artworkDomain.delete(menu.fragment.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // This runs only on business success, so when the request fails the
                        // confirmation dialog stays open and no event is posted.
                        dialog.dismiss()
                        ToastUtils.showShort("已成功删除")
                        menu.fragment.popBackStack()
                        // Posted as sticky, so an EventBus subscriber that registers after this
                        // call still receives the event.
                        EventBus.getDefault().postSticky(Events.DeleteArtworkEvent(menu.fragment.id))
                    }
                })
    }
}
