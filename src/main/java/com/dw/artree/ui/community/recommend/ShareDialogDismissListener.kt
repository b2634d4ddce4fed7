/*
 * Dismisses the SharePlatformDialogBuilder held in the shared reference on click. The clicked view
 * may be null, since it is never read.
 */
package com.dw.artree.ui.community.recommend

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareDialogDismissListener(share: Ref.ObjectRef<out Any>) : View.OnClickListener {
    private val share = share

    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
