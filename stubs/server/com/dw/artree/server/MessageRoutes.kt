// Part of the backend replacement (stubs/server): routes of messages and chat (JOBS.md F).
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * Tables: "messages" (fromId, toId, content, picId, isRead) and "notices" (userId, type {name: LIKE, COMMENT,
 * AT, FOLLOW, SYSTEM ...}, targetType, targetId, title, content, isRead).
 */
object MessageRoutes : Routes {
    override val routes = listOf(
        // message center (also read by the me tab): unread counts by kind, latest notice, latest message per conversation
        get("v2/message_center", "MessageCenter") { r ->
            val uid = r.me().id
            val notices = r.store.filter("notices") { it.l("userId") == uid }
            val unread = notices.filter { !it.b("isRead") }
            fun kind(k: String) = unread.count { it.nameOf("type") == k }
            val messages = r.store.filter("messages") { it.l("toId") == uid || it.l("fromId") == uid }
            val latest = messages.groupBy { if (it.l("fromId") == uid) it.l("toId") else it.l("fromId") }
                    .map { (_, list) -> list.maxByOrNull { it.id }!! }.sortedByDescending { it.id }.map { message(r, it, uid) }
            val msgCount = messages.count { it.l("toId") == uid && !it.b("isRead") }
            obj("at" to kind("AT"), "belike" to kind("LIKE"), "comment" to kind("COMMENT"), "unreadNoticeCount" to unread.size,
                "latestNotice" to notices.maxByOrNull { it.id }, "latestMessages" to latest,
                "receiveCertRequest" to (r.store.find("userConfigs") { it.l("userId") == uid }?.get("receiveCertRequest")?.asBoolean ?: true),
                "badge" to msgCount + unread.size, "msgCount" to msgCount, "meCount" to unread.size,
                "noticeCount" to unread.count { it.nameOf("type") == "SYSTEM" }, "notifyCount" to unread.size, "content" to "")
        },
        // conversations of the message center (V2MessageContentModel): the latest message per partner, newest first,
        // less those the user deleted (a deletion hides the conversation up to its latest message)
        get("v2/message_center/latest_messages", "V2MessageContentModel") { r ->
            val uid = r.me().id
            r.page(conversations(r, uid).map { m ->
                val other = r.store.get("users", if (m.l("fromId") == uid) m.l("toId") else m.l("fromId"))
                obj("id" to m.id, "meId" to uid, "otherId" to other?.id, "otherName" to other?.s("nickname"),
                    "otherType" to nameLabel("BZUSER"), "content" to m.s("content"), "sendTime" to m.s("createdDate"),
                    "isRead" to (m.l("fromId") == uid || m.b("isRead")), "createdDate" to m.s("createdDate"),
                    "momentCreatedDate" to m.s("createdDate"), "me" to Views.user(r.store, r.store.get("users", uid), uid),
                    "other" to other?.let { obj("id" to it.id, "name" to it.s("nickname"), "avatarId" to it.s("avatarId")) })
            })
        },
        delete("v2/message_center/latest_messages/{id}") { r ->
            val uid = r.me().id
            val m = r.store.get("messages", r.id)?.takeIf { it.l("fromId") == uid || it.l("toId") == uid }
                    ?: throw ApiException("404", "内容不存在")
            r.store.insert("deletedChats", obj("userId" to uid, "otherId" to partner(m, uid), "upToId" to m.id))
            null
        },
        // one-to-one chat (ChatMessage): direction 0 = older than startId (or the latest), 1 = newer than startId;
        // newest first, "size" of them
        get("v2/messages", "ChatMessage") { r ->
            val uid = r.me().id
            val other = r.long("otherId") ?: r.long("userId")
            val start = r.long("startId")
            val size = r.int("size") ?: 3
            val all = r.store.filter("messages") { partner(it, uid) == other && (it.l("fromId") == uid || it.l("toId") == uid) }
            val page = if (r.int("direction") == 1) all.filter { start == null || it.id > start }.sortedBy { it.id }.take(size).reversed()
                       else all.filter { start == null || it.id < start }.sortedByDescending { it.id }.take(size)
            obj("content" to page.map { chat(r, it) }, "hasNext" to (page.size == size), "page" to 0)
        },
        post("v2/messages/send_text", "ChatMessage") { r ->
            val uid = r.me().id
            val to = r.store.require("users", r.long("receiverId"))
            chat(r, r.store.insert("messages", obj("fromId" to uid, "toId" to to.id, "content" to r.str("content"),
                "type" to nameLabel("TEXT", "文本"), "isRead" to false, "createdDate" to Store.now())))
        },
        // the user read the conversation with senderId: its messages to the user become read
        post("v2/messages/read") { r ->
            val uid = r.me().id
            val other = r.long("senderId")
            r.store.filter("messages") { it.l("toId") == uid && it.l("fromId") == other }.forEach { it.addProperty("isRead", true) }
            null
        }
    )

    private fun partner(m: JsonObject, uid: Long) = if (m.l("fromId") == uid) m.l("toId") else m.l("fromId")

    /** The latest message of each of the user's conversations that the user has not deleted, newest first. */
    private fun conversations(r: Req, uid: Long): List<JsonObject> {
        val deleted = r.store.filter("deletedChats") { it.l("userId") == uid }
        return r.store.filter("messages") { it.l("fromId") == uid || it.l("toId") == uid }
                .groupBy { partner(it, uid) }.values.map { list -> list.maxByOrNull { it.id }!! }
                .filter { m -> deleted.none { it.l("otherId") == partner(m, uid) && it.l("upToId")!! >= m.id } }
                .sortedByDescending { it.id }
    }

    /** A private message as model.ChatMessage: sender and receiver embedded. */
    private fun chat(r: Req, m: JsonObject) = m.copy().apply {
        addProperty("senderId", m.l("fromId"))
        addProperty("receiverId", m.l("toId"))
        addProperty("sendTime", m.s("createdDate"))
        add("sender", json(r.store.get("users", m.l("fromId"))))
        add("receiver", json(r.store.get("users", m.l("toId"))))
        if (m.o("type") == null) add("type", nameLabel("TEXT", "文本"))
    }

    /** A private message as model.Message, seen from the user: me, other. */
    fun message(r: Req, m: JsonObject, uid: Long): JsonObject {
        val other = if (m.l("fromId") == uid) m.l("toId") else m.l("fromId")
        return m.copy().apply {
            addProperty("meId", uid)
            addProperty("otherId", other)
            add("me", json(Views.user(r.store, r.store.get("users", uid), uid)))
            add("other", json(Views.user(r.store, r.store.get("users", other), uid)))
        }
    }
}
