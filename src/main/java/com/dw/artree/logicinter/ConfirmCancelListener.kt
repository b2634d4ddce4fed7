/*
 * Callback pair with argument-free confirm and cancel actions.
 */
package com.dw.artree.logicinter

interface ConfirmCancelListener{
    fun confirm()
    fun cancel()
}
