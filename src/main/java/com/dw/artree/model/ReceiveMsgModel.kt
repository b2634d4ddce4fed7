package com.dw.artree.model

import java.io.Serializable

/**
 * 接收到的消息的model
 */
class ReceiveMsgModel(
    val receiverName: String,
    val badge: String,
    val receiverAvatarId: String,
    val senderId: String,
    val receiverId: Long,
    val type: String,
    val senderAvatarId: String,
    val senderName: String,
    val target: String
) : Serializable
