// Part of the backend replacement (stubs/server): stored rows turned into the objects the app reads, counts computed from the store.
package com.dw.artree.server

import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit

/**
 * Relations are stored as ids (authorId, landmarkId, exhibitionId, userId ...); these views embed the related
 * objects and compute the counts and the current user's flags (isLike, isCollect, isFollow ...) from the
 * tables "likes", "collects", "comments", "follows" (followerId -> followeeId), "companionJoins".
 */
object Views {
    fun liked(s: Store, type: String, id: Long, me: Long?) =
            me != null && s.count("likes") { it.s("targetType") == type && it.l("targetId") == id && it.l("userId") == me } > 0

    fun likes(s: Store, type: String, id: Long) = s.count("likes") { it.s("targetType") == type && it.l("targetId") == id }

    fun collected(s: Store, type: String, id: Long, me: Long?) =
            me != null && s.count("collects") { it.s("targetType") == type && it.l("targetId") == id && it.l("userId") == me } > 0

    fun collects(s: Store, type: String, id: Long) = s.count("collects") { it.s("targetType") == type && it.l("targetId") == id }

    fun comments(s: Store, type: String, id: Long) = s.count("comments") { it.s("targetType") == type && it.l("targetId") == id }

    fun follows(s: Store, from: Long?, to: Long?) =
            from != null && to != null && s.count("follows") { it.l("followerId") == from && it.l("followeeId") == to } > 0

    /** Unread private messages and notices of the user. */
    fun unreadCount(s: Store, uid: Long) = s.count("messages") { it.l("toId") == uid && !it.b("isRead") } +
            s.count("notices") { it.l("userId") == uid && !it.b("isRead") }

    fun user(s: Store, u: JsonObject?, me: Long?): JsonObject? {
        u ?: return null
        val id = u.id
        return u.copy().apply {
            addProperty("fanCount", s.count("follows") { it.l("followeeId") == id })
            addProperty("artistCount", s.count("follows") { it.l("followerId") == id })
            addProperty("topicCount", s.count("posts") { it.l("authorId") == id && it.s("dtype") == "topic" })
            addProperty("articleCount", s.count("posts") { it.l("authorId") == id && it.s("dtype") == "article" })
            addProperty("companionCount", s.count("companionJoins") { it.l("userId") == id })
            addProperty("isFollow", follows(s, me, id))
            addProperty("isFollowMe", follows(s, id, me))
            addProperty("isMutual", follows(s, me, id) && follows(s, id, me))
        }
    }

    /** A post of table "posts" (dtype topic, article, video, artwork, evaluation) as model.HomeRecommend. */
    fun post(s: Store, p: JsonObject, me: Long?): JsonObject {
        val type = p.s("dtype") ?: "topic"
        val author = s.get("users", p.l("authorId"))
        return p.copy().apply {
            add("author", json(user(s, author, me)))
            addProperty("authorName", author?.s("nickname") ?: "")
            addProperty("likeCount", likes(s, type, p.id))
            addProperty("isLike", liked(s, type, p.id, me))
            addProperty("collectCount", collects(s, type, p.id))
            addProperty("isCollect", collected(s, type, p.id, me))
            addProperty("commentCount", comments(s, type, p.id))
            addProperty("isMine", me != null && p.l("authorId") == me)
            addProperty("opId", p.l("authorId"))
            if (type == "artwork") add("op", get("author"))          // an artwork's owner (its seller)
            s.get("tags", p.l("tagId"))?.let { add("tag", it) }
            s.get("homePlates", p.l("plateId"))?.let { add("homePlate", it) }
            s.get("exhibitions", p.l("exhibitionId"))?.let { add("exhibition", exhibition(s, it, me)) }
        }
    }

    fun landmark(s: Store, l: JsonObject, me: Long?): JsonObject = l.copy().apply {
        s.get("cities", l.l("cityId"))?.let { add("city", obj("id" to it.id, "name" to it.s("name"))) }
        // running exhibitions and activities (type ACTIVITY), reviews and their average scores
        val today = Store.now().take(10)
        val working = s.filter("exhibitions") { it.l("landmarkId") == l.id && !it.b("isDel") && (it.s("endDay") ?: "9999").take(10) >= today }
        addProperty("workingCount", working.size)
        addProperty("exhibitionCount", working.count { it.nameOf("type") != "ACTIVITY" })
        addProperty("activityCount", working.count { it.nameOf("type") == "ACTIVITY" })
        val reviews = s.filter("posts") { it.s("dtype") == "evaluation" && it.l("landmarkId") == l.id && !it.b("isDel") }
        addProperty("evaluationCount", reviews.size)
        val scores = listOf("surroundings", "service", "experience", "traffic", "facilities")
                .map { k -> k to (reviews.mapNotNull { it.s(k)?.toDoubleOrNull() }.average().takeUnless { it.isNaN() } ?: 0.0) }
        scores.forEach { (k, v) -> addProperty(k, v) }
        addProperty("score", scores.map { it.second }.average())
        addProperty("commentCount", comments(s, "landmark", l.id))
        addProperty("isCollect", collected(s, "landmark", l.id, me))
    }

    fun exhibition(s: Store, e: JsonObject, me: Long?): JsonObject = e.copy().apply {
        s.get("landmarks", e.l("landmarkId"))?.let { add("landmark", landmark(s, it, me)) }
        addProperty("likeCount", likes(s, "exhibition", e.id))
        addProperty("isLike", liked(s, "exhibition", e.id, me))
        addProperty("isCollect", collected(s, "exhibition", e.id, me))
        addProperty("commentCount", comments(s, "exhibition", e.id))
        addProperty("evaluationCount", s.count("posts") { it.s("dtype") == "evaluation" && it.l("exhibitionId") == e.id })
        addProperty("companionCount", s.count("companions") { it.l("exhibitionId") == e.id })
        Store.parseDate(e.s("endDay"))?.let {
            addProperty("expireDays", maxOf(0L, TimeUnit.MILLISECONDS.toDays(it.time - System.currentTimeMillis())))
        }
    }

    /** A row of table "companions" (userId, exhibitionId, description, date, personLimit ...) as model.CompanionsModel. */
    fun companion(s: Store, c: JsonObject, me: Long?): JsonObject = c.copy().apply {
        add("fromBzuser", json(user(s, s.get("users", c.l("userId")), me)))
        s.get("exhibitions", c.l("exhibitionId"))?.let { add("exhibition", exhibition(s, it, me)) }
        addProperty("joinerCount", s.count("companionJoins") { it.l("companionId") == c.id })
        addProperty("hasJoined", me != null && s.count("companionJoins") { it.l("companionId") == c.id && it.l("userId") == me } > 0)
        addProperty("isCollect", collected(s, "companion", c.id, me))
    }
}
