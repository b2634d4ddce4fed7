/*
 * Click listener that reads the share dialog builder from the Ref only when clicked, then
 * dismisses it. It fails the cast if the element holds anything else.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

internal class ShareDialogDismissListener(
        private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
