/*
 * Holds orderId and needPay; as a plain class, its equality is by identity.
 */
package com.dw.artree.model

class SubmitOrderResData(
    val orderId: Long,
    val needPay: Boolean
)
