/*
 * Dismisses the dialog before the toast call, so a failing cast on the ref's element also stops
 * the toast.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * 关闭分享对话框并提示当前有编辑等待审核
 */

internal class ShareDialogDismissToastListener(private val share: Ref.ObjectRef<out Any>) : View.OnClickListener{
    /**
     * The ref is read at click time and must hold a SharePlatformDialogBuilder by then.
     */
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        ToastUtils.showShort("当前有一个编辑等待审核中")
    }
}
