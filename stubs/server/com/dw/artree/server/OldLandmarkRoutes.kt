// Part of the backend replacement (stubs/server): routes of the old Java landmark screens (map, landmark page, its reviews,
// lighters, staff, edits, exhibitions) under OldRoutes.BASE, all GET, answered unwrapped as the old Volley parsers read them.
package com.dw.artree.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Rows are those the current screens use too: "landmarks", "exhibitions" (type ACTIVITY or not), reviews as "posts" of dtype
 * "evaluation" with a landmarkId, their likes in "likes" (targetType "evaluation"), sign-ins ("lighting") in "landmarkSigns",
 * staff and artists as the passed "staffRequests" / "artistRequests" (SameCityStaffRoutes); proposed edits in "landmarkEdits" (state WAITING).
 * A user's light points at a landmark are their sign-ins there; a landmark's light is the sum.
 */
object OldLandmarkRoutes : Routes {
    private val DAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
    private val DAY_NAMES = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val FIELDS = listOf("name", "address", "description", "tel")

    override val routes = listOf(
        // the map (LandmarkMapFragment): landmarks inside the box around the position, and the search
        old("list_landmark_by_region") { r ->
            obj("landmarks" to arr(r.store.filter("landmarks") { l -> !l.b("isDel") && inside(l.s("lat"), r.dbl("lat0"), r.dbl("lat1")) &&
                    inside(l.s("lng"), r.dbl("lng0"), r.dbl("lng1")) }.map { landmark(r, it, false) }))
        },
        old("search_landmark_hint") { r ->
            obj("landmarks" to arr(r.store.filter("landmarks") { !it.b("isDel") && it.s("name")?.contains(r.str("query")) == true }.map { landmark(r, it, false) }))
        },
        // the landmark page (LandmarkActivity) and signing in there
        old("landmark") { r -> obj("landmark" to landmark(r, r.store.require("landmarks", r.long("id")), true)) },
        old("landmark_sign_in") { r ->
            val uid = me(r).id
            val l = r.store.require("landmarks", r.long("landmark"))
            if (signs(r, l.id).any { it.l("userId") == uid && it.s("createdDate")?.startsWith(today()) == true }) throw ApiException("1", "今天已经签到过了")
            r.store.insert("landmarkSigns", obj("landmarkId" to l.id, "userId" to uid, "lat" to r.dbl("lat"), "lng" to r.dbl("lng"), "createdDate" to Store.now()))
            obj()
        },
        // reviews (LandmarkCommentsFragment, LandmarkPostCommentFragment)
        old("list_comment_by_landmark") { r -> paged(r, "landmark_comments", reviews(r, r.long("landmark")).map { review(r, it) }) },
        old("add_landmark_comment") { r ->
            val l = r.store.require("landmarks", r.long("landmark"))
            val content = r.str("content")
            val scores = listOf("surroundings", "service", "traffic", "facilities").map { it to r.int(it) } + ("experience" to r.int("expirence"))
            val pics = r.params.keys.filter { it.matches(Regex("pic\\d+")) }.mapNotNull { r.long(it) }
            val p = r.store.insert("posts", obj("dtype" to "evaluation", "landmarkId" to l.id, "authorId" to me(r).id, "content" to content,
                    "pics" to arr(pics.map { obj("id" to it) }), "location" to r.text("location"), "lat" to r.dbl("lat"), "lng" to r.dbl("lng"),
                    "tagId" to r.long("tagId"), "createdDate" to Store.now(), *scores.toTypedArray()))
            obj("landmark_comment" to review(r, p))
        },
        old("like_landmark_comment") { r -> like(r, true) },
        old("unlike_landmark_comment") { r -> like(r, false) },
        // who lit the landmark, its staff and artists (LandmarkLightersFragment, LandmarkWorkersFragment)
        old("list_light_sum_by_landmark") { r -> paged(r, "light_sums", lightSums(r, r.long("landmark"))) },
        old("list_landmark_staff") { r -> paged(r, "staff", people(r, "staffRequests", "staffId", r.long("landmark"))) },
        old("list_landmark_artist") { r -> obj("artists" to arr(people(r, "artistRequests", "artistId", r.long("landmark")))) },
        old("remove_landmark_staff") { r ->
            if (r.long("staff") != me(r).id) throw ApiException("403", "只能解除自己的工作人员身份")
            role(r, "staffRequests", "staffId", r.long("landmark"), r.long("staff"))?.add("status", nameLabel("REMOVED", "已解除"))
            obj()
        },
        // a new landmark (LandmarkEditFragment op 0), or an edit proposed for review (op 1)
        old("add_landmark") { r ->
            val cityName = r.text("city")?.removeSuffix("市")
            val l = r.store.insert("landmarks", obj("name" to r.str("name"), "lat" to r.dbl("lat"), "lng" to r.dbl("lng"),
                    "cityId" to r.store.find("cities") { it.s("name") == cityName }?.id, "province" to r.text("province"),
                    "district" to r.text("district"), "road" to r.text("road"), "creatorId" to me(r).id, "createdDate" to Store.now()))
            FIELDS.forEach { l.addProperty(it, r.text(it)) }
            times(r, l)
            obj("landmark" to landmark(r, l, false))
        },
        old("add_landmark_edit") { r ->
            val l = r.store.require("landmarks", r.long("landmark"))
            if (r.store.count("landmarkEdits") { it.l("landmarkId") == l.id && it.s("state") == "WAITING" } > 0) throw ApiException("1", "编辑等待审批中")
            val e = r.store.insert("landmarkEdits", obj("landmarkId" to l.id, "userId" to me(r).id, "state" to "WAITING", "createdDate" to Store.now()))
            FIELDS.forEach { e.addProperty(it, r.text(it)) }
            times(r, e)
            obj()
        },
        // a landmark's exhibitions or activities (ExhibtionMoreFragment) and those running in a city (ExhibtioGoingFragment)
        old("list_exhibition_by_landmark") { r ->
            obj("exhibitions" to arr(exhibitions(r) { it.l("landmarkId") == r.long("landmark") }
                    .filter { r.int("progress") ?: 0 == 0 || progress(it) == r.int("progress") }.map { exhibition(r, it) }))
        },
        old("list_exhibition_in_progress") { r ->
            val city = r.text("city")?.removeSuffix("市")?.takeIf { it.isNotEmpty() }
            val list = exhibitions(r) { progress(it) == 1 && (city == null || cityOf(r, it) == city) }.map { exhibition(r, it) }
            val lat = r.dbl("lat"); val lng = r.dbl("lng")
            obj("exhibitions" to arr(if (r.param("sortBy") == "near" && lat != null && lng != null)
                list.sortedBy { e -> e.o("landmark")?.let { dist(lat, lng, it.s("lat")?.toDouble(), it.s("lng")?.toDouble()) } ?: Double.MAX_VALUE }
            else list.sortedByDescending { it.o("worthy")?.l("sum") ?: 0 }))
        },
        old("list_exhibition_cities") { r ->
            obj("cities" to arr(r.store.table("exhibitions").mapNotNull { cityOf(r, it) }.distinct()))
        }
    )

