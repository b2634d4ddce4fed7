// Part of the backend replacement (stubs/server): routes of the community tab (tab 0) and reading content.
package com.dw.artree.server

import com.google.gson.JsonObject

object CommunityRoutes : Routes {
    override val routes get() = feedRoutes + detailRoutes + browseRoutes

    private val feedRoutes = listOf(
        // home plates (topics, articles, videos ...) by ordinal; targetType narrows to one kind
        get("v1/homeplates", "HomePlates") { r ->
            val type = r.param("targetType")
            r.store.filter("homePlates") { !it.b("deleted") && (type == null || it.s("types") == type) }.sortedBy { it.l("ordinal") ?: 0 }
        },
        // recommended posts, weight first; "time" pins the list to the posts that existed at the first page
        get("v2/index/recommends", "HomeRecommend") { r ->
            val time = r.param("time")?.takeIf { it.isNotEmpty() } ?: Store.now()
            val list = posts(r) { it.b("recommend") && (it.s("createdDate") ?: "") <= time }
                    .sortedWith(compareByDescending<JsonObject> { it.l("recommendWeight") ?: 0L }.thenByDescending { it.s("createdDate") })
            r.page(list.map { Views.post(r.store, it, r.userId) }, obj("time" to time))
        },
        // newest posts, of one author if given
        get("v2/index/newests", "HomeRecommend") { r ->
            val author = r.long("authorId")
            r.page(posts(r) { author == null || it.l("authorId") == author }.sortedByDescending { it.s("createdDate") }
                    .map { Views.post(r.store, it, r.userId) })
        },

        // follow tab: 1 if the user follows anyone (then the followed users' posts), else 0 (recommended posts)
        get("v2/index/hasfollows") { r -> if (followees(r).isEmpty()) 0 else 1 },
        get("v2/index/follows", "Follow") { r ->
            val followees = followees(r)
            r.page(posts(r) { it.l("authorId") in followees }.sortedByDescending { it.s("createdDate") }.map { Views.post(r.store, it, r.userId) })
        },
        get("v2/index/recommend_follows", "Follow") { r ->
            val time = r.param("time")?.takeIf { it.isNotEmpty() } ?: Store.now()
            r.page(posts(r) { it.b("recommend") && it.l("authorId") != r.userId && (it.s("createdDate") ?: "") <= time }
                    .sortedByDescending { it.s("createdDate") }.map { Views.post(r.store, it, r.userId) }, obj("time" to time))
        },
        // artists the user does not follow yet, most followed first
        get("v2/index/recommend_artists", "RecommendUsersInfo") { r ->
            val followees = followees(r)
            r.store.filter("users") { it.b("isArtist") && it.id != r.userId && it.id !in followees }.map { u ->
                obj("id" to u.id, "nickname" to u.s("nickname"), "avatarId" to u.s("avatarId"), "isFollow" to false,
                    "fanCount" to r.store.count("follows") { it.l("followeeId") == u.id },
                    "followCount" to r.store.count("follows") { it.l("followerId") == u.id })
            }.sortedByDescending { it.l("fanCount") }.take(10)
        }
    )

    /**
     * Reading a post and talking about it (topics, articles, artworks, exhibition reviews,
     * videos): detail, comments (table "comments": userId, targetType, targetId, fatherId, content),
     * likes of posts and of comments (table "likes": targetType "topic" or "topic_comment" ...), collects,
     * deletion and likers. [path] of the post, [comments] of its comments, the comments' query parameter
     * naming the post, and the post's dtype.
     */
    private fun postRoutes(path: String, comments: String, param: String, type: String, shape: String) = listOf(
        get("$path/{id}", shape) { r -> detail(r, type) },
        post("$path/{id}/like") { r -> like(r, type, r.id); null },
        delete("$path/{id}") { r -> deletePost(r, type) },
        get(comments, "Comment") { r ->
            val id = r.long(param) ?: throw ApiException("1", "缺少参数 $param")
            r.page(r.store.filter("comments") { it.s("targetType") == type && it.l("targetId") == id && !it.b("isDel") }
                    .sortedByDescending { it.id }.map { comment(r, it) })
        },
        post(comments, "Comment") { r ->
            val id = r.long(param) ?: throw ApiException("1", "缺少参数 $param")
            post(r, type, id)
            val content = r.str("content")
            comment(r, r.store.insert("comments", obj("userId" to r.me().id, "targetType" to type, "targetId" to id,
                    "fatherId" to r.long("fatherId"), "content" to content)))
        },
        // the all-reviews list likes a review through this path with the review's id (ids are unique across tables)
        post("$comments/{id}/like") { r -> if (r.store.get("comments", r.id) != null) like(r, type + "_comment", r.id) else like(r, type, post(r, type).id); null },
        delete("$comments/{id}") { r ->
            val c = r.store.require("comments", r.id)
            val me = r.me().id
            if (c.l("userId") != me && r.store.get("posts", c.l("targetId"))?.l("authorId") != me)
                throw ApiException("403", "只能删除自己的评论")
            c.addProperty("isDel", true); null
        }
    )

