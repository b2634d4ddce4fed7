package com.dw.artree.logicinter

//点击后，回调相应的逻辑操作
interface BtnCallbackListener {
    //确认
    fun confirm(selectIndex:Int)
    //取消
    fun cancel()
}
