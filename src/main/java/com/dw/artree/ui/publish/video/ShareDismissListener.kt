/*
 * Dismisses whichever share dialog the Ref holds when clicked. A null Ref throws on click.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDismissListener(private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>?) : View.OnClickListener {
    override fun onClick(v: View?) {
        share!!.element.dismiss()
    }

}
