/*
 * Read-only plain class, so instances compare by identity rather than by fields.
 */
package com.dw.artree.model

class StaffRequest(
    val id: Long,
    val status: NameLabel,
    val staff: User,
    val phone: String,
    val reason: String
)
