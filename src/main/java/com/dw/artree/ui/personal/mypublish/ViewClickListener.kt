package com.dw.artree.ui.personal.mypublish

import android.view.View
import com.dw.artree.DialogUtils

/** Clicks of the share sheet that only close it: the shade around it and its cancel button. */
internal object ViewClickListener {
    fun frameClickListener(builder: DialogUtils.SharePlatformDialogBuilder) = View.OnClickListener { builder.dismiss() }

    fun cancelClickListener(builder: DialogUtils.SharePlatformDialogBuilder) = View.OnClickListener { builder.dismiss() }
}
