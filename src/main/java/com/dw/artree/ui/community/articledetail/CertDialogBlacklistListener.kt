/*
 * Blacklist option of the cert dialog: it closes the dialog, then asks the server to blacklist the
 * loaded article's author, and shows the author's nickname in a toast once the call succeeds.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class CertDialogBlacklistListener(
  private val certDialogBuilder: NewArticleDetailFragment.CertDialogBuilder,
  private val dialog: QMUIDialog
) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
    // This throws if the presenter's detail is still null.
    Domains.commonDomain.addBlacklist(certDialogBuilder.fragment.presenter.detail!!.author.id).enqueue(
      object : AbsCallback<Unit>() {
        override fun onBusinessSuccess(model: Model<Unit>) {
          ToastUtils.showShort("成功屏蔽【${certDialogBuilder.fragment.presenter.detail!!.author.nickname}】用户")
        }
      }
    )
  }
}
