/*
 * Response wrapper with a status code, message, list payload and optional badge count.
 */
package com.dw.artree.base

open class Datas<T> {
    var code: String? = null
    var msg: String? = null
    var data: List<T>? = null
    var badge: Int? = null
}
