/*
 * Dismiss handler for the share sheet; it casts the referenced element to the share dialog builder
 * and closes it.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDismissListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
  override fun onClick(v: View) {
    (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
  }
}
