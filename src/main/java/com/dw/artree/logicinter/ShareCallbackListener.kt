package com.dw.artree.logicinter

import android.view.View

/**
 * 点击后，回调相应的逻辑操作
 */
interface ShareCallbackListener {
    //微信好友
    fun shareWechat(view: View?)
    //朋友圈
    fun shareMoment(view: View?)
    //QQ好友
    fun shareQQ(view: View?)
    //微博
    fun shareWeibo(view: View?)
}
