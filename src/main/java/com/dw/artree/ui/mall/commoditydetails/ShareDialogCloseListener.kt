/*
 * Dismisses the share dialog held in a Ref. The element is read and cast only at click time, so it
 * may be assigned after this listener is built.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

internal class ShareDialogCloseListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
