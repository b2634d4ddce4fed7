/*
 * Serializable user record in which only isFollow is a var, so it can change after construction.
 */
package com.dw.artree.model

import java.io.Serializable

data class SearchUser(
    val avatarId: String,
    val id: Long,
    var isFollow: Boolean,
    val isFollowMe: Boolean,
    val isMutual: Boolean,
    val nickname: String
) : Serializable
