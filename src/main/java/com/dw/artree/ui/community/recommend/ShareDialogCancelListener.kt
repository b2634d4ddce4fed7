/*
 * Closes the share platform dialog stored in a shared reference when the view is clicked. The
 * element must be a SharePlatformDialogBuilder.
 */
package com.dw.artree.ui.community.recommend

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareDialogCancelListener(share: Ref.ObjectRef<out Any>) : View.OnClickListener {
    private val share = share

    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
