// Part of the backend replacement (stubs/server): routes of the old Java screens' Volley API, base path cgi-bin/, all GET.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * The old API answers its fields at the top level beside error_code (200 is success) and error;
 * paged lists take page (from 1) and num and add current_page and nomore. The signed-in user comes
 * from the key parameter (an access token). Rows are those of the current store (users, posts,
 * comments, likes, follows, blacklists, userConfigs), shown in the old models' shapes.
 */
object OldRoutes : Routes {
    const val BASE = "cgi-bin/"

    override val routes = listOf(
        // home feed (MainHomeHotFragment): recommended topics first, then the newest
        old("timeline_hot") { r -> paged(r, "topics", r.store.filter("posts") { it.s("dtype") == "topic" && !it.b("isDel") }
                .sortedWith(compareByDescending<JsonObject> { it.b("recommend") }.thenByDescending { it.id }).map { topic(r, it) }) },
        old("topic") { r -> obj("topic" to topic(r, r.store.require("posts", r.long("id")))) },
        old("list_comment") { r -> paged(r, "comments", comments(r, r.long("topic")).map { comment(r, it) }) },
        old("add_comment") { r ->
            val topic = r.store.require("posts", r.long("topic"))
            val c = r.store.insert("comments", obj("userId" to me(r).id, "targetType" to "topic", "targetId" to topic.id,
                    "fatherId" to r.long("father"), "content" to r.str("content"), "createdDate" to Store.now()))
            obj("comment" to comment(r, c))
        },
        // posting (PostContentFragment): a topic, or a forward quoting "orig"
        old("add_topic") { r ->
            val p = r.store.insert("posts", obj("dtype" to "topic", "authorId" to me(r).id, "title" to r.param("title"),
                    "content" to r.param("content"), "address" to r.param("location"), "origId" to r.long("orig")?.takeIf { it > 0 },
                    "createdDate" to Store.now()))
            obj("topic" to topic(r, p))
        },
        old("like") { r -> like(r, true) },
        old("unlike") { r -> like(r, false) },
        // a user's home page (UserHomeFragment, MeHomeDynamicsFragment)
        old("user") { r -> obj("user" to user(r, r.store.require("users", r.long("id")))) },
        old("list_topic_by_author") { r -> paged(r, "topics", r.store.filter("posts") { it.l("authorId") == r.long("author") && !it.b("isDel") }
                .sortedByDescending { it.id }.map { topic(r, it) }) },
        old("fans") { r -> paged(r, "fans", r.store.filter("follows") { it.l("followeeId") == r.long("owner") }
                .mapNotNull { r.store.get("users", it.l("followerId")) }.map { user(r, it) }) },
        old("follow") { r -> follow(r, true) },
        old("unfollow") { r -> follow(r, false) },
        old("follows") { r -> obj("artists" to r.store.filter("follows") { it.l("followerId") == r.long("owner") }
                .mapNotNull { r.store.get("users", it.l("followeeId")) }.map { user(r, it) }) },
        // messages (MainMessageFragment, MeContactFragment): table "messages" (fromId, toId, content, isRead, createdDate)
        old("message_center") { r ->
            val uid = me(r).id
            val mine = r.store.filter("messages") { it.l("fromId") == uid || it.l("toId") == uid }.sortedByDescending { it.id }
            obj("chat_friends" to arr(mine.groupBy { if (it.l("fromId") == uid) it.l("toId") else it.l("fromId") }.mapNotNull { (other, msgs) ->
                val last = msgs.first()
                r.store.get("users", other)?.let { o -> obj("me" to user(r, me(r)), "other" to user(r, o), "content" to last.s("content"),
                        "send_time_friendly" to last.s("createdDate"), "state" to if (msgs.any { it.l("toId") == uid && !it.b("isRead") }) 1 else 0) }
            }), "unread_notice_count" to 0, "comment_count" to 0, "at_count" to 0, "like_count" to 0, "certify_my_artworks" to false,
                    "waiting_cert_count" to 0, "notices" to arr(emptyList()))
        },
        // one conversation, newest first, after the cursor "after" (a message id)
        old("list_message") { r ->
            val uid = me(r).id
            val friend = r.long("friend")
            val all = r.store.filter("messages") { (it.l("fromId") == uid && it.l("toId") == friend) || (it.l("fromId") == friend && it.l("toId") == uid) }
                    .sortedByDescending { it.id }.filter { m -> r.long("after")?.let { m.id < it } ?: true }
            all.filter { it.l("toId") == uid }.forEach { it.addProperty("isRead", true) }
            val num = r.int("num") ?: 10
            obj("messages" to arr(all.take(num).map { message(r, it) }), "nomore" to (all.size <= num))
        },
        old("send_message") { r ->
            val friend = r.store.require("users", r.long("friend")).id
            obj("message" to message(r, r.store.insert("messages", obj("fromId" to me(r).id, "toId" to friend,
                    "content" to r.param("content"), "picId" to r.long("pic"), "isRead" to false, "createdDate" to Store.now()))))
        },
        // notification settings (MeConfigNoticeFragment): read and saved whole
        old("my_config") { r -> obj("config" to config(r)) },
        old("config") { r ->
            val c = config(r)
            for (k in NOTIFY) r.int(k)?.let { c.addProperty(k, it == 1) }
            obj("config" to c)
        },
        // blacklist (MeConfigBlacklistFragment, the "block" menus of the details)
        old("list_blacklist") { r -> obj("users" to r.store.filter("blacklists") { it.l("userId") == me(r).id }
                .mapNotNull { r.store.get("users", it.l("blackId")) }.map { user(r, it) }) },
        old("add_to_blacklist") { r ->
            val uid = me(r).id
            if (r.store.count("blacklists") { it.l("userId") == uid && it.l("blackId") == r.long("user") } == 0)
                r.store.insert("blacklists", obj("userId" to uid, "blackId" to r.long("user")))
            obj()
        },
        old("remove_from_blacklist") { r -> r.store.remove("blacklists") { it.l("userId") == me(r).id && it.l("blackId") == r.long("user") }; obj() }
    )

