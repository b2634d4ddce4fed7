/*
 * Closes the share-platform dialog held in the shared Ref when tapped; the cast requires the Ref
 * to hold that builder.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View

import com.dw.artree.DialogUtils

import kotlin.jvm.internal.Ref

internal class ShareCancelClickListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
