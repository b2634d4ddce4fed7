// Part of the backend replacement (stubs/server): routes of the community tab (tab 0) and reading content (JOBS.md B).
package com.dw.artree.server

import com.google.gson.JsonObject

object CommunityRoutes : Routes {
    override val routes = listOf(
        // home plates (topics, articles, videos ...) by ordinal; targetType narrows to one kind
        get("v1/homeplates", "HomePlates") { r ->
            val type = r.param("targetType")
            r.store.filter("homePlates") { !it.b("deleted") && (type == null || it.s("types") == type) }.sortedBy { it.l("ordinal") ?: 0 }
        },
        // recommended posts, weight first; "time" pins the list to the posts that existed at the first page
        get("v2/index/recommends", "HomeRecommend") { r ->
            val time = r.param("time")?.takeIf { it.isNotEmpty() } ?: Store.now()
            val list = posts(r) { it.b("recommend") && (it.s("createdDate") ?: "") <= time }
                    .sortedWith(compareByDescending<JsonObject> { it.l("recommendWeight") ?: 0 }.thenByDescending { it.s("createdDate") })
            r.page(list.map { Views.post(r.store, it, r.userId) }, obj("time" to time))
        },
        // newest posts, of one author if given
        get("v2/index/newests", "HomeRecommend") { r ->
            val author = r.long("authorId")
            r.page(posts(r) { author == null || it.l("authorId") == author }.sortedByDescending { it.s("createdDate") }
                    .map { Views.post(r.store, it, r.userId) })
        }
    )

    /** Posts not deleted and not by users the current user has blacklisted. */
    fun posts(r: Req, pred: (JsonObject) -> Boolean): List<JsonObject> {
        val blocked = r.store.filter("blacklists") { it.l("userId") == r.userId }.mapNotNull { it.l("blackId") }.toSet()
        return r.store.filter("posts") { !it.b("isDel") && it.l("authorId") !in blocked && pred(it) }
    }
}
