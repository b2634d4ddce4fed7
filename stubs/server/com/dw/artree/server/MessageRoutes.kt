// Part of the backend replacement (stubs/server): routes of messages and chat.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * Tables: "messages" (fromId, toId, content, picId, artworkId, isRead) and "notices" (userId, type {name: LIKE, COMMENT,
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
        // conversations of the message center (V2MessageContentModel): the latest message per partner and the companion
        // groups the user is in, newest first, less those the user deleted (a deletion hides the conversation up to its latest message)
        get("v2/message_center/latest_messages", "V2MessageContentModel") { r ->
            val uid = r.me().id
            r.page((conversations(r, uid).map { m ->
                val other = r.store.get("users", if (m.l("fromId") == uid) m.l("toId") else m.l("fromId"))
                obj("id" to m.id, "meId" to uid, "otherId" to other?.id, "otherName" to other?.s("nickname"),
                    "otherType" to nameLabel("BZUSER"), "content" to m.s("content"), "sendTime" to m.s("createdDate"),
                    "isRead" to (m.l("fromId") == uid || m.b("isRead")), "createdDate" to m.s("createdDate"),
                    "momentCreatedDate" to m.s("createdDate"), "me" to Views.user(r.store, r.store.get("users", uid), uid),
                    "other" to other?.let { obj("id" to it.id, "name" to it.s("nickname"), "avatarId" to it.s("avatarId")) })
            } + SameCityStaffRoutes.groups(r, uid)).sortedByDescending { it.l("id") })
        },
        delete("v2/message_center/latest_messages/{id}") { r ->
            val uid = r.me().id
            val m = r.store.get("messages", r.id)?.takeIf { it.l("fromId") == uid || it.l("toId") == uid }
                    ?: throw ApiException("404", "内容不存在")
            r.store.insert("deletedChats", obj("userId" to uid, "otherId" to partner(m, uid), "upToId" to m.id))
            null
        },
        // interactions with the user's content (Interact): likes of their posts and comments, comments on their posts
        // and replies to their comments, posts and comments naming them with "@nickname"; newest first. Not completed
        // by Shapes: a missing picture, subject or father stays null, as Interact.Target's nullable fields mean.
        get("v2/message_center/likes") { r ->
            val uid = r.me().id
            r.page(r.store.filter("likes") { it.l("userId") != uid }.sortedByDescending { it.id }.mapNotNull { like ->
                val type = like.s("targetType") ?: return@mapNotNull null
                val target = if (type.endsWith("_comment")) commentTarget(r, r.store.get("comments", like.l("targetId")))
                             else postTarget(r, r.store.get("posts", like.l("targetId")))
                if (target?.o("user")?.id != uid) null
                else interact(r, like, "LIKE_" + kind(type.removeSuffix("_comment")) + (if (type.endsWith("_comment")) "_COMMENT" else ""), target)
            })
        },
        get("v2/message_center/comments") { r ->
            val uid = r.me().id
            r.page(r.store.filter("comments") { it.l("userId") != uid && !it.b("isDel") }.sortedByDescending { it.id }.mapNotNull { c ->
                val target = commentTarget(r, c) ?: return@mapNotNull null
                val reply = target.o("father") != null
                if ((if (reply) target.o("father")!!.o("user")?.id else target.o("subject")?.o("user")?.id) != uid) return@mapNotNull null
                val kind = kind(c.s("targetType") ?: "")
                interact(r, c, if (!reply) kind + "_COMMENT" else if (kind == "EXH_EVA") "EX_EVA_COMMENT_REPLY" else kind + "_COMMENT_REPLY", target)
            })
        },
        get("v2/message_center/ats") { r ->
            val me = r.me()
            val at = "@" + me.s("nickname")
            val posts = r.store.filter("posts") { it.l("authorId") != me.id && !it.b("isDel") && (it.s("content") ?: "").contains(at) }
                    .map { it.id to interact(r, it.copy().apply { addProperty("userId", it.l("authorId")) }, kind(it.s("dtype") ?: "") + "_AT", postTarget(r, it)) }
            val comments = r.store.filter("comments") { it.l("userId") != me.id && !it.b("isDel") && (it.s("content") ?: "").contains(at) }
                    .map { it.id to interact(r, it, kind(it.s("targetType") ?: "") + "_COMMENT_AT", commentTarget(r, it)) }
            r.page((posts + comments).sortedByDescending { it.first }.map { it.second })
        },
        // service notices (Notice) of the user, newest first; reading them marks them read; DELETE clears them all
        get("v2/message_center/notices", "Notice") { r ->
            val uid = r.me().id
            val list = r.store.filter("notices") { it.l("userId") == uid }.sortedByDescending { it.id }
            val page = r.page(list.map { it.copy() })
            list.forEach { it.addProperty("isRead", true) }
            page
        },
        delete("v2/message_center/notices") { r ->
            val uid = r.me().id
            r.store.remove("notices") { it.l("userId") == uid }
            null
        },
        // audits a landmark owner is notified of: an artist's request to show at the landmark
        // (table "artistRequests": landmarkId, artistId, phone, exhibitionName, exhibitionStartDate, exhibitionEndDate, status)
        get("v1/landmarks/artist_requests/{requestId}", "ArtistRequest") { r ->
            val req = ownRequest(r)
            req.copy().apply { add("artist", json(Views.user(r.store, r.store.get("users", req.l("artistId")), r.userId))) }
        },
        post("v1/landmarks/artist_requests/{requestId}/check") { r ->
            val status = r.str("status").takeIf { it == "PASS" || it == "REFUSED" } ?: throw ApiException("1", "状态不对")
            ownRequest(r).add("status", nameLabel(status, if (status == "PASS") "已通过" else "已驳回"))
            null
        },
        // a user's request to work at the landmark (table "staffRequests": landmarkId, staffId, phone, reason, status)
        get("v1/landmarks/staff_requests/{requestId}", "StaffRequest") { r ->
            val req = ownRequest(r, "staffRequests")
            req.copy().apply { add("staff", json(Views.user(r.store, r.store.get("users", req.l("staffId")), r.userId))) }
        },
        post("v1/landmarks/staff_requests/{requestId}/check") { r ->
            val status = r.str("status").takeIf { it == "PASS" || it == "REFUSED" } ?: throw ApiException("1", "状态不对")
            ownRequest(r, "staffRequests").add("status", nameLabel(status, if (status == "PASS") "已通过" else "已驳回"))
            null
        },
        // one-to-one chat (ChatMessage): direction 0 = older than startId (or the latest), 1 = newer than startId;
        // newest first, "size" of them
        get("v2/messages", "ChatMessage") { r ->
            if (r.param("receiverType") == "COMPANION") return@get SameCityStaffRoutes.groupMessages(r)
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
            if (r.param("receiverType") == "COMPANION") return@post SameCityStaffRoutes.sendGroupText(r)
            val uid = r.me().id
            val to = r.store.require("users", r.long("receiverId"))
            chat(r, r.store.insert("messages", obj("fromId" to uid, "toId" to to.id, "content" to r.str("content"),
                "type" to nameLabel("TEXT", "文本"), "isRead" to false, "createdDate" to Store.now())))
        },
        // a picture message: the multipart "Filedata" is kept as an upload and sent as the message's picture
        post("v2/messages/send_pic", "ChatMessage") { r ->
            val uid = r.me().id
            val to = r.store.require("users", r.long("receiverId"))
            val file = r.files["Filedata"] ?: throw ApiException("1", "没有文件")
            val pic = r.server.saveUpload(file, uid)
            chat(r, r.store.insert("messages", obj("fromId" to uid, "toId" to to.id, "picId" to pic.id.toString(),
                "type" to nameLabel("PIC", "图片"), "isRead" to false, "createdDate" to Store.now())))
        },
        // "ask the seller" of an artwork: an ARTWORK message from the user to the artwork's owner; answers the artwork
        post("v2/messages/artwork_chat", "ArtworkReviewDetail") { r ->
            val uid = r.me().id
            val art = r.store.find("posts") { it.id == r.long("artworkId") && it.s("dtype") == "artwork" } ?: throw ApiException("404", "内容不存在")
            r.store.insert("messages", obj("fromId" to uid, "toId" to art.l("authorId"), "artworkId" to art.id,
                "type" to nameLabel("ARTWORK", "艺术品"), "isRead" to false, "createdDate" to Store.now()))
            Views.post(r.store, art, uid)
        },
        // the user read the conversation with senderId: its messages to the user become read
        post("v2/messages/read") { r ->
            if (r.param("receiverType") == "COMPANION") return@post SameCityStaffRoutes.readGroup(r)
            val uid = r.me().id
            val other = r.long("senderId")
            r.store.filter("messages") { it.l("toId") == uid && it.l("fromId") == other }.forEach { it.addProperty("isRead", true) }
            null
        }
    )

    /** The app's names of the post kinds (post dtype or comment targetType) in interaction types: TOPIC, ARTICLE, EXH_EVA ... */
    private fun kind(type: String) = if (type == "evaluation") "EXH_EVA" else type.uppercase()

    /** A post as Interact.Target: its text, first picture and author. */
    private fun postTarget(r: Req, p: JsonObject?): JsonObject? = p?.takeUnless { it.b("isDel") }?.let {
        val picId = it.get("pics")?.takeIf { e -> e.isJsonArray && e.asJsonArray.size() > 0 }?.asJsonArray?.get(0)?.asJsonObject?.s("id")
                ?: it.s("mainPicId")?.takeIf { id -> id.isNotEmpty() }
        val pic = picId?.let { id -> obj("id" to id, "filePath" to (r.store.get("uploads", id.toLongOrNull())?.s("url") ?: id)) }
        obj("id" to it.id, "content" to (it.s("content")?.takeIf { c -> c.isNotEmpty() } ?: it.s("title")), "pic" to pic,
            "user" to Views.user(r.store, r.store.get("users", it.l("authorId")), r.userId))
    }

    /** A comment as Interact.Target: its text and writer, the post it is on (subject) and the comment it answers (father). */
    private fun commentTarget(r: Req, c: JsonObject?): JsonObject? = c?.takeUnless { it.b("isDel") }?.let {
        val subject = postTarget(r, r.store.get("posts", it.l("targetId"))) ?: return null
        obj("id" to it.id, "content" to it.s("content"), "user" to Views.user(r.store, r.store.get("users", it.l("userId")), r.userId),
            "subject" to subject, "father" to r.store.get("comments", it.l("fatherId"))?.let { f ->
                obj("id" to f.id, "content" to f.s("content"), "user" to Views.user(r.store, r.store.get("users", f.l("userId")), r.userId)) })
    }

    /** One interaction: the row's user (userId) did [type] on [target]. */
    private fun interact(r: Req, row: JsonObject, type: String, target: JsonObject?) = obj("id" to row.id, "type" to nameLabel(type),
            "momentCreatedDate" to row.s("createdDate"), "fromBzuser" to Views.user(r.store, r.store.get("users", row.l("userId")), r.userId),
            "toBzuserId" to r.userId, "target" to target)

    /** The artist (or staff) request {requestId} to a landmark the signed-in user owns (landmark "ownerId"). */
    private fun ownRequest(r: Req, table: String = "artistRequests"): JsonObject {
        val req = r.store.require(table, r.long("requestId"))
        if (r.store.get("landmarks", req.l("landmarkId"))?.l("ownerId") != r.me().id) throw ApiException("403", "无权审核")
        return req
    }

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
        r.store.get("uploads", m.l("picId"))?.let { add("pic", obj("id" to it.id.toString(), "filePath" to it.s("url"), "url" to it.s("url"))) }
        r.store.get("posts", m.l("artworkId"))?.let { add("artwork", Views.post(r.store, it, r.userId)) }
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
