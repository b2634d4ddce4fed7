// Part of the backend replacement (stubs/server): routes of the old Java home feeds and details, under OldRoutes.BASE.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * The old home feeds (MainHomeHot/All/ExhFragment) and details (artwork, critique, exhibition review, likes list), in
 * the old models' shapes. An old artwork topic is a topic post with "artworkId" (a post of dtype "artwork"); a critique
 * is a topic with "origId" (its forwards are the topics quoting it); an exhibition review (landmark_comment) is a post
 * of dtype "evaluation" with an exhibitionId, its replies comments of targetType "evaluation". Likes: table "likes",
 * targetType "evaluation", "evaluation_comment" or "topic_comment".
 */
object OldFeedRoutes : Routes {
    override val routes = listOf(
        // every kind, newest first: topics under "topic", exhibition reviews under "landmark_comment"
        OldRoutes.old("timeline_all") { r -> OldRoutes.paged(r, "posts", r.store.filter("posts") { (it.s("dtype") == "topic" || isReview(it)) && !it.b("isDel") }
                .sortedByDescending { it.id }.map { p -> if (isReview(p)) obj("id" to p.id, "what" to 2, "landmark_comment" to review(r, p))
                    else obj("id" to p.id, "what" to 1, "topic" to OldRoutes.topic(r, p)) }) },
        OldRoutes.old("timeline_exhibition") { r -> OldRoutes.paged(r, "comments", r.store.filter("posts") { isReview(it) && !it.b("isDel") }
                .sortedByDescending { it.id }.map { review(r, it) }) },
        OldRoutes.old("landmark_comment") { r -> obj("landmark_comment" to review(r, reviewRow(r, r.long("id")))) },
        OldRoutes.old("add_landmark_comment_reply") { r ->
            val review = reviewRow(r, r.long("landmark_comment"))
            obj("landmark_comment_reply" to reply(r, r.store.insert("comments", obj("userId" to OldRoutes.me(r).id, "targetType" to "evaluation",
                    "targetId" to review.id, "fatherId" to r.long("father"), "content" to r.str("content"), "createdDate" to Store.now()))))
        },
        like("like_landmark_comment", "comment", "evaluation", true), like("unlike_landmark_comment", "comment", "evaluation", false),
        like("like_landmark_comment_reply", "reply", "evaluation_comment", true), like("unlike_landmark_comment_reply", "reply", "evaluation_comment", false),
        like("like_comment", "comment", "topic_comment", true), like("unlike_comment", "comment", "topic_comment", false),
        // who liked a topic (MainHomeListLikeFragment), newest first
        OldRoutes.old("list_like") { r -> OldRoutes.paged(r, "users", r.store.filter("likes") { it.s("targetType") == "topic" && it.l("targetId") == r.long("topic") }
                .sortedByDescending { it.id }.mapNotNull { r.store.get("users", it.l("userId")) }.map { OldRoutes.user(r, it) }) },
        // the critiques of a topic (MainHomeTopicCommentLongFragment)
        OldRoutes.old("list_forward") { r -> OldRoutes.paged(r, "forwards", forwards(r, r.long("topic")).map { OldRoutes.topic(r, it) }) },
        hide("hide_topic", "posts", "authorId"), hide("hide_landmark_comment", "posts", "authorId"),
        hide("hide_topic_comment", "comments", "userId"), hide("hide_landmark_comment_reply", "comments", "userId")
    )

    /** The artwork of an old topic (a post of dtype "artwork"), or id 0 for none. */
    fun artwork(r: Req, artworkId: Long?): JsonObject {
        val a = r.store.get("posts", artworkId)?.takeIf { it.s("dtype") == "artwork" } ?: return obj("id" to 0)
        return obj("id" to a.id, "name" to a.s("name"), "author_name" to a.s("authorName"), "author_id" to a.l("authorId"),
                "category" to obj("id" to a.o("category")?.l("id"), "name" to a.o("category")?.s("name")),
                "main_pic" to a.o("mainPic")?.s("id")?.let { r.server.baseUrl + "uploads/" + it }, "intro" to a.s("intro"),
                "l" to a.l("l"), "w" to a.l("w"), "h" to a.l("h"), "creating_year" to a.l("creatingYear"), "price" to a.l("price"),
                "sell" to when (a.nameOf("sell")) { "NOSELL" -> 2; "SELL" -> 3; else -> 1 })
    }

    /** Topics quoting this one (critiques), newest first. */
    fun forwards(r: Req, topicId: Long?) = r.store.filter("posts") { it.l("origId") == topicId && !it.b("isDel") }.sortedByDescending { it.id }

