/*
 * Dismisses the share-platform dialog stored in the given Ref on click. The element must be that
 * builder when the click happens.
 */
package com.dw.artree.ui.personal.mypublish

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareDialogDismissListener2(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) = (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
}
