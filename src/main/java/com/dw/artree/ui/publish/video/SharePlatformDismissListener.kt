/*
 * Reads the share dialog from the Ref only when clicked, then dismisses it. A null share throws.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class SharePlatformDismissListener(private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>?) : View.OnClickListener {
    override fun onClick(view: View) {
        share!!.element.dismiss()
    }
}