    private val NOTIFY = listOf("notify_at", "notify_comment", "notify_like", "notify_new_fan", "notify_priv_msg")

    /** A route of the old API (GET unless told): the handler's fields with error_code 200, or the error's code and message. */
    internal fun old(path: String, method: String = "GET", handler: (Req) -> JsonObject) = Route(method, BASE + path, null) { r ->
        try {
            handler(r).apply { addProperty("error_code", 200); addProperty("error", "") }
        } catch (e: ApiException) {
            obj("error_code" to (e.code.toIntOrNull() ?: 500), "error" to e.message)
        }
    }

    internal fun me(r: Req): JsonObject = r.store.get("users", r.store.userIdByToken(r.param("key")))
            ?: throw ApiException("10001", "请先登录")

    private fun meId(r: Req): Long? = r.store.userIdByToken(r.param("key"))

    /** One page (page from 1, num rows) of the list under the key, with current_page and nomore. */
    internal fun paged(r: Req, key: String, list: List<JsonObject>): JsonObject {
        val page = maxOf(1, r.int("page") ?: 1)
        val num = maxOf(1, r.int("num") ?: 10)
        val from = minOf(list.size, (page - 1) * num)
        val to = minOf(list.size, from + num)
        return obj(key to arr(list.subList(from, to)), "current_page" to page, "nomore" to (to >= list.size))
    }

    private fun picUrl(r: Req, pic: JsonObject?): String? = pic?.s("url") ?: pic?.s("id")?.let { r.server.baseUrl + "uploads/" + it }

    fun user(r: Req, u: JsonObject): JsonObject {
        val id = u.id
        val me = meId(r)
        return obj("id" to id, "name" to u.s("nickname"), "nickname" to u.s("nickname"), "city" to u.s("city"),
                "description" to u.s("intro"), "pic" to u.s("avatar"), "sex_name" to u.o("gender")?.s("label"), "cert" to 0,
                "sex" to when (u.nameOf("gender")) { "MALE" -> 1; "FEMALE" -> 2; else -> 0 },
                "forward_count" to r.store.count("posts") { it.l("authorId") == id && it.l("origId") != null },
                "fan_count" to r.store.count("follows") { it.l("followeeId") == id },
                "follow_count" to r.store.count("follows") { it.l("followerId") == id },
                "i_follow" to (me != null && r.store.count("follows") { it.l("followerId") == me && it.l("followeeId") == id } > 0)).also { OldUserRoutes.profile(r, u, it) }
    }

