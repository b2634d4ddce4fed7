/*
 * Callback pair with argument-free sure and cancel actions.
 */
package com.dw.artree.logicinter

interface GiftCallBackListener{
    fun sure()
    fun cancel()
}
