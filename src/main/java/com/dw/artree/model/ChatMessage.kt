/*
 * Models a chat message with its sender, receiver, picture, flags, companion users and an artwork,
 * and is Serializable so the whole record can be passed at once. Its companion holds extension
 * functions that turn these records into chat Message objects. The list form maps each element in
 * order through the single-message form. The single-message form builds the author from the
 * sender, parses sendTime, and attaches an image when targetId is set.
 */
package com.dw.artree.model

import android.text.TextUtils
import com.dw.artree.utils.Dates
import com.dw.artree.model.chat.Message
import com.dw.artree.model.chat.User as ChatUser
import com.dw.artree.picUrl
import java.io.Serializable

class ChatMessage constructor(
    var id: Long = 0L,
    var senderId: Long = 0L,
    var receiverId: Long = 0L,
    var content: String? = null,
    var picId: String? = "",
    var sendTime: String = "",
    var sender: User? = null,
    var receiver: User? = null,
    var targetId: String,
    var pic: Pic? = null,
    var isRead: Boolean,
    var isDel: Boolean,
    var createdDate: String,
    var lastModifiedDate: String,
    var type: NameLabel,
    var companionUserCount: Int,
    var companionUsers: List<User>,
    var companionCreator: User,
    var artwork: ArtworkReviewDetail,
) : Serializable {
    companion object {
        /**
         * The result keeps the input's order and size, and an empty list gives an empty mutable
         * list. Any element without a sender aborts the whole conversion.
         */
        fun List<ChatMessage>.toMessages(): MutableList<Message> {
            val messages = this
            val result: MutableList<Message> = ArrayList()
            for (i in messages.indices) {
                val msg = messages[i]
                val message = msg.toMessage()
                result.add(message)
            }
            return result
        }

        fun ChatMessage.toMessage(): Message {
            val msg = this
            val from =
                if (msg.sender != null) {
                    ChatUser(
                        msg.sender!!.id.toString(),
                        msg.sender!!.nickname,
                        picUrl(msg.sender!!.avatarId),
                        true,
                    )
                } else {
                    // A missing sender is not skipped; the conversion throws, so every message
                    // passed in must carry a sender.
                    throw NullPointerException()
                }
            val msg2 =
                Message(
                    msg.id.toString(),
                    from,
                    msg.content,
                    Dates.parse(msg.sendTime, "yyyy-MM-dd HH:mm:ss"),
                )
            // An empty targetId leaves the message text-only. Otherwise targetId, not picId or
            // pic, is turned into the image URL.
            if (!TextUtils.isEmpty(msg.targetId)) {
                msg2.setImage(Message.Image(picUrl(msg.targetId)))
            }
            return msg2
        }
    }
}
