/*
 * Describes one task with its type, limits and status. As a data class it compares field by field,
 * and only additional and dayNum may be null.
 */
package com.dw.artree.model

data class Task(
        val additional: String?,
        val canOp: Boolean,
        val cappingNum: Int,
        val continuity: Boolean,
        val createdDate: String,
        val dayNum: String?,
        val deleted: Boolean,
        val getOrConsume: GetOrConsume,
        val id: Int,
        val lastModifiedDate: String,
        val name: Name,
        val starForceValue: Int,
        val status: String,
        val type: TypeX,
        val url: String,
        val descr: String
)
