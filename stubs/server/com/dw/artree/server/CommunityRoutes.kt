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

    private fun followees(r: Req) = r.store.filter("follows") { it.l("followerId") == r.userId }.mapNotNull { it.l("followeeId") }.toSet()

    /** Posts not deleted and not by users the current user has blacklisted. */
    fun posts(r: Req, pred: (JsonObject) -> Boolean): List<JsonObject> {
        val blocked = r.store.filter("blacklists") { it.l("userId") == r.userId }.mapNotNull { it.l("blackId") }.toSet()
        return r.store.filter("posts") { !it.b("isDel") && it.l("authorId") !in blocked && pred(it) }
    }
}
