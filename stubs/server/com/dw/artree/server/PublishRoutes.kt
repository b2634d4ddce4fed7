// Part of the backend replacement (stubs/server): routes of the publishing topics, articles, videos.
package com.dw.artree.server

import com.google.gson.JsonObject

object PublishRoutes : Routes {
    override val routes = listOf(
        get("v1/topic_categories", "Category") { r -> r.store.table("topicCategories").toList() },
        get("v1/homeplates/mix", "HomePlates") { r ->
            r.store.filter("homePlates") { !it.b("deleted") }.sortedBy { it.l("ordinal") ?: 0 }
        },
        // tags of a plate (hideNoUse: only tags some post uses), by name part, and a new tag
        get("v1/tags", "Tag") { r ->
            val plate = r.long("plateId")
            r.store.filter("tags") { t -> (plate == null || t.l("plateId") == plate) &&
                    (r.bool("hideNoUse") != true || r.store.count("posts") { it.l("tagId") == t.id } > 0) }
        },
        get("v1/tags/associate", "Tag") { r ->
            val name = r.str("name")
            r.store.filter("tags") { it.l("plateId") == r.long("plateId") && (it.s("name") ?: "").contains(name) }
        },
        post("v1/tags", "Tag") { r ->
            val name = r.str("name")
            r.store.find("tags") { it.l("plateId") == r.long("plateId") && it.s("name") == name }
                    ?: r.store.insert("tags", obj("name" to name, "plateId" to r.long("plateId"), "userId" to r.me().id))
        },
        // users the given user and they follow both ways ("name": whose nickname holds it)
        get("v1/follows/{userId}/friends", "User") { r ->
            val uid = r.long("userId")
            val followees = r.store.filter("follows") { it.l("followerId") == uid }.mapNotNull { it.l("followeeId") }.toSet()
            val fans = r.store.filter("follows") { it.l("followeeId") == uid }.mapNotNull { it.l("followerId") }.toSet()
            r.page((followees intersect fans).mapNotNull { Views.user(r.store, r.store.get("users", it), r.userId) }
                    .filter { (it.s("nickname") ?: "").contains(r.param("name") ?: "") })
        },
        get("v2/exhibitions/article_recommend", "Exhibition") { r ->
            r.store.filter("exhibitions") { true }.take(10).map { Views.exhibition(r.store, it, r.userId) }
        },
        get("v2/exhibitions/associate", "Exhibition") { r ->
            val name = r.str("name")
            r.store.filter("exhibitions") { (it.s("name") ?: "").contains(name) }.map { Views.exhibition(r.store, it, r.userId) }
        },

        post("v1/topics") { r -> publish(r, "topic", obj("content" to r.str("content"), "plateId" to r.long("plateId"),
                "tagId" to r.long("tagId"), "categoryId" to r.long("categoryId"), "location" to r.param("location"),
                "lat" to r.double("lat"), "lng" to r.double("lng"), "pics" to pics(r, r.param("pics")))); null },
        // the article draft: one per user
        get("v2/articles/draft", "Article") { r -> r.store.find("articleDrafts") { it.l("authorId") == r.me().id } },
        post("v2/articles/draft") { r ->
            val me = r.me()
            r.store.remove("articleDrafts") { it.l("authorId") == me.id }
            r.store.insert("articleDrafts", obj("authorId" to me.id, "coverId" to r.param("coverId"), "title" to r.param("title"),
                    "content" to r.param("content"), "exhibitions" to exhibitions(r)))
            null
        },
        post("v2/articles") { r ->
            publish(r, "article", obj("coverId" to r.str("coverId"), "mainPicId" to r.str("coverId"), "plateId" to r.long("plateId"),
                    "title" to r.str("title"), "content" to r.str("content"), "exhibitions" to exhibitions(r)))
            r.store.remove("articleDrafts") { it.l("authorId") == r.me().id }
            null
        },
        post("v1/upload/video", "Video") { r ->
            val file = r.files["Filedata"] ?: throw ApiException("1", "没有文件")
            val meta = r.server.saveUpload(file, r.me().id)
            obj("fileName" to file.fileName, "filePath" to meta.s("url"), "fileSize" to file.bytes.size)
        },
        post("v1/videos") { r -> publish(r, "video", obj("content" to r.str("content"), "coverId" to r.str("coverId"),
                "mainPicId" to r.str("coverId"), "duration" to r.long("duration"), "videosource" to r.str("videosource"),
                "resolution" to r.param("resolution"), "plateId" to r.long("plateId"), "tagId" to r.long("tagId"),
                "location" to r.param("location"), "lat" to r.double("lat"), "lng" to r.double("lng"))); null },
        // the web publisher's QR code: the scanning user allows the code's login
        post("v1/qr_code/auth/allow") { r ->
            r.store.insert("qrCodeLogins", obj("code" to r.str("code"), "userId" to r.me().id,
                    "targetType" to r.param("targetType"), "targetData" to r.param("targetData"), "createdDate" to Store.now()))
            null
        }
    )

    private fun publish(r: Req, dtype: String, post: JsonObject): JsonObject {
        post.addProperty("dtype", dtype)
        post.addProperty("authorId", r.me().id)
        post.addProperty("createdDate", Store.now())
        post.addProperty("momentCreatedDate", Store.now())
        r.store.get("tags", post.l("tagId"))?.let { post.add("tag", obj("id" to it.id, "name" to it.s("name"))) }
        return r.store.insert("posts", post)
    }

    /** Uploaded pictures by their ids ("1,2"), as model.Pic. */
    fun pics(r: Req, ids: String?) = (ids ?: "").split(',').mapNotNull { it.trim().toLongOrNull() }
            .mapNotNull { r.store.get("uploads", it) }.map { obj("id" to it.id.toString(), "url" to it.s("url")) }

    private fun exhibitions(r: Req) = (r.param("exhibitionIds") ?: "").split(',').mapNotNull { it.trim().toLongOrNull() }
            .mapNotNull { r.store.get("exhibitions", it) }.map { Views.exhibition(r.store, it, r.userId) }
}
