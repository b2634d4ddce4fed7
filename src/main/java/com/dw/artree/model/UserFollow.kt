/*
 * Groups Follow entries and Users into one data value.
 */
package com.dw.artree.model

data class UserFollow(
    val dynamics: List<Follow>,
    val users: List<Users>
)
