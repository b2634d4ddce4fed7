/*
 * Immutable record of a picture entry with a Pic, a Type, a display flag and a nullable target.
 */
package com.dw.artree.model

data class FindPicBean(
    val createdDate: String,
    val display: Boolean,
    val id: Int,
    val lastModifiedDate: String,
    val pic: Pic,
    val picId: String,
    val target: String?,
    val title: String,
    val type: Type
)
