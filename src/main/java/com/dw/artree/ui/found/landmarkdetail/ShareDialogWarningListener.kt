package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * Closes the SharePlatformDialogBuilder held in the Ref.ObjectRef, then shows a short toast; the
 * element is cast, so any other type throws before the toast.
 */
internal class ShareDialogWarningListener(private val share: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        ToastUtils.showShort("当前有一个编辑等待审核中")
    }
}
