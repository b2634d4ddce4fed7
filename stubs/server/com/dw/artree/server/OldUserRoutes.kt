// Part of the backend replacement (stubs/server): the old Java screens' user home and its edits, under OldRoutes.BASE.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * The old profile, its edits (set_my, head pictures, educations, works, art styles), art collections,
 * photos, forwards and liked topics, in the old models' shapes. Rows are those of the current store:
 * users (nickname, gender, city, intro, studyWith, avatarId, backgroundId), educations, works, headPics,
 * userArtstyles, artCollections (visible ME/FRIEND/ALL, the old 1/2/3), posts (artworks by collectionId).
 */
object OldUserRoutes : Routes {
    private val GENDERS = listOf("UNKNOWN" to "保密", "MALE" to "男", "FEMALE" to "女")
    private val DEGREES = listOf("" to "未填写", "COLLEGE" to "大专", "UNIVERSITY" to "本科", "MASTER" to "硕士", "DOCTOR" to "博士")
    private val VISIBLE = listOf("", "ME", "FRIEND", "ALL")

    override val routes = listOf(
        OldRoutes.old("me") { r -> obj("me" to OldRoutes.user(r, OldRoutes.me(r))) },
        // the whole profile as the edit screens send it; "null" is a field the screen did not have
        OldRoutes.old("set_my") { r ->
            val me = OldRoutes.me(r)
            for ((param, field) in listOf("nickname" to "nickname", "city" to "city", "description" to "intro",
                    "study_with" to "studyWith", "background_id" to "backgroundId")) given(r, param)?.let { me.addProperty(field, it) }
            given(r, "sex")?.toIntOrNull()?.let { GENDERS.getOrNull(it) }?.let { me.add("gender", nameLabel(it.first, it.second)) }
            obj()
        },
        OldRoutes.old("list_head_pic") { r -> obj("head_pics" to arr(r.store.table("headPics").map {
            obj("pic" to it.id, "pic_url" to url(r, it.s("picId")), "title" to it.s("name"), "nick" to it.s("nick")) })) },
        OldRoutes.old("set_head_pic") { r ->
            OldRoutes.me(r).addProperty("avatarId", r.store.require("headPics", r.long("pic")).s("picId"))
            obj()
        },
        // a multipart POST, as the upload service sends it
        OldRoutes.old("upload_pic", "POST") { r ->
            val pic = r.server.saveUpload(r.files["pic"] ?: throw ApiException("1", "没有文件"), OldRoutes.me(r).id)
            obj("pic" to obj("id" to pic.id, "url" to pic.s("url")))
        },
        // educations and works
        OldRoutes.old("my_education_experience") { r -> obj("experience" to arr(mine(r, "educations").map { education(it) })) },
        OldRoutes.old("my_work_experience") { r -> obj("experience" to arr(mine(r, "works").map { work(it) })) },
        OldRoutes.old("add_education") { r -> education(r, r.store.insert("educations", obj("userId" to OldRoutes.me(r).id))); obj() },
        OldRoutes.old("modify_education") { r -> education(r, own(r, "educations")); obj() },
        OldRoutes.old("add_work") { r -> work(r, r.store.insert("works", obj("userId" to OldRoutes.me(r).id))); obj() },
        OldRoutes.old("modify_work") { r -> work(r, own(r, "works")); obj() },
        OldRoutes.old("add_my_artstyle") { r -> styles(r, "LIKE") },
        OldRoutes.old("add_my_artstyle_skill") { r -> styles(r, "SKILL") },
        // art collections and their artworks
        OldRoutes.old("list_collection") { r ->
            val owner = r.long("owner")
            obj("collections" to arr(r.store.filter("artCollections") { it.l("userId") == owner &&
                    (owner == OldRoutes.me(r).id || it.nameOf("visible") == "ALL") }.sortedByDescending { it.id }.map { collection(r, it) }))
        },
        OldRoutes.old("list_artwork_by_collection") { r ->
            val c = r.store.require("artCollections", r.long("collection"))
            obj("collection" to collection(r, c), "artworks" to arr(artworks(r, c).map { a ->
                obj("id" to a.id, "name" to a.s("title"), "main_pic" to (a.get("pics")?.takeIf { it.isJsonArray }?.asJsonArray
                        ?.firstOrNull()?.asJsonObject?.let { p -> p.s("url") ?: url(r, p.s("id")) } ?: ""),
                        "author_id" to a.l("authorId"), "author_name" to r.store.get("users", a.l("authorId"))?.s("nickname"),
                        "category" to obj("name" to (a.s("categoryName") ?: "")), "collection" to c.id, "sell" to 0, "state" to 1)
            }))
        },
        OldRoutes.old("add_art_collection") { r ->
            r.store.insert("artCollections", obj("userId" to OldRoutes.me(r).id, "name" to r.str("name"), "visible" to visible(r)))
            obj()
        },
        OldRoutes.old("modify_art_collection") { r ->
            own(r, "artCollections").apply { addProperty("name", r.str("name")); add("visible", visible(r)) }
            obj()
        },
        OldRoutes.old("remove_art_collection") { r -> val c = own(r, "artCollections"); r.store.remove("artCollections") { it === c }; obj() },
        OldRoutes.old("hide_artwork") { r ->
            r.store.find("posts") { it.id == r.long("id") && it.l("authorId") == OldRoutes.me(r).id }
                    ?.addProperty("isDel", true) ?: throw ApiException("404", "内容不存在")
            obj()
        },
        // the pictures of a user's topics by day, forwards, topics I liked
        OldRoutes.old("list_photo") { r ->
            val posts = r.store.filter("posts") { it.l("authorId") == r.long("owner") && !it.b("isDel") }.sortedByDescending { it.id }
            obj("photoes" to arr(posts.groupBy { it.s("createdDate")?.take(10) ?: "" }.map { (day, ps) ->
                obj("date" to day, "pics" to arr(ps.flatMap { p -> (p.get("pics")?.takeIf { it.isJsonArray }?.asJsonArray ?: arr(emptyList()))
                        .map { obj("url_big" to (it.asJsonObject.s("url") ?: url(r, it.asJsonObject.s("id"))), "topic_id" to p.id) } }))
            }.filter { it.getAsJsonArray("pics").size() > 0 }))
        },
        OldRoutes.old("list_forward_by_author") { r -> OldRoutes.paged(r, "topics", r.store.filter("posts") {
            it.l("authorId") == r.long("author") && it.l("origId") != null && !it.b("isDel") }.sortedByDescending { it.id }.map { OldRoutes.topic(r, it) }) },
        OldRoutes.old("list_I_liked_topic") { r ->
            val uid = OldRoutes.me(r).id
            OldRoutes.paged(r, "topics", r.store.filter("likes") { it.l("userId") == uid && it.s("targetType") == "topic" }.sortedByDescending { it.id }
                    .mapNotNull { r.store.get("posts", it.l("targetId")) }.filter { !it.b("isDel") }.map { OldRoutes.topic(r, it) })
        }
    )