    private fun comments(r: Req, topicId: Long?) = r.store.filter("comments") {
        it.s("targetType") == "topic" && it.l("targetId") == topicId && !it.b("isDel") }.sortedByDescending { it.id }

    internal fun topic(r: Req, p: JsonObject): JsonObject {
        val id = p.id
        val me = meId(r)
        val pics = (p.get("pics")?.takeIf { it.isJsonArray }?.asJsonArray ?: arr(emptyList()))
                .map { obj("id" to it.asJsonObject.l("id"), "url" to picUrl(r, it.asJsonObject)) }
        val likers = r.store.filter("likes") { it.s("targetType") == "topic" && it.l("targetId") == id }
        return obj("id" to id, "title" to p.s("title"), "content" to p.s("content"),
                "author" to r.store.get("users", p.l("authorId"))?.let { user(r, it) },
                "pics" to arr(pics), "main_pic" to pics.firstOrNull()?.s("url"), "tags" to arr(emptyList()),
                "list_like" to arr(likers.mapNotNull { r.store.get("users", it.l("userId")) }.map { user(r, it) }),
                "post_time_friendly" to p.s("createdDate"), "location" to p.s("address"),
                // a forward quotes its original; the old screens read id 0 as "none" for orig and artwork
                "orig" to (r.store.get("posts", p.l("origId"))?.let { topic(r, it) } ?: obj("id" to 0)), "artwork" to OldFeedRoutes.artwork(r, p.l("artworkId")),
                "count_like" to likers.size, "i_like" to (me != null && likers.any { it.l("userId") == me }),
                "comment_count" to comments(r, id).size, "long_comment_count" to OldFeedRoutes.forwards(r, id).size)
    }

    internal fun comment(r: Req, c: JsonObject): JsonObject = obj("id" to c.id, "content" to c.s("content"),
            "author" to r.store.get("users", c.l("userId"))?.let { user(r, it) }, "post_time_friendly" to c.s("createdDate"),
            "count_like" to r.store.count("likes") { it.s("targetType") == "topic_comment" && it.l("targetId") == c.id },
            "i_like" to false, "reply_count" to r.store.count("comments") { it.l("fatherId") == c.id })

    private fun message(r: Req, m: JsonObject): JsonObject = obj("id" to m.id, "content" to m.s("content"),
            "pic" to m.l("picId")?.let { r.server.baseUrl + "uploads/" + it }, "send_time" to m.s("createdDate"), "state" to if (m.b("isRead")) 1 else 0,
            "sender" to r.store.get("users", m.l("fromId"))?.let { user(r, it) }, "receiver" to r.store.get("users", m.l("toId"))?.let { user(r, it) })

    private fun like(r: Req, like: Boolean): JsonObject {
        val uid = me(r).id
        val topic = r.store.require("posts", r.long("topic")).id
        r.store.remove("likes") { it.s("targetType") == "topic" && it.l("targetId") == topic && it.l("userId") == uid }
        if (like) r.store.insert("likes", obj("userId" to uid, "targetType" to "topic", "targetId" to topic))
        return obj()
    }

    private fun follow(r: Req, follow: Boolean): JsonObject {
        val uid = me(r).id
        val artist = r.store.require("users", r.long("artist")).id
        r.store.remove("follows") { it.l("followerId") == uid && it.l("followeeId") == artist }
        if (follow) r.store.insert("follows", obj("followerId" to uid, "followeeId" to artist))
        return obj()
    }

    private fun config(r: Req): JsonObject {
        val uid = me(r).id
        return r.store.find("userConfigs") { it.l("userId") == uid }
                ?: r.store.insert("userConfigs", obj("userId" to uid, *NOTIFY.map { it to true }.toTypedArray()))
    }
}
