/*
 * Closes the share platform dialog. share.element is read at click time, so it may be filled in
 * after this listener is built.
 */
package com.dw.artree.ui.community.topicdetail

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareDialogCloseListener(
        private val share: Ref.ObjectRef<*>) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
