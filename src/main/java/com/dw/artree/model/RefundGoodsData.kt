/*
 * Holds three NameLabel lists: refund types, reasons and all reasons.
 */
package com.dw.artree.model

class RefundGoodsData(
    var refundTypes: List<NameLabel>,
    var reasons: List<NameLabel>,
    var allReasons: List<NameLabel>
)
