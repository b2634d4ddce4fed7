/*
 * Immutable activity record in which target is the only nullable field.
 */
package com.dw.artree.model

data class ActivityBean(
    val createdDate: String,
    val display: Boolean,
    val id: Int,
    val lastModifiedDate: String,
    val pic: Pic,
    val picId: String,
    val target: String?,
    val targetUserType: TargetUserType,
    val title: String,
    val type: Type
)
