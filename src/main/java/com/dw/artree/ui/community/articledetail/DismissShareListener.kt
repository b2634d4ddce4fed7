/*
 * Closes the share dialog when its view is clicked.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class DismissShareListener(private val share: Ref.ObjectRef<*>)
    : View.OnClickListener {

    /**
     * The element is read at click time, so the reference can be filled after this listener is
     * built.
     */
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
