/*
 * Mutable snapshot of message-center counters, the latest notice and recent messages; as a plain
 * class, two instances are equal only when they are the same object.
 */
package com.dw.artree.model

class MessageCenter(
        var at: Int,
        var belike: Int,
        var comment: Int,
        var unreadNoticeCount: Int,
        var latestNotice: Notice,
        var latestMessages: List<Message>,
        var receiveCertRequest: Boolean,
        var badge: Int,
        var msgCount: Int,
        var meCount: Int,
        var noticeCount: Int,
        var notifyCount: Int,
        var content: String

) {
}