    /** The post of this type named by {id} (or [id]), not deleted. */
    private fun post(r: Req, type: String, id: Long = r.id): JsonObject =
            r.store.find("posts") { it.id == id && it.s("dtype") == type && !it.b("isDel") } ?: throw ApiException("404", "内容不存在")

    private fun detail(r: Req, type: String): JsonObject = Views.post(r.store, post(r, type), r.userId).apply {
        if (type == "article") addProperty("pageUrl", r.server.baseUrl + "pages/articles/$id")   // its body, served below
        val likers = r.store.filter("likes") { it.s("targetType") == type && it.l("targetId") == id }.sortedByDescending { it.id }
        add("latestLikeAuthors", arr(likers.take(8).mapNotNull { Views.user(r.store, r.store.get("users", it.l("userId")), r.userId) }))
    }

    private fun deletePost(r: Req, type: String): Any? {
        val p = post(r, type)
        if (p.l("authorId") != r.me().id) throw ApiException("403", "只能删除自己的内容")
        p.addProperty("isDel", true)
        return null
    }

    private fun resave(r: Req, type: String): Any? {
        val p = post(r, type)
        if (p.l("authorId") != r.me().id) throw ApiException("403", "只能编辑自己的内容")
        p.addProperty("content", r.str("content"))
        p.addProperty("lastModifiedDate", Store.now())
        return null
    }

    /** The form's fields replace the stored ones; pics ("id1, id2") as the posts' picture objects, sell as name and label. */
    private fun editArtwork(r: Req): JsonObject {
        val p = post(r, "artwork")
        if (p.l("authorId") != r.me().id) throw ApiException("403", "只能编辑自己的内容")
        listOf("name", "authorName", "mainPicId", "certNo", "intro").forEach { f -> r.param(f)?.let { p.addProperty(f, it) } }
        listOf("landmarkId", "collectionId", "categoryId", "w", "l", "h", "price", "creatingYear", "editionCount", "editionNo")
                .forEach { f -> r.long(f)?.let { p.addProperty(f, it) } }
        listOf("hasCert", "mine").forEach { f -> r.bool(f)?.let { p.addProperty(f, it) } }
        r.param("pics")?.let { s -> p.add("pics", arr(s.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { obj("id" to it) })) }
        r.param("sell")?.let { p.add("sell", nameLabel(it, if (it == "SELL") "出售" else "不出售")) }
        p.addProperty("lastModifiedDate", Store.now())
        return Views.post(r.store, p, r.userId)
    }

    /** Likes (like=true, the default) or takes the like back; one like per user and target. */
    private fun like(r: Req, type: String, id: Long) {
        val me = r.me().id
        r.store.remove("likes") { it.s("targetType") == type && it.l("targetId") == id && it.l("userId") == me }
        if (r.bool("like") != false) r.store.insert("likes", obj("userId" to me, "targetType" to type, "targetId" to id))
    }

    private fun comment(r: Req, c: JsonObject): JsonObject = c.copy().apply {
        add("author", json(Views.user(r.store, r.store.get("users", c.l("userId")), r.userId)))
        addProperty("momentCreatedDate", c.s("createdDate"))
        val type = c.s("targetType") + "_comment"
        addProperty("likeCount", Views.likes(r.store, type, c.id))
        addProperty("isLike", Views.liked(r.store, type, c.id, r.userId))
        addProperty("commentCount", r.store.count("comments") { it.l("fatherId") == c.id && !it.b("isDel") })
        r.store.get("comments", c.l("fatherId"))?.let { f ->
            add("father", f.copy().apply { add("author", json(Views.user(r.store, r.store.get("users", f.l("userId")), r.userId))) })
        }
    }

    /** The app's collect target types (TOPIC, ARTICLE, VIDEO, ARTWORK, EVALUATION ...) as post dtypes. */
    private fun collectType(r: Req) = r.str("targetType").lowercase().let { if (it.endsWith("evaluation")) "evaluation" else it }

