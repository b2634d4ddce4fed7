// Part of the backend replacement (stubs/server): routes of the same city tab (tab 1): exhibitions, landmarks, tickets, companions (JOBS.md C).
package com.dw.artree.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

object SameCityRoutes : Routes {
    override val routes = listOf(
        get("v1/cities", "City") { r -> r.store.table("cities").sortedBy { it.l("ordinal") ?: it.id }.map { obj("id" to it.id, "name" to it.s("name")) } },
        // cities by first letter of their pinyin, A..Z
        get("v1/cities/pinyin", "IndexPinyinData") { r ->
            val byLetter = r.store.table("cities").sortedBy { it.l("ordinal") ?: it.id }.groupBy { it.s("pinyinFirst")?.uppercase() ?: "" }
            obj(*('A'..'Z').map { c -> c.toString() to arr((byLetter[c.toString()] ?: emptyList()).map { city ->
                city.copy().apply { addProperty("landmarkCount", r.store.count("landmarks") { it.l("cityId") == city.id }) }
            }) }.toTypedArray())
        },
        get("v2/exhibitions/showcategories", "com.dw.artree.ui.found.LoadCategoryDataModel") { r ->
            r.store.filter("showCategories") { !it.b("deleted") }.sortedBy { it.l("ordinal") ?: 0 }
        },
        get("v2/exhibitions/pricesections", "NameLabel") { r -> r.store.table("priceSections").map { nameLabel(it.s("name") ?: "", it.s("label") ?: "") } },
        // the same city recommend page: new, hot and free exhibitions, landmarks (nearest first) and companions
        get("v1/cityplates/contents", "SameCityRecommend") { r ->
            val running = running(r).filter { inCity(r, it) }
            obj("newExhibitions" to running.sortedByDescending { it.s("startDay") }.take(6).map { Views.exhibition(r.store, it, r.userId) },
                "hotExhibitions" to running.sortedByDescending { heat(r.store, it) }.take(6).map { Views.exhibition(r.store, it, r.userId) },
                "freeExhibitions" to running.filter { price(it) == 0.0 }.take(6).map { Views.exhibition(r.store, it, r.userId) },
                "landmarks" to r.store.filter("landmarks") { it.l("cityId") == r.long("cityId") && !it.b("isDel") }
                        .map { withDistance(r, Views.landmark(r.store, it, r.userId), it) }.sortedWith(compareBy<JsonObject> { it.l("distance") ?: 0 }.thenByDescending { it.l("exhibitionCount") }).take(6),
                "companions" to r.store.filter("companions") { c -> c.nameOf("workingState") != "END" &&
                        r.store.get("exhibitions", c.l("exhibitionId"))?.let { inCity(r, it) } == true }
                        .sortedByDescending { it.s("createdDate") }.take(6).map { Views.companion(r.store, it, r.userId) },
                "type" to 0)
        },
        // exhibitions and shows of a category in a city: name, day and price filters; sort AUTO, NEWEST, DISTANCE or a price section
        get("v2/exhibitions/search", "ShowTicketsModel") { r ->
            val day = r.param("date")?.takeIf { it.isNotEmpty() }
            val sort = r.param("sort") ?: "AUTO"
            val section = r.store.find("priceSections") { it.s("name") == (r.param("priceSection") ?: sort) }
            val list = running(r, day).filter { e -> inCity(r, e) &&
                    (r.long("categoryId") ?: 0L).let { it == 0L || e.l("categoryId") == it } &&
                    (r.param("name")?.let { n -> e.s("name")?.contains(n) } ?: true) &&
                    (section == null || price(e) in (section.s("min")?.toDouble() ?: 0.0)..(section.s("max")?.toDouble() ?: Double.MAX_VALUE)) }
                    .map { withDistance(r, Views.exhibition(r.store, it, r.userId), r.store.get("landmarks", it.l("landmarkId"))) }
            r.page(when (sort) {
                "NEWEST" -> list.sortedByDescending { it.s("createdDate") }
                "DISTANCE" -> list.sortedBy { it.l("distance") ?: Long.MAX_VALUE }
                else -> list.sortedByDescending { heat(r.store, it) }
            })
        },
        get("v2/exhibitions/recommend", "ShowTicketsModel") { r ->
            val category = r.long("categoryId") ?: 0L
            running(r).filter { category == 0L || it.l("categoryId") == category }.sortedByDescending { heat(r.store, it) }.take(6)
                    .map { Views.exhibition(r.store, it, r.userId) }
        }
    )

    private fun today() = SimpleDateFormat("yyyy-MM-dd").format(Date())

    /** Exhibitions not deleted and running on the day (yyyy-MM-dd, default today). */
    fun running(r: Req, day: String? = null): List<JsonObject> {
        val d = day ?: today()
        return r.store.filter("exhibitions") { !it.b("isDel") && (it.s("endDay") ?: "9999").take(10) >= d && (day == null || (it.s("startDay") ?: "").take(10) <= d) }
    }

    private fun inCity(r: Req, e: JsonObject): Boolean {
        val city = r.long("cityId") ?: return true
        return r.store.get("landmarks", e.l("landmarkId"))?.l("cityId") == city
    }

    private fun price(e: JsonObject) = e.s("lowestPrice")?.toDoubleOrNull() ?: e.s("price")?.toDoubleOrNull() ?: 0.0

    /** Interest shown in the store: likes, collects, companions, evaluations. */
    fun heat(s: Store, e: JsonObject) = Views.likes(s, "exhibition", e.id) + Views.collects(s, "exhibition", e.id) +
            s.count("companions") { it.l("exhibitionId") == e.id } + s.count("posts") { it.l("exhibitionId") == e.id }

    /** Adds "distance" (metres) from the request's lat/lng to the landmark, when both are known. */
    fun withDistance(r: Req, view: JsonObject, landmark: JsonObject?): JsonObject {
        val lat = r.double("lat") ?: return view
        val lng = r.double("lng") ?: return view
        val lat2 = landmark?.s("lat")?.toDoubleOrNull() ?: return view
        val lng2 = landmark.s("lng")?.toDoubleOrNull() ?: return view
        val dLat = Math.toRadians(lat2 - lat)
        val dLng = Math.toRadians(lng2 - lng)
        val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        view.addProperty("distance", (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))).toLong())
        return view
    }
}
