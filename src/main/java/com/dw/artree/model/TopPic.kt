/*
 * Describes one image file by size, dimensions and id; its filePath may be null.
 */
package com.dw.artree.model

data class TopPic(
    val fileSize: Int,
    val filePath: String?,
    val height: Int,
    val id: String,
    val width: Int
)
