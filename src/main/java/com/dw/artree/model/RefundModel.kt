package com.dw.artree.model

/**
 * 退款数据
 */
class RefundModel(
    val refundURL: String
)
