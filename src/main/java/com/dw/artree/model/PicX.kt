/*
 * Immutable image size and id record, with equality from all four fields.
 */
package com.dw.artree.model

data class PicX(
    val fileSize: Int,
    val height: Int,
    val id: String,
    val width: Int
)
