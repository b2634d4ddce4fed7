/*
 * Holds a user's id, nickname and avatar id, and is Serializable for Java serialization.
 */
package com.dw.artree.model

import java.io.Serializable

class FromBzuser(
    val id: Long,
    val nickname: String,
    val avatarId: String
):Serializable {
}
