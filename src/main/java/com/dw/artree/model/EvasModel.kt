/*
 * Mutable holder for a goods order review's text, picture IDs and point score.
 */
package com.dw.artree.model

class EvasModel(
    var content: String?,
    var goodsId: Long,
    var goodsOrderId: Long,
    var picIds: List<String>?,//图片 ID
    var point: Int

)