    /** A GET route of the old API under OldRoutes.BASE: the handler's fields with error_code 200, or the error's code and message. */
    private fun old(path: String, handler: (Req) -> JsonObject) = get(OldRoutes.BASE + path) { r ->
        try {
            handler(r).apply { addProperty("error_code", 200); addProperty("error", "") }
        } catch (e: ApiException) {
            obj("error_code" to (e.code.toIntOrNull() ?: 500), "error" to e.message)
        }
    }

    /** The old client writes absent values as the text "null". */
    private fun Req.text(name: String): String? = param(name)?.takeIf { it != "null" }
    private fun Req.dbl(name: String): Double? = text(name)?.toDoubleOrNull()

    private fun me(r: Req): JsonObject = r.store.get("users", r.store.userIdByToken(r.param("key"))) ?: throw ApiException("10001", "请先登录")
    private fun meId(r: Req): Long? = r.store.userIdByToken(r.param("key"))

    private fun paged(r: Req, key: String, list: List<JsonObject>): JsonObject {
        val page = maxOf(1, r.int("page") ?: 1)
        val num = maxOf(1, r.int("num") ?: 10)
        val from = minOf(list.size, (page - 1) * num)
        val to = minOf(list.size, from + num)
        return obj(key to arr(list.subList(from, to)), "current_page" to page, "nomore" to (to >= list.size))
    }