    /** The profile fields the old User reads beyond OldRoutes.user: pictures, teacher, art styles, educations and works. */
    fun profile(r: Req, u: JsonObject, out: JsonObject) {
        val id = u.id
        val avatar = url(r, u.s("avatarId"))
        val styles = { kind: String -> r.store.filter("userArtstyles") { it.l("userId") == id && it.s("kind") == kind }
                .mapNotNull { r.store.get("categories", it.l("categoryId"))?.s("name") }.joinToString(" ") }
        for ((k, v) in listOf("pic" to avatar, "small_pic" to avatar, "background" to url(r, u.s("backgroundId")),
                "background_id" to u.l("backgroundId"), "study_with" to (u.s("studyWith") ?: ""), "intro" to (u.s("intro") ?: ""),
                "description" to (u.s("intro") ?: ""), "mobile" to u.s("mobile"), "is_an_artist" to u.b("isArtist"),
                "artstyle_like" to styles("LIKE"), "artstyle_skill" to styles("SKILL"), "sex_name" to (u.o("gender")?.s("label") ?: "")))
            out.add(k, json(v))
        out.add("education", arr(r.store.filter("educations") { it.l("userId") == id }.map { education(it) }))
        out.add("experience", arr(r.store.filter("works") { it.l("userId") == id }.map { work(it) }))
    }

