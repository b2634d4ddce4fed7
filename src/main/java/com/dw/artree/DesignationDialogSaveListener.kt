/*
 * Hands the layout to common.CommonUtils.saveView and then shows a success toast only when
 * common.CommonUtils.getSaveImagePath() returns a non-empty path.
 */
package com.dw.artree

import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils

class DesignationDialogSaveListener(private val llSaveView: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        com.dw.artree.common.CommonUtils.saveView(llSaveView)
        if (!com.dw.artree.common.CommonUtils.getSaveImagePath().isNullOrEmpty()) {
            ToastUtils.showShort("保存成功")
        }
    }

}
