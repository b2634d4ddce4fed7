/*
 * Groups a user with a dynamic count and Dynamice list.
 */
package com.dw.artree.model

data class RecommendFollowMore(
    val dynamicCount: Int,
    val dynamices: List<Dynamice>,
    val user: User
)
