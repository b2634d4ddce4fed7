// Part of the backend replacement (stubs/server): companion group chats and a landmark's staff and artist requests.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * Tables: "groupMessages" (companionId, fromId, content, type), "groupReads" (companionId, userId, upToId),
 * "staffRequests" (landmarkId, staffId, phone, reason, status WAIT, PASS or REFUSED), "artistRequests" (landmarkId,
 * artistId, phone, exhibitionName, exhibitionStartDate, exhibitionEndDate, status). A passed request makes its user
 * a staff member or an artist of the landmark.
 */
object SameCityStaffRoutes : Routes {
    override val routes = listOf(
        post("v1/landmarks/{id}/staff_requests") { r ->
            val me = r.me().id
            val l = r.store.require("landmarks", r.id)
            if (request(r, "staffRequests", "staffId", l.id, me, "WAIT") != null) throw ApiException("1", "你已有一个工作人员申请正在审核中")
            if (request(r, "staffRequests", "staffId", l.id, me, "PASS") != null) throw ApiException("1", "你已是工作人员")
            r.store.insert("staffRequests", obj("landmarkId" to l.id, "staffId" to me, "phone" to r.str("phone"), "reason" to r.str("reason"),
                    "status" to nameLabel("WAIT", "审核中")))
            null
        },
        // only a user certified by real name may ask to be one of the landmark's artists
        post("v1/landmarks/{id}/artist_requests") { r ->
            val me = r.me()
            val l = r.store.require("landmarks", r.id)
            if (me.nameOf("cert") != "CERTED") throw ApiException("1", "请先实名认证")
            if (request(r, "artistRequests", "artistId", l.id, me.id, "WAIT") != null) throw ApiException("1", "你已有一个艺术家认证正在审核中")
            val req = r.store.insert("artistRequests", obj("landmarkId" to l.id, "artistId" to me.id, "phone" to r.str("phone"),
                    "exhibitionName" to r.str("exhibitionName"), "exhibitionStartDate" to r.str("exhibitionStartDate"),
                    "exhibitionEndDate" to r.str("exhibitionEndDate"), "status" to nameLabel("WAIT", "审核中")))
            // the landmark's owner is told, and audits the request from the notice
            l.l("ownerId")?.let { owner -> r.store.insert("notices", obj("userId" to owner, "type" to nameLabel("SYSTEM"),
                    "targetType" to nameLabel("ARTIST_REQUEST"), "target" to obj("id" to req.id), "title" to "入驻申请",
                    "content" to "${me.s("nickname")}申请在${l.s("name")}办展", "isRead" to false)) }
            null
        },
        // the landmark's staff and artists (passed requests) and its lighters, most check-ins first, as "point"
        get("v1/landmarks/{id}/staffs", "User") { r -> passed(r, r.store.require("landmarks", r.id).id, "staffRequests", "staffId") },
        get("v1/landmarks/{id}/artists", "User") { r -> passed(r, r.store.require("landmarks", r.id).id, "artistRequests", "artistId") },
        get("v1/landmarks/{id}/lights", "User") { r ->
            val l = r.store.require("landmarks", r.id)
            r.page(r.store.filter("landmarkSigns") { it.l("landmarkId") == l.id }.groupBy { it.l("userId") }.entries.sortedByDescending { it.value.size }
                    .mapNotNull { (uid, signs) -> Views.user(r.store, r.store.get("users", uid), r.userId)?.apply { addProperty("point", signs.size) } })
        }
    )

    /** The signed-in user's part in the landmark, added to its view: check-ins, staff and artist requests, staff and artists. */
    fun addRoles(r: Req, l: JsonObject, view: JsonObject) {
        val me = r.userId
        fun users(table: String, key: String) = passed(r, l.id, table, key)
        view.add("staffs", arr(users("staffRequests", "staffId")))
        view.add("artists", arr(users("artistRequests", "artistId")))
        view.addProperty("isStaff", request(r, "staffRequests", "staffId", l.id, me, "PASS") != null)
        view.addProperty("isArtist", request(r, "artistRequests", "artistId", l.id, me, "PASS") != null)
        view.addProperty("mySignCount", r.store.count("landmarkSigns") { it.l("landmarkId") == l.id && it.l("userId") == me })
        view.add("staffRequest", json(latest(r, "staffRequests", "staffId", l.id, me)))
        view.add("artistRequest", json(latest(r, "artistRequests", "artistId", l.id, me)))
    }

    /** Users of the landmark's requests in [table] that passed, by the user id in [key]. */
    private fun passed(r: Req, landmarkId: Long, table: String, key: String) = r.store.filter(table) { it.l("landmarkId") == landmarkId && it.nameOf("status") == "PASS" }
            .mapNotNull { Views.user(r.store, r.store.get("users", it.l(key)), r.userId) }

