package com.dw.artree

import android.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Dismisses whichever AlertDialog the shared ObjectRef holds at click time, so the dialog can be
 * assigned after this listener exists.
 */
class ShareCommitAppFirstDismissListener(private val dialog: Ref.ObjectRef<AlertDialog>) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element.dismiss()
    }
}
