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
        }
    )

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
