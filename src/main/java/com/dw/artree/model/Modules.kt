/*
 * Holds one module record as a plain, immutable value class.
 */
package com.dw.artree.model

/**
 * urlAddr is typed Any, so callers must check or cast its runtime type before use.
 */
class Modules(
    val createdDate: String,
    val deleted: Boolean,
    val directType: DirectType,
    val id: Int,
    val lastModifiedDate: String,
    val name: String,
    val ordinal: Int,
    val pic: Pic,
    val picId: String,
    val preDefineType: PreDefineType,
    val urlAddr: Any
)