    private fun request(r: Req, table: String, key: String, landmarkId: Long, userId: Long?, status: String) =
            r.store.find(table) { it.l("landmarkId") == landmarkId && it.l(key) == userId && it.nameOf("status") == status }

    private fun latest(r: Req, table: String, key: String, landmarkId: Long, userId: Long?) =
            r.store.filter(table) { it.l("landmarkId") == landmarkId && it.l(key) == userId }.maxByOrNull { it.id }

    // ---- the group chat of a companion post (receiverType COMPANION of v2/messages): its creator and joined members ----

    /** Messages of the group {otherId}: direction 0 = older than startId (or the latest), 1 = newer; newest first. */
    fun groupMessages(r: Req): JsonObject {
        val c = group(r, r.long("otherId"))
        val start = r.long("startId")
        val size = r.int("size") ?: 3
        val all = r.store.filter("groupMessages") { it.l("companionId") == c.id }
        val page = if (r.int("direction") == 1) all.filter { start == null || it.id > start }.sortedBy { it.id }.take(size).reversed()
                   else all.filter { start == null || it.id < start }.sortedByDescending { it.id }.take(size)
        val creator = r.store.get("users", c.l("userId"))
        return obj("content" to page.map { chat(r, it) }, "hasNext" to (page.size == size), "page" to 0,
                "companionCreator" to obj("id" to c.l("userId"), "nickname" to (creator?.s("nickname") ?: ""), "avatarId" to (creator?.s("avatarId") ?: "")),
                "companionUserCount" to 1 + r.store.count("companionJoins") { it.l("companionId") == c.id && it.nameOf("joinState") == "SUCCEED" },
                "companionState" to c.get("workingState"), "exhibitionName" to r.store.get("exhibitions", c.l("exhibitionId"))?.s("name"))
    }

    fun sendGroupText(r: Req): JsonObject {
        val c = group(r, r.long("receiverId"))
        return chat(r, r.store.insert("groupMessages", obj("companionId" to c.id, "fromId" to r.me().id, "content" to r.str("content"),
                "type" to nameLabel("TEXT", "文本"))))
    }

    /** The member read the group up to its latest message. */
    fun readGroup(r: Req): Any? {
        val c = group(r, r.long("receiverId"))
        val me = r.me().id
        r.store.remove("groupReads") { it.l("companionId") == c.id && it.l("userId") == me }
        r.store.insert("groupReads", obj("companionId" to c.id, "userId" to me,
                "upToId" to r.store.filter("groupMessages") { it.l("companionId") == c.id }.maxOfOrNull { it.id }))
        return null
    }

    /** The groups of the companion posts the user created or joined, as conversations of the message center (id: the latest message's). */
    fun groups(r: Req, uid: Long): List<JsonObject> = r.store.filter("companions") { c -> !c.b("deleted") && (c.l("userId") == uid ||
            r.store.count("companionJoins") { it.l("companionId") == c.id && it.l("userId") == uid && it.nameOf("joinState") == "SUCCEED" } > 0) }.map { c ->
        val last = r.store.filter("groupMessages") { it.l("companionId") == c.id }.maxByOrNull { it.id }
        val read = r.store.find("groupReads") { it.l("companionId") == c.id && it.l("userId") == uid }?.l("upToId") ?: 0L
        val name = r.store.get("exhibitions", c.l("exhibitionId"))?.s("name") ?: c.s("description")
        obj("id" to (last?.id ?: c.id), "meId" to uid, "otherId" to c.id, "otherName" to name, "otherType" to nameLabel("COMPANION"),
            "content" to (last?.s("content") ?: ""), "sendTime" to (last ?: c).s("createdDate"), "createdDate" to (last ?: c).s("createdDate"),
            "isRead" to (last == null || last.l("fromId") == uid || read >= last.id), "companionState" to c.get("workingState"),
            "other" to obj("id" to c.id, "name" to name))
    }

    /** The companion post whose group the signed-in user belongs to (creator or joined member). */
    private fun group(r: Req, id: Long?): JsonObject {
        val c = r.store.get("companions", id)?.takeUnless { it.b("deleted") } ?: throw ApiException("404", "群聊不存在")
        val me = r.me().id
        if (c.l("userId") != me && r.store.count("companionJoins") { it.l("companionId") == c.id && it.l("userId") == me && it.nameOf("joinState") == "SUCCEED" } == 0)
            throw ApiException("403", "你不在该群聊中")
        return c
    }

    private fun chat(r: Req, m: JsonObject) = m.copy().apply {
        addProperty("senderId", m.l("fromId"))
        addProperty("receiverId", m.l("companionId"))
        addProperty("sendTime", m.s("createdDate"))
        add("sender", json(r.store.get("users", m.l("fromId"))))
    }
}
