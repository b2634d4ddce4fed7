/*
 * Holds a name, a numeric id and an avatar id, all read-only.
 */
package com.dw.artree.model

class ChildUsers constructor(
    val name: String,
    val id: Long,
    val avatarId: String,
)
