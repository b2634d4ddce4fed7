/*
 * Closes the share dialog on click, reading the builder from the shared reference when tapped.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class DismissShareDialogListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
