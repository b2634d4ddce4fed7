/*
 * On click, dismisses the share sheet kept in a shared Ref; the element must be a
 * SharePlatformDialogBuilder at that point.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogCloseListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
