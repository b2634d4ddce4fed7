/*
 * Holds a user entry with id, avatar id and nickname.
 */
package com.dw.artree.model

class AtUsers(
        val id: Long,
        val avatarId: String,
        val nickname: String
)
