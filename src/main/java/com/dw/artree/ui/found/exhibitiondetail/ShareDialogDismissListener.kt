/*
 * Closes the share dialog held in the ref on click.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * 关闭的分享对话框
 */

internal class ShareDialogDismissListener(private val share: Ref.ObjectRef<out Any>) : View.OnClickListener{
    /**
     * The cast throws unless the ref's element is a SharePlatformDialogBuilder when the click
     * arrives.
     */
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
