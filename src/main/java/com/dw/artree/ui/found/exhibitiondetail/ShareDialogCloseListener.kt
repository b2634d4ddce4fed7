/*
 * Dismisses the share dialog that the ref holds when its view is clicked.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * 关闭的分享对话框
 */

internal class ShareDialogCloseListener(private val share: Ref.ObjectRef<out Any>) : View.OnClickListener{
    /**
     * The ref is read only at click time, so the dialog may be stored in it after this listener is
     * built.
     */
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
