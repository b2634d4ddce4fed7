/*
 * Presenter contract: start() is the initialisation call, with the work supplied by
 * implementations.
 */
package com.dw.artree.base

interface BasePresenter {
    /**
     * 初始化调用，仅做调用，具体代码实现由子类实现
     */
    fun start()
}
