/*
 * Close button of the share sheet; the wrapped reference must hold a share platform dialog
 * builder, which it dismisses.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareCloseListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
  override fun onClick(v: View) {
    (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
  }
}
