/*
 * Serializable callback that receives the user picked as a friend.
 */
package com.dw.artree

import com.dw.artree.model.User

import java.io.Serializable

interface SelectedFriendInterface : Serializable {
    fun selectedFriendItem(user: User)
}
