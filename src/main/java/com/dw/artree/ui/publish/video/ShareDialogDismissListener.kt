/*
 * On click, casts the Ref's element to SharePlatformDialogBuilder and dismisses it, the same as
 * the close listener.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogDismissListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
