/*
 * Holds a member record: an id, a Bzuser and three time strings.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Java serialization of this object also needs Bzuser to be Serializable.
 */
class GroupMemberModel(
    val companionId: Long,
    val bzuser: Bzuser,
    val lastMessageTime: String,
    val joinedTime: String,
    val removedTime: String
): Serializable