    private val detailRoutes = postRoutes("v1/topics", "v1/topic_comments", "topicId", "topic", "TopicDetail") +
            postRoutes("v2/articles", "v1/article_comments", "articleId", "article", "ArticleDetail") +
            postRoutes("v1/artworks", "v1/artwork_comments", "artworkId", "artwork", "ArtworkReviewDetail") +
            postRoutes("v1/exhibition_evaluations", "v1/landmark_evaluation_comments", "evaluationId", "evaluation", "ExhibitionReviewDetail") +
            postRoutes("v1/videos", "v1/video_comments", "videoId", "video", "VideoDetail") + listOf(
        // the author edits the text of a topic or review
        post("v1/topics/{id}/resave") { r -> resave(r, "topic") },
        post("v1/exhibition_evaluations/{id}/resave") { r -> resave(r, "evaluation") },
        // the owner saves an edited artwork
        post("v1/artworks/{id}", "Artwork") { r -> editArtwork(r) },
        // an article's body as an HTML page (the detail's pageUrl, shown in a WebView)
        get("pages/articles/{id}") { r -> "<html><head><meta charset=\"utf-8\"></head><body>${post(r, "article").s("content") ?: ""}</body></html>" },
        // the exhibition review screen deletes through the landmark reviews' path
        delete("v1/landmark_evaluations/{id}") { r -> deletePost(r, "evaluation") },
        // collect or un-collect a post (table "collects": userId, targetType, targetId, plateId)
        post("v2/collects", "CollectModel") { r ->
            val me = r.me().id
            val type = collectType(r)
            val id = r.str("targetId").toLong()
            r.store.remove("collects") { it.l("userId") == me && it.s("targetType") == type && it.l("targetId") == id }
            r.store.insert("collects", obj("userId" to me, "targetType" to type, "targetId" to id, "plateId" to r.long("plateId")))
            val n = r.store.count("collects") { it.l("userId") == me }
            obj("totalElement" to n, "page" to 0, "size" to n, "hasContent" to (n > 0))
        },
        delete("v2/collects") { r ->
            val me = r.me().id
            val type = collectType(r)
            val id = r.str("targetId").toLong()
            r.store.remove("collects") { it.l("userId") == me && it.s("targetType") == type && it.l("targetId") == id }; null
        },
        // who liked a post: type LIKE_TOPIC, LIKE_ARTICLE, LIKE_VIDEO, LIKE_ARTWORK, LIKE_EXH_EVA or LIKE_LANDMARK_EVA
        get("v1/likes", "User") { r ->
            val type = when (val t = r.str("type").removePrefix("LIKE_")) { "EXH_EVA", "LANDMARK_EVA" -> "evaluation"; else -> t.lowercase() }
            val id = r.long("objId")
            r.page(r.store.filter("likes") { it.s("targetType") == type && it.l("targetId") == id }.sortedByDescending { it.id }
                    .mapNotNull { Views.user(r.store, r.store.get("users", it.l("userId")), r.userId) })
        }
    )

    /** Posts of one dtype (or all), in a plate if asked, newest or most liked first, pinned to "time". */
    private fun dynamics(r: Req, type: String?, plate: Long?): JsonObject {
        val time = r.param("time")?.takeIf { it.isNotEmpty() } ?: Store.now()
        val tag = r.long("tagId")
        val author = r.long("authorId")?.takeIf { it > 0 }
        var list = posts(r) { (type == null || it.s("dtype") == type) && (plate == null || it.l("plateId") == plate) &&
                (tag == null || it.l("tagId") == tag) && (author == null || it.l("authorId") == author) && (it.s("createdDate") ?: "") <= time }
                .sortedByDescending { it.s("createdDate") }
        if (r.param("sortType") == "HOTTEST") list = list.sortedByDescending { Views.likes(r.store, it.s("dtype") ?: "", it.id) }
        return r.page(list.map { Views.post(r.store, it, r.userId) }, obj("time" to time))
    }

    /** Posts of one dtype whose text holds the keyword, newest first. */
    private fun search(r: Req, type: String): JsonObject {
        val k = r.param("keyword") ?: ""
        return r.page(posts(r) { it.s("dtype") == type && listOf("title", "name", "content").any { f -> it.s(f)?.contains(k) == true } }
                .sortedByDescending { it.s("createdDate") }.map { Views.post(r.store, it, r.userId) })
    }

