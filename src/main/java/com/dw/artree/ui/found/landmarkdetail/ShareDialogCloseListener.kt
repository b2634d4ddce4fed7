package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * Dismisses the share dialog held in the Ref.ObjectRef; the element is cast to
 * SharePlatformDialogBuilder, so any other value throws.
 */
internal class ShareDialogCloseListener(private val share: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
