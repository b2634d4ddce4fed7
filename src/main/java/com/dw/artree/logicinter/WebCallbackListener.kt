package com.dw.artree.logicinter

/**
 * One callback per image source; none takes arguments.
 */
interface WebCallbackListener {
    //大图
    fun photo()
    //相机
    fun camera()
    //网络图片
    fun web()
}