    private val browseRoutes = listOf(
        // the plates' feeds: "videos", "articles", "topics" ... name the dtype
        get("v1/dynamics/videos", "HomeRecommend") { r -> dynamics(r, "video", r.long("filterPlateId")) },
        get("v1/dynamics/articles", "HomeRecommend") { r -> dynamics(r, "article", r.long("filterPlateId")) },
        get("v1/dynamics/{plate}", "HomeRecommend") { r -> dynamics(r, r.str("plate").removeSuffix("s"), r.long("filterPlateId")) },
        get("v1/dynamics", "HomeRecommend") { r -> dynamics(r, null, r.long("plateId")) },
        // tags (table "tags": name, plateId)
        get("v1/tags", "Tag") { r ->
            val plate = r.long("plateId")
            r.store.filter("tags") { plate == null || it.l("plateId") == null || it.l("plateId") == plate }
                    .filter { r.bool("hideNoUse") != true || r.store.count("posts") { p -> p.l("tagId") == it.id } > 0 }
        },
        // more artists to follow: artists with their latest posts
        get("v2/index/artists", "RecommendFollowMore") { r ->
            val followees = followees(r)
            r.page(r.store.filter("users") { it.b("isArtist") && it.id != r.userId && it.id !in followees }.map { u ->
                val mine = posts(r) { it.l("authorId") == u.id }.sortedByDescending { it.s("createdDate") }
                obj("user" to Views.user(r.store, u, r.userId), "dynamicCount" to mine.size,
                    "dynamices" to arr(mine.take(3).map { Views.post(r.store, it, r.userId) }))
            })
        },
        // search: hot words (table "hotWords": word, type), suggestions and results
        get("v2/index/hotwords") { r ->
            val type = r.param("type")
            r.store.filter("hotWords") { type == null || it.s("type") == null || it.s("type") == type }.mapNotNull { it.s("word") }
        },
        get("v1/dynamics/associate", "AssociateBean") { r ->
            val k = r.str("keyword")
            r.store.filter("users") { it.s("nickname")?.contains(k) == true }.map {
                obj("id" to it.id, "nickname" to it.s("nickname"), "avatarId" to it.s("avatarId"), "type" to nameLabel("USER"), "typeView" to 1)
            } + posts(r) { it.s("dtype") == "topic" && it.s("content")?.contains(k) == true }.map {
                obj("id" to it.id, "content" to it.s("content"), "type" to nameLabel("TOPIC"), "plateId" to it.l("plateId"),
                    "commentCount" to Views.comments(r.store, "topic", it.id), "typeView" to 2)
            } + r.store.filter("exhibitions") { it.s("name")?.contains(k) == true }.map {
                obj("id" to it.id, "name" to it.s("name"), "type" to nameLabel("EXHIBITION"), "typeView" to 3)
            }
        },
        get("v1/users", "SearchUser") { r ->
            val k = r.param("nickname") ?: ""
            r.page(r.store.filter("users") { it.s("nickname")?.contains(k) == true }.mapNotNull { Views.user(r.store, it, r.userId) })
        },
        get("v1/topics", "HomeRecommend") { r ->
            val tag = r.long("tagId")
            if (r.param("keyword") != null) search(r, "topic")
            else r.page(posts(r) { it.s("dtype") == "topic" && (tag == null || it.l("tagId") == tag) }
                    .sortedByDescending { it.s("createdDate") }.map { Views.post(r.store, it, r.userId) })
        },
        get("v2/articles/search", "HomeRecommend") { r -> search(r, "article") },
        get("v1/videos/search", "HomeRecommend") { r -> search(r, "video") },
        get("v1/artworks/search", "SearchWorks") { r -> search(r, "artwork") },
        // reports: table "abuses" (userId, targetType, targetId, reason)
        post("v1/topics/{id}/abuse") { r -> abuse(r, "topic") },
        post("v1/articles/{id}/abuse") { r -> abuse(r, "article") },
        post("v1/artworks/{id}/abuse") { r -> abuse(r, "artwork") },
        post("v1/exhibition_evaluations/{id}/abuse") { r -> abuse(r, "evaluation") },
        post("v1/videos/{id}/abuse") { r -> abuse(r, "video") },
        post("v1/video_comments/{id}/abuse") { r -> abuse(r, "video_comment") }
    )

    private fun abuse(r: Req, type: String): Any? {
        r.store.insert("abuses", obj("userId" to r.me().id, "targetType" to type, "targetId" to r.id, "reason" to r.param("reason")))
        return null
    }

    private fun followees(r: Req) = r.store.filter("follows") { it.l("followerId") == r.userId }.mapNotNull { it.l("followeeId") }.toSet()

    /** Posts not deleted and not by users the current user has blacklisted. */
    fun posts(r: Req, pred: (JsonObject) -> Boolean): List<JsonObject> {
        val blocked = r.store.filter("blacklists") { it.l("userId") == r.userId }.mapNotNull { it.l("blackId") }.toSet()
        return r.store.filter("posts") { !it.b("isDel") && it.l("authorId") !in blocked && pred(it) }
    }
}