    private fun inside(v: String?, lo: Double?, hi: Double?): Boolean {
        val x = v?.toDoubleOrNull() ?: return false
        return (lo == null || x >= lo) && (hi == null || x <= hi)
    }

    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    private fun dist(lat: Double, lng: Double, lat2: Double?, lng2: Double?): Double =
            if (lat2 == null || lng2 == null) Double.MAX_VALUE else Math.hypot(lat - lat2, (lng - lng2) * Math.cos(Math.toRadians(lat)))

    /** The opening days (1 open, 0 closed) and hours of the request, into the row. */
    private fun times(r: Req, row: JsonObject) {
        DAYS.forEach { d -> r.int(d)?.let { row.addProperty(d, it) } }
        row.addProperty("openTime", r.text("open_time"))
        row.addProperty("closeTime", r.text("close_time"))
    }

    private fun signs(r: Req, landmarkId: Long?) = r.store.filter("landmarkSigns") { it.l("landmarkId") == landmarkId }

    private fun people(r: Req, table: String, key: String, landmarkId: Long?) = r.store.filter(table) { it.l("landmarkId") == landmarkId && it.nameOf("status") == "PASS" }
            .mapNotNull { r.store.get("users", it.l(key)) }.map { OldRoutes.user(r, it) }

    private fun role(r: Req, table: String, key: String, landmarkId: Long?, userId: Long?) =
            r.store.find(table) { it.l("landmarkId") == landmarkId && it.l(key) == userId && it.nameOf("status") == "PASS" }

    /** Light points per user at the landmark (one a sign-in), most first, as models.LightSum. */
    private fun lightSums(r: Req, landmarkId: Long?) = signs(r, landmarkId).groupBy { it.l("userId") }.entries.sortedByDescending { it.value.size }
            .mapNotNull { (uid, rows) -> r.store.get("users", uid)?.let { obj("id" to uid, "landmark" to landmarkId, "point" to rows.size, "bzuser" to OldRoutes.user(r, it)) } }

    private fun reviews(r: Req, landmarkId: Long?) = r.store.filter("posts") {
        it.s("dtype") == "evaluation" && it.l("landmarkId") == landmarkId && !it.b("isDel") }.sortedByDescending { it.id }

    /** A review as models.Comment. */
    private fun review(r: Req, p: JsonObject): JsonObject {
        val likers = r.store.filter("likes") { it.s("targetType") == "evaluation" && it.l("targetId") == p.id }
        return obj("id" to p.id, "content" to p.s("content"), "author" to r.store.get("users", p.l("authorId"))?.let { OldRoutes.user(r, it) },
                "location" to p.s("location"), "post_time_friendly" to p.s("createdDate"), "count_like" to likers.size,
                "i_like" to likers.any { it.l("userId") == meId(r) }, "reply_count" to r.store.count("comments") { it.l("fatherId") == p.id },
                "comment_count" to r.store.count("comments") { it.l("fatherId") == p.id })
    }

    private fun like(r: Req, like: Boolean): JsonObject {
        val uid = me(r).id
        val review = r.store.require("posts", r.long("comment")).id
        r.store.remove("likes") { it.s("targetType") == "evaluation" && it.l("targetId") == review && it.l("userId") == uid }
        if (like) r.store.insert("likes", obj("targetType" to "evaluation", "targetId" to review, "userId" to uid, "createdDate" to Store.now()))
        return obj()
    }

    private fun picUrl(r: Req, id: String?) = id?.let { r.server.baseUrl + "uploads/" + it }

    private fun exhibitions(r: Req, pred: (JsonObject) -> Boolean) = r.store.filter("exhibitions") { !it.b("isDel") && pred(it) }
            .filter { r.int("what")?.takeIf { w -> w != 0 }?.let { w -> what(it) == w } ?: true }

    private fun what(e: JsonObject) = if (e.nameOf("type") == "ACTIVITY") 2 else 1

    /** 1 running, 2 not begun, 3 ended (ExhibitionMoreActivity's PROGRESS_*). */
    private fun progress(e: JsonObject): Int {
        val now = Date()
        return when {
            Store.parseDate(e.s("startDay"))?.after(now) == true -> 2
            Store.parseDate(e.s("endDay"))?.let { it.time + 86_400_000 < now.time } == true -> 3
            else -> 1
        }
    }

    private fun cityOf(r: Req, e: JsonObject) = r.store.get("landmarks", e.l("landmarkId"))?.let { r.store.get("cities", it.l("cityId")) }?.s("name")

