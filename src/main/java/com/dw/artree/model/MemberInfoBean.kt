/*
 * Immutable pairing of one user with a list of levels.
 */
package com.dw.artree.model

data class MemberInfoBean(
        val levels: List<Level>,
        val user: User
)
