package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * Dismisses the SharePlatformDialogBuilder stored in the Ref.ObjectRef on a click; the cast throws
 * if the element holds another type.
 */
internal class ShareDialogDismissListener(private val share: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
