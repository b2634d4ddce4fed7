package com.dw.artree.logicinter

/**
 * 点击后，回调相应的逻辑操作
 */
interface EditUnbindCallbackListener {
    //修改
    fun update(content:String?)
    //取消
    fun cancel()
    //解绑提示
    fun callUnbind()
    //控制发送按钮UI隐藏显示
    fun updateSentBtnUI(oldMobile:String?)
}
