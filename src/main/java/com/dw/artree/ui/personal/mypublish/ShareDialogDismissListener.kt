/*
 * Click listener that dismisses the share dialog held in a Ref cell, reading and casting the cell
 * only when clicked.
 */
package com.dw.artree.ui.personal.mypublish

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareDialogDismissListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) = (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
}
