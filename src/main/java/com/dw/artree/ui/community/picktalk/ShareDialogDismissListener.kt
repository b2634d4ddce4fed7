/*
 * Dismisses the share dialog held in the ref; the element is cast only when clicked, so it can be
 * assigned afterwards.
 */
package com.dw.artree.ui.community.picktalk

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogDismissListener constructor(private val share: Ref.ObjectRef<*>): View.OnClickListener {
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
