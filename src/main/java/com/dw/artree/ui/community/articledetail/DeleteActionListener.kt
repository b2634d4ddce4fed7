/*
 * Confirm action of the delete-article dialog: it asks the server to delete the loaded article.
 * Only on business success does it close the dialog, show a toast, broadcast the deletion and a
 * refresh, and leave the detail screen.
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

/**
 * 删除文章对话框的确认删除操作
 */

class DeleteActionListener(private val fragment: NewArticleDetailFragment) :
  QMUIDialogAction.ActionListener {
  override fun onClick(
    dialog: QMUIDialog,
    index: Int
  ) {
    Domains.articleDomain.delete(fragment.presenter.detail!!.id)
      .enqueue(object : AbsCallback<Unit>() {
        override fun onBusinessSuccess(model: Model<Unit>) {
          dialog.dismiss()
          ToastUtils.showShort("已成功删除")

          // The event is sticky, so subscribers that register later still learn which article id
          // was removed.
          EventBus.getDefault().postSticky(Events.DeleteArticleEvent(fragment.presenter.detail!!.id))
          EventBus.getDefault().post(Events.RefreshEvent())

          fragment.popBackStack()
        }
      })
  }
}
