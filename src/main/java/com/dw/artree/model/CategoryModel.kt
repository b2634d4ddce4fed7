package com.dw.artree.model

/**
 * Read-only category record with id, ordinal, deletion flag, and nullable name and dates.
 */
class CategoryModel(
    val name: String?,
    val ordinal: Long,
    val isDel: Boolean,
    val createdDate: String?,
    val lastModifiedDate: String?,
    val id: Long
)
