/*
 * Callback pair: callUnbind goes ahead with unbinding, cancel backs out.
 */
package com.dw.artree.logicinter

interface UnbindCallbackListener {
    //确定解绑
    fun callUnbind()
    //取消
    fun cancel()
}
