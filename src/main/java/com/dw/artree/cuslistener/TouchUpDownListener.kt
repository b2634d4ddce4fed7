/*
 * Callbacks fired when a finger presses or lifts over a cart item.
 */
package com.dw.artree.cuslistener

import com.dw.artree.model.ShoppingCartModel

/**
 * 描述：自定义手指按下/离开屏幕监听器
 */
interface TouchUpDownListener {
    fun onTouchUp(item: ShoppingCartModel)
    fun onTouchDown(item: ShoppingCartModel)
}
