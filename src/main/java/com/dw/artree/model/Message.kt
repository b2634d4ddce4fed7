/*
 * Mutable holder for one message between two users; as a plain class, two instances are equal only
 * when they are the same object.
 */
package com.dw.artree.model

class Message(
        var id:Long,
        var meId : Long,
        var otherId: Long,
        var picId: String?,
        var content: String,
        var isRead: Boolean,
        var me: User,
        var other: User,
        var createdDate: String,
        var momentCreatedDate: String
 ) {
}
