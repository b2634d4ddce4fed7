/*
 * Dismisses the share dialog held in the ref, which is read at click time so it can be set later.
 */
package com.dw.artree.ui.community.picktalk

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogCancelListener constructor(private val share: Ref.ObjectRef<*>): View.OnClickListener {
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