    private fun isReview(p: JsonObject) = p.s("dtype") == "evaluation" && p.l("exhibitionId") != null

    private fun reviewRow(r: Req, id: Long?) = r.store.get("posts", id)?.takeIf { it.s("dtype") == "evaluation" && !it.b("isDel") }
            ?: throw ApiException("404", "内容不存在")

    private fun likers(r: Req, type: String, id: Long) = r.store.filter("likes") { it.s("targetType") == type && it.l("targetId") == id }

    private fun liked(r: Req, likers: List<JsonObject>) = r.store.userIdByToken(r.param("key")).let { me -> likers.any { it.l("userId") == me } }

    /** An exhibition review as models.Comment: its exhibition with landmark and worthy share, likes and replies. */
    private fun review(r: Req, p: JsonObject): JsonObject {
        val likers = likers(r, "evaluation", p.id)
        val replies = r.store.filter("comments") { it.s("targetType") == "evaluation" && it.l("targetId") == p.id && !it.b("isDel") }.sortedByDescending { it.id }
        val pics = (p.get("pics")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject.s("id") } ?: p.s("pics")?.split(',') ?: emptyList())
                .filter { !it.isNullOrBlank() }.map { obj("id" to it!!.toLongOrNull(), "url" to r.server.baseUrl + "uploads/" + it) }
        return obj("id" to p.id, "content" to p.s("content"), "author" to r.store.get("users", p.l("authorId"))?.let { OldRoutes.user(r, it) },
                "exhibition" to exhibition(r, r.store.get("exhibitions", p.l("exhibitionId"))), "pics" to arr(pics),
                "main_pic" to pics.firstOrNull()?.s("url"), "post_time_friendly" to p.s("createdDate"), "location" to p.s("location"),
                "count_like" to likers.size, "i_like" to liked(r, likers), "reply_count" to replies.size, "replies" to arr(replies.map { reply(r, it) }),
                "list_like" to arr(likers.mapNotNull { r.store.get("users", it.l("userId")) }.map { OldRoutes.user(r, it) }))
    }

    private fun exhibition(r: Req, e: JsonObject?): JsonObject {
        val lm = r.store.get("landmarks", e?.l("landmarkId"))
        return obj("id" to (e?.id ?: 0), "name" to e?.s("name"), "description" to e?.s("description"), "start_day" to e?.s("startDay"),
                "end_day" to (e?.s("endDay") ?: ""), "main_pic" to e?.s("mainPicId")?.let { r.server.baseUrl + "uploads/" + it },
                "landmark" to obj("id" to (lm?.id ?: 0), "name" to lm?.s("name"), "address" to lm?.s("address"),
                        "city" to r.store.get("cities", lm?.l("cityId"))?.s("name")),
                "worthy" to obj("percent" to ((e?.s("worthy")?.toDoubleOrNull() ?: 0.0) * 100).toInt(),
                        "sum" to r.store.count("posts") { isReview(it) && it.l("exhibitionId") == e?.id }))
    }

    /** A reply to a review as models.Comment, with the reply it answers as "father". */
    private fun reply(r: Req, c: JsonObject): JsonObject {
        val likers = likers(r, "evaluation_comment", c.id)
        val father = r.store.get("comments", c.l("fatherId"))
        return obj("id" to c.id, "content" to c.s("content"), "author" to r.store.get("users", c.l("userId"))?.let { OldRoutes.user(r, it) },
                "post_time_friendly" to c.s("createdDate"), "count_like" to likers.size, "i_like" to liked(r, likers),
                "father" to (father?.let { f -> obj("id" to f.id, "content" to f.s("content"),
                        "author" to r.store.get("users", f.l("userId"))?.let { OldRoutes.user(r, it) }) } ?: obj("id" to 0)))
    }

    /** Likes or un-likes the review or comment named by the parameter. */
    private fun like(path: String, param: String, type: String, on: Boolean) = OldRoutes.old(path) { r ->
        val uid = OldRoutes.me(r).id
        val id = r.store.require(if (type == "evaluation") "posts" else "comments", r.long(param)).id
        r.store.remove("likes") { it.s("targetType") == type && it.l("targetId") == id && it.l("userId") == uid }
        if (on) r.store.insert("likes", obj("userId" to uid, "targetType" to type, "targetId" to id))
        obj()
    }

    /** Hides (deletes) the signed-in user's own post or comment. */
    private fun hide(path: String, table: String, owner: String) = OldRoutes.old(path) { r ->
        val row = r.store.require(table, r.long("id"))
        if (row.l(owner) != OldRoutes.me(r).id) throw ApiException("403", "无权操作")
        row.addProperty("isDel", true)
        obj()
    }
}
