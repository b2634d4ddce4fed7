/*
 * Dismisses the share dialog on click. The cast fails unless the Ref holds a
 * SharePlatformDialogBuilder.
 */
package com.dw.artree.order

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

class ShareDismissListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
