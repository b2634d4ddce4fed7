/*
 * One recommended user's profile and counts; mutable isFollow defaults false.
 */
package com.dw.artree.model

data class RecommendUsersInfo(
    val avatarId: String,
    val fanCount: Int,
    val followCount: Int,
    val id: Long,
    val nickname: String,
    var isFollow: Boolean = false
)
