package com.dw.artree.logicinter

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 点击后，回调相应的逻辑操作
 */
interface DialogCallBackListener {
    //确认
    fun sure(dialog:QMUIDialog)
    //取消
    fun cancel(dialog:QMUIDialog)
}
