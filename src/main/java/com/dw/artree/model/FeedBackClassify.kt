/*
 * Immutable record of one feedback category: its name, ordinal, deletion flag and timestamps.
 */
package com.dw.artree.model

data class FeedBackClassify(
        val createdDate: String,
        val id: Long,
        val isDel: Boolean,
        val lastModifiedDate: String,
        val name: String,
        val ordinal: Long
)