    private fun url(r: Req, picId: String?): String = picId?.takeIf { it.isNotEmpty() }?.let { r.server.baseUrl + "uploads/" + it } ?: ""

    /** A parameter the old screens sent with a value ("null" is Java's text for none). */
    private fun given(r: Req, name: String): String? = r.param(name)?.takeIf { it != "null" }

    private fun mine(r: Req, table: String): List<JsonObject> { val uid = OldRoutes.me(r).id; return r.store.filter(table) { it.l("userId") == uid } }

    private fun own(r: Req, table: String): JsonObject = mine(r, table).find { it.id == r.long("id") } ?: throw ApiException("404", "内容不存在")

    private fun year(r: Req, row: JsonObject) {
        val from = given(r, "from_year")?.toIntOrNull()
        val to = given(r, "to_year")?.toIntOrNull()
        if (from != null && to != null && from > to) throw ApiException("1", "开始时间不能晚于结束时间")
        row.addProperty("fromYear", from)
        row.addProperty("toYear", to)
    }

    private fun education(r: Req, row: JsonObject) {
        year(r, row)
        row.addProperty("school", given(r, "school"))
        row.addProperty("specialty", given(r, "specialty"))
        row.addProperty("inSchool", given(r, "in_school")?.toIntOrNull())
        DEGREES.getOrNull(given(r, "degree")?.toIntOrNull() ?: 0)?.takeIf { it.first.isNotEmpty() }?.let { row.add("degree", nameLabel(it.first, it.second)) }
    }

    private fun education(e: JsonObject): JsonObject {
        val degree = DEGREES.indexOfFirst { it.first == e.nameOf("degree") }.coerceAtLeast(0)
        return obj("id" to e.id, "school" to e.s("school"), "specialty" to e.s("specialty"), "degree" to degree,
                "degree_name" to DEGREES[degree].second, "from_year" to e.l("fromYear"), "to_year" to e.l("toYear"),
                "in_school" to e.l("inSchool"))
    }

    private fun work(r: Req, row: JsonObject) {
        year(r, row)
        row.addProperty("unit", given(r, "unit"))
        row.addProperty("trade", given(r, "trade"))
        row.addProperty("inService", given(r, "in_service")?.toIntOrNull())
    }

    private fun work(w: JsonObject): JsonObject = obj("id" to w.id, "unit" to w.s("unit"), "trade" to w.s("trade"),
            "from_year" to w.l("fromYear"), "to_year" to w.l("toYear"), "in_service" to w.l("inService"))

    /** category0, category1 ... of the art-style picker; replace=1 drops the earlier ones of the kind. */
    private fun styles(r: Req, kind: String): JsonObject {
        val uid = OldRoutes.me(r).id
        val ids = generateSequence(0) { it + 1 }.map { r.long("category$it") }.takeWhile { it != null }.filterNotNull().toList()
        ids.forEach { r.store.require("categories", it) }
        if (r.int("replace") == 1) r.store.remove("userArtstyles") { it.l("userId") == uid && it.s("kind") == kind }
        ids.forEach { r.store.insert("userArtstyles", obj("userId" to uid, "categoryId" to it, "kind" to kind)) }
        return obj()
    }

    private fun visible(r: Req) = VISIBLE.getOrNull(r.int("visible") ?: 3)?.takeIf { it.isNotEmpty() }?.let { nameLabel(it) }
            ?: throw ApiException("1", "可见范围错误")

    private fun artworks(r: Req, c: JsonObject) = r.store.filter("posts") { it.l("collectionId") == c.id && it.s("dtype") == "artwork" && !it.b("isDel") }

    private fun collection(r: Req, c: JsonObject): JsonObject {
        val works = artworks(r, c)
        val visible = VISIBLE.indexOf(c.nameOf("visible")).coerceAtLeast(1)
        return obj("id" to c.id, "name" to c.s("name"), "owner" to c.l("userId"), "size" to works.size, "visible" to visible,
                "visible_name" to listOf("", "仅自己", "好友", "所有人")[visible], "main_pic" to url(r, c.s("coverId")))
    }
}
