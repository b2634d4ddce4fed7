// Part of the backend replacement (stubs/server): routes of what users add and edit in the same city tab:
// landmarks, exhibitions and activities, a landmark's artworks.
package com.dw.artree.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat

object SameCityEditRoutes : Routes {
    private val DAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")

    override val routes = listOf(
        get("v1/landmarks/exists_name", "BooleanResult") { r -> obj("exists" to (named(r, r.str("name")) != null)) },
        // a new landmark or new information of one; kept for review unless a landmark admin sends it
        post("v1/landmarks") { r ->
            if (named(r, r.str("name")) != null) throw ApiException("1", "该名字的地标已被创建")
            submit(r, "landmarks", null, landmark(r)); null
        },
        post("v1/landmarks/{id}") { r ->
            val l = r.store.require("landmarks", r.id)
            if (editState(r, l) == "CHECKING") throw ApiException("1", "编辑等待审批")
            submit(r, "landmarks", l, landmark(r)); null
        },
        // an exhibition or activity at a landmark, new (query parameters) or changed (form)
        post("v1/exhibitions") { r -> submit(r, "exhibitions", null, exhibition(r).apply { add("type", nameLabel(r.param("type") ?: "EXHIBITION")) }); null },
        post("v2/exhibitions/{id}") { r -> submit(r, "exhibitions", r.store.require("exhibitions", r.id), exhibition(r)); null },
        // artworks (posts of dtype "artwork") of a user and collection; art categories with their styles (table "artstyles": categoryId, name)
        get("v1/artworks", "Artwork") { r ->
            r.page(r.store.filter("posts") { it.s("dtype") == "artwork" && !it.b("isDel") &&
                    (r.long("userId") == null || it.l("authorId") == r.long("userId")) &&
                    (r.long("collectionId") == null || it.l("collectionId") == r.long("collectionId")) }
                    .sortedByDescending { it.id }.map { artwork(r, it) })
        },
        get("v1/artstyles", "ArtStyleCategory") { r ->
            r.store.table("categories").map { c -> c.copy().apply { add("artstyles", arr(r.store.filter("artstyles") { it.l("categoryId") == c.id })) } }
        },
        post("v1/artworks", "Artwork") { r ->
            r.store.require("uploads", r.str("mainPicId").toLongOrNull())
            r.store.require("categories", r.long("categoryId"))
            r.long("collectionId")?.let { r.store.require("artCollections", it) }
            if ((r.int("w") ?: 0) <= 0 || (r.int("h") ?: 0) <= 0) throw ApiException("1", "请输入有效高度和宽度")
            val sell = r.param("sell") == "SELL"
            artwork(r, r.store.insert("posts", obj("dtype" to "artwork", "authorId" to r.me().id, "name" to r.str("name"),
                    "authorName" to r.str("authorName"), "mainPicId" to r.str("mainPicId"), "pics" to r.param("pics"),
                    "categoryId" to r.long("categoryId"), "artstyleId" to r.long("artstyleId"), "w" to r.int("w"), "l" to r.int("l"),
                    "h" to r.int("h"), "sell" to nameLabel(if (sell) "SELL" else "UNSELL", if (sell) "出售" else "不出售"),
                    "priceFen" to (r.int("price") ?: 0), "creatingYear" to r.int("creatingYear"), "intro" to r.param("intro"),
                    "hasCert" to (r.bool("hasCert") ?: false), "certNo" to r.param("certNo"), "mine" to r.bool("mine"),
                    "landmarkId" to r.long("landmarkId"), "collectionId" to r.long("collectionId"), "plateId" to r.long("plateId"),
                    "createdDate" to Store.now(), "momentCreatedDate" to Store.now())))
        }
    )

    /** What the landmark page adds from here: whether its information may be edited, its artworks. */
    fun landmarkExtras(r: Req, view: JsonObject, l: JsonObject) {
        view.add("editState", nameLabel(editState(r, l), if (editState(r, l) == "CHECKING") "审核中" else "可编辑"))
        val artworks = r.store.filter("posts") { it.s("dtype") == "artwork" && !it.b("isDel") && it.l("landmarkId") == l.id }.sortedByDescending { it.id }
        view.addProperty("artworkCount", artworks.size)
        view.add("artworks", arr(artworks.take(6).map { artwork(r, it) }))
    }

    private fun editState(r: Req, l: JsonObject) =
            if (r.store.count("landmarkEdits") { it.l("targetId") == l.id && it.nameOf("status") == "CHECKING" } > 0) "CHECKING" else "CAN"

    private fun named(r: Req, name: String) = r.store.find("landmarks") { !it.b("isDel") && it.s("name") == name }

    private fun landmark(r: Req) = obj("picId" to r.str("picId"), "name" to r.str("name"), "tel" to r.str("tel"),
            "cityId" to r.param("city")?.let { c -> r.store.find("cities") { c.startsWith(it.s("name") ?: "-") }?.id },
            "address" to r.param("address"), "lat" to r.double("lat"), "lng" to r.double("lng"), "description" to r.param("description"),
            "openTime" to r.str("openTime"), "closeTime" to r.str("closeTime"), "phone" to r.param("phone"), "reason" to r.param("reason"),
            *DAYS.map { it to (r.bool(it) ?: false) }.toTypedArray())

    private fun exhibition(r: Req): JsonObject {
        val day = SimpleDateFormat("yyyy-MM-dd")
        val start = day.parse(r.str("startDay"))
        val end = day.parse(r.str("endDay"))
        if (end.before(start)) throw ApiException("1", "结束时间不能早于开始时间")
        return obj("landmarkId" to r.store.require("landmarks", r.long("landmarkId")).id, "name" to r.str("name"),
                "mainPicId" to r.str("mainPicId"), "startDay" to day.format(start) + " 00:00:00", "endDay" to day.format(end) + " 23:59:59",
                "price" to r.str("price"), "lowestPrice" to r.str("price"), "description" to r.param("description"))
    }

    /** A landmark admin's write is applied at once; anyone else's waits for review in "<table>Edits" (targetId: the row changed, none for a new one). */
    private fun submit(r: Req, table: String, row: JsonObject?, fields: JsonObject) {
        val me = r.me()
        if (me.b("isLandmarkAdmin")) {
            if (row == null) r.store.insert(table, fields.apply { addProperty("creatorId", me.id); addProperty("createdDate", Store.now()) })
            else fields.entrySet().forEach { row.add(it.key, it.value) }
        } else r.store.insert(table.removeSuffix("s") + "Edits", fields.apply {
            addProperty("targetId", row?.id); addProperty("userId", me.id); add("status", nameLabel("CHECKING", "审核中")); addProperty("createdDate", Store.now())
        })
    }

    private fun artwork(r: Req, p: JsonObject) = Views.post(r.store, p, r.userId).apply {
        addProperty("authorName", p.s("authorName"))
        r.store.get("categories", p.l("categoryId"))?.let { add("category", obj("id" to it.id, "name" to it.s("name"))) }
        // a price kept on the row (seeded, or saved by the editor) as it is, else the uploaded one in fen
        if (!p.has("price")) addProperty("price", String.format("%.2f", (p.l("priceFen") ?: 0L) / 100.0))
        add("pics", arr((p.s("pics") ?: "").split(',').mapNotNull { it.trim().toLongOrNull() }
                .map { obj("id" to it.toString(), "url" to r.server.baseUrl + "uploads/" + it) }))
    }
}