    /** An exhibition as models.Exhibition; "worthy" counts its reviews scored 4 or more among all. */
    private fun exhibition(r: Req, e: JsonObject): JsonObject {
        val reviews = r.store.filter("posts") { it.s("dtype") == "evaluation" && it.l("exhibitionId") == e.id && !it.b("isDel") }
        val worthy = reviews.count { (it.l("score") ?: 0) >= 4 }
        return obj("id" to e.id, "what" to what(e), "name" to e.s("name"), "description" to e.s("description"),
                "main_pic" to picUrl(r, e.s("mainPicId")), "start_day" to e.s("startDay"), "end_day" to e.s("endDay"),
                "price" to (e.s("lowestPrice") ?: e.s("price"))?.toFloatOrNull(),
                "landmark" to r.store.get("landmarks", e.l("landmarkId"))?.let { landmark(r, it, false) },
                "worthy" to obj("worthy" to worthy, "not_worthy" to reviews.size - worthy, "sum" to reviews.size,
                        "percent" to if (reviews.isEmpty()) 0 else worthy * 100 / reviews.size))
    }

    /** A landmark as models.Landmark; the page (full) adds its exhibitions, activities, people and newest reviews. */
    private fun landmark(r: Req, l: JsonObject, full: Boolean): JsonObject {
        val me = meId(r)
        val signs = signs(r, l.id)
        val v = obj("id" to l.id, "name" to l.s("name"), "description" to l.s("description"), "tel" to l.s("tel"),
                "pic" to obj("id" to l.l("picId"), "url" to picUrl(r, l.s("picId"))), "lat" to l.s("lat")?.toDouble(), "lng" to l.s("lng")?.toDouble(),
                "province" to l.s("province"), "city" to r.store.get("cities", l.l("cityId"))?.s("name"), "district" to l.s("district"),
                "road" to l.s("road"), "address" to l.s("address"), "light" to signs.size,
                "open_time" to (l.s("openTime") ?: "00:00:00"), "close_time" to (l.s("closeTime") ?: "00:00:00"),
                "comment_count" to reviews(r, l.id).size, "share_url" to r.server.baseUrl + OldRoutes.BASE + "landmark?id=" + l.id)
        DAYS.forEachIndexed { i, d -> v.addProperty(d, l.l(d) ?: 1); v.addProperty(d + "_name", DAY_NAMES[i]) }
        if (!full) return v
        val exhs = exhibitions(r) { it.l("landmarkId") == l.id }
        for ((key, w) in listOf("exh" to 1, "act" to 2)) {
            val mine = exhs.filter { what(it) == w }
            v.addProperty(key + "_count", mine.size)
            v.addProperty(key + "_count_not_begin", mine.count { progress(it) == 2 })
            v.addProperty(key + "_count_progressing", mine.count { progress(it) == 1 })
            v.addProperty(key + "_count_ended", mine.count { progress(it) == 3 })
            v.add(key + "s", arr(mine.sortedBy { progress(it) }.map { exhibition(r, it) }))
        }
        v.add("staff", arr(people(r, "staffRequests", "staffId", l.id)))
        v.add("artists", arr(people(r, "artistRequests", "artistId", l.id)))
        v.add("top_users", arr(lightSums(r, l.id)))
        v.add("comments", arr(reviews(r, l.id).take(3).map { review(r, it) }))
        v.addProperty("i_am_landmark_staff", role(r, "staffRequests", "staffId", l.id, me) != null)
        v.addProperty("i_am_landmark_artist", role(r, "artistRequests", "artistId", l.id, me) != null)
        v.addProperty("i_sign_in_count", signs.count { it.l("userId") == me })
        v.addProperty("i_sign_in_today", signs.any { it.l("userId") == me && it.s("createdDate")?.startsWith(today()) == true })
        // 0 none, 1 waiting, 2 passed, 3 refused: the user's latest staff request
        v.addProperty("staff_request_state", when (r.store.filter("staffRequests") { it.l("landmarkId") == l.id && it.l("staffId") == me }
                .maxByOrNull { it.id }?.nameOf("status")) { "WAIT" -> 1; "PASS" -> 2; "REFUSED" -> 3; else -> 0 })
        v.addProperty("edit_waiting_confirm", r.store.count("landmarkEdits") { it.l("landmarkId") == l.id && it.s("state") == "WAITING" } > 0)
        return v
    }
}
