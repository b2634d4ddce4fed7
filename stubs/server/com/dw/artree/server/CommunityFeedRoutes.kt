// Part of the backend replacement (stubs/server): routes of the community feeds not in CommunityRoutes.
package com.dw.artree.server

import com.google.gson.JsonObject

object CommunityFeedRoutes : Routes {
    override val routes get() = picTalkRoutes + shareRoutes

    /**
     * Pic-talk: table "pictalks" (title, subject, content, mainPicId, beginTime, endTime, prize, winnerPrize,
     * pastInterpretation, isClosed, winnerId, winnerEssay) and its essays (table "essays": pictalkId, userId, content),
     * liked through table "likes" (targetType "essay").
     */
    private val picTalkRoutes = listOf(
        get("v1/pictalks/latest", "PicTalk") { r ->
            picTalk(r, r.store.filter("pictalks") { true }.maxByOrNull { it.s("beginTime") ?: "" } ?: throw ApiException("404", "内容不存在"))
        },
        // past issues: the closed ones, newest first
        get("v1/pictalks/pasts", "PicTalk") { r ->
            r.page(r.store.filter("pictalks") { it.b("isClosed") }.sortedByDescending { it.s("beginTime") }.map { picTalk(r, it) })
        },
        get("v1/pictalks/{id}", "PicTalk") { r -> picTalk(r, r.store.require("pictalks", r.id)) },
        // essays, most liked first
        get("v1/pictalks/{id}/essays", "Comment") { r ->
            r.page(r.store.filter("essays") { it.l("pictalkId") == r.id }
                    .sortedWith(compareByDescending<JsonObject> { Views.likes(r.store, "essay", it.id) }.thenByDescending { it.id })
                    .map { essay(r, it) })
        },
        get("v1/pictalks/{id}/essays/my", "Comment") { r ->
            val me = r.me().id
            r.store.find("essays") { it.l("pictalkId") == r.id && it.l("userId") == me }?.let { essay(r, it) }
        },
        // one essay a user and issue, while the issue is open
        post("v1/pictalks/{id}/essays") { r ->
            val me = r.me().id
            val talk = r.store.require("pictalks", r.id)
            if (talk.b("isClosed")) throw ApiException("1", "本期已结束")
            if (r.store.count("essays") { it.l("pictalkId") == talk.id && it.l("userId") == me } > 0) throw ApiException("1", "每期只能发表一次")
            r.store.insert("essays", obj("pictalkId" to talk.id, "userId" to me, "content" to r.str("content")))
            null
        },
        post("v1/pictalks/{pictalkId}/essays/{essayId}/like") { r ->
            val me = r.me().id
            val essay = r.store.require("essays", r.long("essayId"))
            r.store.remove("likes") { it.s("targetType") == "essay" && it.l("targetId") == essay.id && it.l("userId") == me }
            if (r.bool("like") != false) r.store.insert("likes", obj("userId" to me, "targetType" to "essay", "targetId" to essay.id))
            null
        }
    )

    private fun picTalk(r: Req, t: JsonObject): JsonObject = t.copy().apply {
        addProperty("essayCount", r.store.count("essays") { it.l("pictalkId") == t.id })
        r.store.get("users", t.l("winnerId"))?.let { add("winner", Views.user(r.store, it, r.userId)) }
    }

    private fun essay(r: Req, e: JsonObject): JsonObject = e.copy().apply {
        add("author", json(Views.user(r.store, r.store.get("users", e.l("userId")), r.userId)))
        addProperty("momentCreatedDate", e.s("createdDate"))
        addProperty("likeCount", Views.likes(r.store, "essay", e.id))
        addProperty("isLike", Views.liked(r.store, "essay", e.id, r.userId))
    }

    /** A share from a feed counts for the user's share task: table "shares" (userId). */
    private val shareRoutes = listOf(
        get("v1/share/task") { r -> r.store.insert("shares", obj("userId" to r.me().id)); null }
    )
}
