package com.dw.artree.logicinter

//点击后，回调相应的逻辑操作
interface MenuCallbackListener {
    //复制
    fun copy()

    //回复
    fun reply()

    //删除
    fun del()

    //举报
    fun report()

    //取消
    fun cancel()
}
