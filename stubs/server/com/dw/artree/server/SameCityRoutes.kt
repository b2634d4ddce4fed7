// Part of the backend replacement (stubs/server): routes of the same city tab (tab 1): exhibitions, landmarks, tickets, companions.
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
                "companions" to r.store.filter("companions") { c -> c.nameOf("workingState") != "C_OVER" && !c.b("deleted") &&
                        r.store.get("exhibitions", c.l("exhibitionId"))?.let { inCity(r, it) } == true }
                        .sortedByDescending { it.s("createdDate") }.take(6).map { Views.companion(r.store, it, r.userId) },
                "type" to 0)
        },
        // exhibitions and shows of a category in a city: name, day and price filters; sort AUTO, NEWEST, DISTANCE, CHEAPEST,
        // DEAREST, FREE (free ones only) or a price section
        get("v2/exhibitions/search", "ShowTicketsModel") { r ->
            val day = r.param("date")?.takeIf { it.isNotEmpty() }
            val sort = r.param("sort") ?: "AUTO"
            val section = r.store.find("priceSections") { it.s("name") == (r.param("priceSection") ?: sort) }
            val list = running(r, day).filter { e -> inCity(r, e) &&
                    (r.long("categoryId") ?: 0L).let { it == 0L || e.l("categoryId") == it } &&
                    (r.param("name")?.let { n -> e.s("name")?.contains(n) } ?: true) &&
                    (sort != "FREE" || price(e) == 0.0) &&
                    (section == null || price(e) in (section.s("min")?.toDouble() ?: 0.0)..(section.s("max")?.toDouble() ?: Double.MAX_VALUE)) }
                    .map { withDistance(r, Views.exhibition(r.store, it, r.userId), r.store.get("landmarks", it.l("landmarkId"))) }
            r.page(when (sort) {
                "NEWEST" -> list.sortedByDescending { it.s("createdDate") }
                "DISTANCE" -> list.sortedBy { it.l("distance") ?: Long.MAX_VALUE }
                "CHEAPEST" -> list.sortedBy { price(it) }
                "DEAREST" -> list.sortedByDescending { price(it) }
                else -> list.sortedByDescending { heat(r.store, it) }
            })
        },
        get("v2/exhibitions/recommend", "ShowTicketsModel") { r ->
            val category = r.long("categoryId") ?: 0L
            running(r).filter { category == 0L || it.l("categoryId") == category }.sortedByDescending { heat(r.store, it) }.take(6)
                    .map { Views.exhibition(r.store, it, r.userId) }
        },
        // a landmark's running exhibitions or activities: type EXHIBITION or ACTIVITY
        get("v2/exhibitions", "Exhibition") { r ->
            val type = r.param("type") ?: "EXHIBITION"
            r.page(running(r).filter { it.l("landmarkId") == r.long("landmarkId") && (it.nameOf("type") ?: "EXHIBITION") == type }
                    .sortedByDescending { it.s("startDay") }.map { Views.exhibition(r.store, it, r.userId) })
        },
        // the exhibition page: the exhibition with its venue, likes and counts
        get("v2/exhibitions/{id}", "Exhibition") { r -> Views.exhibition(r.store, r.store.require("exhibitions", r.id), r.userId).apply { add("evaluations", arr(r.store.filter("posts") { it.s("dtype") == "evaluation" && it.l("exhibitionId") == id && !it.b("isDel") }.sortedByDescending { it.id }.take(3).map { Views.post(r.store, it, r.userId) })) } },
        post("v2/exhibitions/{id}/like") { r -> toggle(r, "likes", "exhibition", r.store.require("exhibitions", r.id).id, r.bool("like") ?: true); null },
        post("v1/exhibition_evaluations/{id}/like") { r -> toggle(r, "likes", "evaluation", r.store.require("posts", r.id).id, r.bool("like") ?: true); null },
        // buying a ticket: sessions and ticket tiers of the exhibition ("showsessions" of its row), the buyer's addresses
        get("v1/tickets/{id}/localpreorder", "TicketOrder") { r -> preorder(r, r.store.require("exhibitions", r.id)) },
        get("v1/tickets/{id}/preorder", "TicketOrder") { r ->
            // the app asks with the exhibition's performance id (cePerformanceId) of the ticket service
            preorder(r, r.store.find("exhibitions") { it.l("cePerformanceId") == r.id } ?: throw ApiException("404", "内容不存在"))
        },
        get("v1/tickets/addrs", "Addresse") { r -> addresses(r, r.me().id) },
        post("v1/tickets/addrs") { r ->
            r.store.insert("ticketAddrs", obj("bzuserId" to r.me().id, "provinceId" to r.long("provinceId"), "cityId" to r.long("cityId"),
                    "districtId" to r.long("districtId"), "detailAddress" to r.str("detailAddress"), "recipientName" to r.str("recipientName"),
                    "recipientMobile" to r.str("recipientMobile"), "createdDate" to now())); null
        },
        get("v1/tickets/regions", "Region") { r -> r.store.filter("regions") { it.l("parentId") == null }.map { region(r.store, it) } },
        // an order is stored unpaid ("A_PROCESS"); its amount is the unit price of the tier times the count, plus postage
        post("v1/tickets", "String") { r ->
            val me = r.me().id
            val e = r.store.require("exhibitions", r.long("exhibitionId"))
            val unit = units(e).firstOrNull { it.l("ticketUnitId") == r.long("ceTicketUnitId") } ?: throw ApiException("1", "票档不存在")
            val count = r.int("orderNum")?.takeIf { it > 0 } ?: throw ApiException("1", "缺少参数 orderNum")
            if (unit.l("maxBuyLimit")?.let { it in 1 until count } == true) throw ApiException("1", "超过限购数量")
            // sellPriceList holds the price of 1, 2, ... tickets
            val prices = unit.get("sellPriceList")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString.toDouble() } ?: emptyList()
            val price = prices.getOrNull(0) ?: unit.s("ticketPrice")?.toDoubleOrNull() ?: 0.0
            val postage = r.double("postage") ?: 0.0
            val amount = prices.getOrNull(count - 1) ?: price * count
            val payAmount = r.double("payAmount")?.takeIf { it in 0.0..amount + postage } ?: throw ApiException("1", "支付金额不正确")
            // the reductions the order shows: its coupon's and the first-order one
            val couponReduce = r.store.find("platformCoupons") { it.id == r.long("couponId") && it.l("userId") == me }?.o("rule")?.s("reducePrice")?.toDoubleOrNull() ?: 0.0
            val firstReduce = firstDiscount(r, e, me)
            val order = r.store.insert("ticketOrders", obj("exhibitionId" to e.id, "creatorId" to me, "orderNo" to "T" + System.currentTimeMillis(),
                    "orderState" to nameLabel("A_PROCESS", "等待付款"), "payState" to nameLabel("NOTPAY", "未支付"),
                    "payType" to nameLabel(r.param("payType") ?: "", r.param("payType") ?: ""), "fetchType" to nameLabel(r.param("fetchType") ?: ""),
                    "fetchName" to r.param("fetchName"), "fetchMobile" to r.param("fetchMobile"), "fetchIdno" to r.param("fetchIdno"),
                    "orderNum" to count, "unitPrice" to price, "postage" to postage, "amount" to amount, "payAmount" to payAmount,
                    "ceShowId" to r.long("ceShowId"), "ceShowName" to r.param("ceShowName"), "ceTicketUnitId" to unit.l("ticketUnitId"),
                    "ceTicketUnitName" to unit.s("name"), "ceFetchTicketWayId" to r.long("ceFetchTicketWayId"), "addressId" to r.long("addressId"),
                    "couponId" to r.param("couponId"), "fetchAddress" to r.param("fetchAddress"), "openTime" to r.param("openTime"),
                    "reduceCouponPrice" to couponReduce, "reduceFirstPrice" to firstReduce, "reduceNewPrice" to 0,
                    "orderTime" to now(), "createdDate" to now(), "deleted" to false))
            order.id.toString()
        },
        get("v1/tickets", "OrderModel") { r ->
            val me = r.me().id
            r.page(r.store.filter("ticketOrders") { it.l("creatorId") == me && !it.b("deleted") &&
                    (r.param("orderState").isNullOrEmpty() || it.nameOf("orderState") == r.param("orderState")) }
                    .sortedByDescending { it.id }.map { order(r, it) })
        },
        get("v1/tickets/{id}", "OrderModel") { r -> order(r, myOrder(r)) },
        get("v1/tickets/canceltypes", "Type") { _ ->
            listOf(nameLabel("CHANGE_PLAN", "行程有变"), nameLabel("WRONG_TICKET", "买错了"), nameLabel("OTHER", "其他原因")).map { obj("name" to it.s("name"), "label" to it.s("label")) }
        },
        // only an unpaid order can be cancelled; cancelled and done orders can be deleted
        post("v1/tickets/{id}/cancel") { r ->
            val o = myOrder(r)
            if (o.nameOf("orderState") != "A_PROCESS") throw ApiException("1", "订单不能取消")
            o.add("orderState", nameLabel("D_CANCEL", "已取消")); o.addProperty("cancelType", r.param("cancelType")); null
        },
        delete("v1/tickets/{id}") { r ->
            val o = myOrder(r)
            if (o.nameOf("orderState") == "A_PROCESS") throw ApiException("1", "待付款订单不能删除")
            o.addProperty("deleted", true); null
        },
        // paying asks the payment service; the order stays unpaid until the service reports a payment (it never does here)
        post("v1/tickets/{id}/pay", "PayOrderModel") { r ->
            val o = myOrder(r)
            if (o.nameOf("orderState") != "A_PROCESS") throw ApiException("1", "订单不能支付")
            val type = r.str("payType")
            o.add("payType", nameLabel(type, type))
            obj("paytype" to type, "req_str" to "order_no=${o.s("orderNo")}&total_amount=${o.s("payAmount")}", "prepayid" to o.s("orderNo"),
                    "noncestr" to o.s("orderNo"), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package_value" to "Sign=WXPay")
        },
        // landmarks: one landmark, nearby ones, a city's landmarks by sort; checking in ("light it up")
        get("v1/landmarks/{id}", "Landmark") { r -> landmarkView(r, r.store.require("landmarks", r.id)) },
        get("v1/landmarks/nearby", "Landmark") { r ->
            val radius = r.long("radius") ?: 10000L
            r.store.filter("landmarks") { !it.b("isDel") }.map { withDistance(r, landmarkView(r, it), it) }
                    .filter { (it.l("distance") ?: Long.MAX_VALUE) <= radius }.sortedBy { it.l("distance") }
        },
        get("v1/landmarks/search", "Landmark") { r ->
            val list = r.store.filter("landmarks") { !it.b("isDel") && it.l("cityId") == r.long("cityId") }.map { withDistance(r, landmarkView(r, it), it) }
            r.page(when (r.param("sort")) {
                "DISTANCE" -> list.sortedBy { it.l("distance") ?: Long.MAX_VALUE }
                "AUTO", null -> list.sortedByDescending { it.l("exhibitionCount") }
                else -> list.sortedByDescending { it.s(r.param("sort")!!.lowercase())?.toDoubleOrNull() ?: 0.0 }
            })
        },
        post("v1/landmarks/{id}/sign") { r ->
            val me = r.me().id
            val l = r.store.require("landmarks", r.id)
            if (r.store.count("landmarkSigns") { it.l("landmarkId") == l.id && it.l("userId") == me } > 0) throw ApiException("1", "已经点亮过了")
            r.store.insert("landmarkSigns", obj("landmarkId" to l.id, "userId" to me, "lat" to r.double("lat"), "lng" to r.double("lng"), "createdDate" to now()))
            null
        },
        // searching the city: suggestions while typing, then landmarks and exhibitions whose name holds the words
        get("v1/landmarks/associate", "Search") { r ->
            found(r, "landmarks").map { obj("id" to it.id, "name" to it.s("name"), "type" to "LANDMARK") } +
                    found(r, "exhibitions").map { obj("id" to it.id, "name" to it.s("name"), "type" to "EXHIBITION") }
        },
        get("v1/landmarks/synthesize", "SearchResult") { r ->
            obj("landmarks" to found(r, "landmarks").take(3).map { landmarkView(r, it) },
                    "exhibitions" to found(r, "exhibitions").take(3).map { Views.exhibition(r.store, it, r.userId) }, "activities" to arr(emptyList()))
        },
        get("v1/landmarks/synthesize/landmark", "Landmark") { r -> r.page(found(r, "landmarks").map { withDistance(r, landmarkView(r, it), it) }) },
        get("v1/landmarks/synthesize/exhibition", "Exhibition") { r -> r.page(found(r, "exhibitions").map { Views.exhibition(r.store, it, r.userId) }) },
        // companions: table "companions" (userId, exhibitionId, date, personLimit, genderLimit, description,
        // workingState C_PROCESS or C_OVER), "companionJoins" (companionId, userId, joinState SUCCEED, QUIT or REMOVED)
        get("v1/companions", "BookExhibitionModel") { r ->
            val gender = r.param("genderLimit")?.takeIf { it.isNotEmpty() && it != "ALL" }
            r.page(r.store.filter("companions") { c -> !c.b("deleted") && c.nameOf("workingState") != "C_OVER" &&
                    (r.param("date").isNullOrEmpty() || c.s("date")?.take(10) == r.param("date")!!.take(10)) &&
                    (gender == null || c.nameOf("genderLimit") == gender) &&
                    (r.long("cityId") == null || r.store.get("exhibitions", c.l("exhibitionId"))?.let { inCity(r, it) } == true) }
                    .sortedByDescending { it.id }.map { companion(r, it) })
        },
        get("v1/companions/my", "BookExhibitionModel") { r ->
            val me = r.me().id
            r.page(r.store.filter("companions") { c -> !c.b("deleted") &&
                    (r.long("exhibitionId") == null || c.l("exhibitionId") == r.long("exhibitionId")) &&
                    (if (r.bool("joiner") == true) joined(r, c.id, me) != null else c.l("userId") == me) }
                    .sortedByDescending { it.id }.map { companion(r, it) })
        },
        get("v2/exhibitions/{id}/companions", "BookExhibitionModel") { r ->
            r.page(r.store.filter("companions") { !it.b("deleted") && it.l("exhibitionId") == r.id }.sortedByDescending { it.id }.map { companion(r, it) })
        },
        post("v1/companions", "ResCreateCompanionsExhibitionModel") { r ->
            val e = r.store.require("exhibitions", r.long("exhibitionId"))
            r.store.insert("companions", obj("userId" to r.me().id, "exhibitionId" to e.id, "date" to r.str("date"),
                    "personLimit" to (r.int("personLimit") ?: 0), "genderLimit" to gender(r.param("genderLimit")),
                    "description" to r.str("description"), "workingState" to nameLabel("C_PROCESS", "进行中"), "createdDate" to now()))
        },
        post("v1/companions/{id}", "ResCreateCompanionsExhibitionModel") { r ->
            val c = myCompanion(r)
            c.addProperty("date", r.str("date")); c.addProperty("personLimit", r.int("personLimit") ?: 0)
            c.add("genderLimit", gender(r.param("genderLimit"))); c.addProperty("description", r.str("description")); c
        },
        delete("v1/companions/{id}") { r -> myCompanion(r).addProperty("deleted", true); null },
        post("v1/companions/{id}/join", "ResJoinCompanionsModel") { r ->
            val me = r.me().id
            val c = r.store.require("companions", r.id)
            if (c.l("userId") == me) throw ApiException("1", "不能加入自己发起的约伴")
            if (joined(r, c.id, me) != null) throw ApiException("1", "已经加入了")
            val members = r.store.count("companionJoins") { it.l("companionId") == c.id && it.nameOf("joinState") == "SUCCEED" }
            if ((c.l("personLimit") ?: 0) in 1..members + 1) throw ApiException("1", "人数已满")
            r.store.remove("companionJoins") { it.l("companionId") == c.id && it.l("userId") == me }
            r.store.insert("companionJoins", obj("companionId" to c.id, "userId" to me, "joinState" to nameLabel("SUCCEED", "成功"), "joinedTime" to now()))
            obj("id" to c.id, "companionTag" to "companion_${c.id}")
        },
        post("v1/companions/{id}/quit", "ResJoinCompanionsModel") { r ->
            val j = joined(r, r.id, r.me().id) ?: throw ApiException("1", "没有加入")
            j.add("joinState", nameLabel("QUIT", "已退出")); j.addProperty("removedTime", now())
            obj("id" to r.id, "companionTag" to "companion_${r.id}")
        },
        // the members: the creator first, then who joined
        get("v1/companions/{id}/users", "GroupMemberModel") { r ->
            val c = r.store.require("companions", r.id)
            r.page(listOf(obj("companionId" to c.id, "bzuser" to r.store.get("users", c.l("userId")), "joinedTime" to c.s("createdDate"))) +
                    r.store.filter("companionJoins") { it.l("companionId") == c.id && it.nameOf("joinState") == "SUCCEED" }
                            .map { j -> obj("companionId" to c.id, "bzuser" to r.store.get("users", j.l("userId")), "joinedTime" to j.s("joinedTime")) })
        },
        delete("v1/companions/{id}/users/{bzuserId}") { r ->
            myCompanion(r)
            val j = joined(r, r.id, r.long("bzuserId")) ?: throw ApiException("404", "内容不存在")
            j.add("joinState", nameLabel("REMOVED", "已移除")); j.addProperty("removedTime", now()); null
        },
        // landmark reviews: posts of dtype "evaluation" with a landmarkId
        get("v1/landmark_evaluations", "Comment") { r ->
            r.page(r.store.filter("posts") { it.s("dtype") == "evaluation" && it.l("landmarkId") == r.long("landmarkId") && !it.b("isDel") }
                    .sortedByDescending { it.id }.map { Views.post(r.store, it, r.userId).apply { add("author", json(Views.user(r.store, r.store.get("users", it.l("authorId")), r.userId))) } })
        },
        post("v1/landmark_evaluations") { r -> review(r, "landmarkId", r.store.require("landmarks", r.long("landmarkId")).id); null },
        post("v1/exhibition_evaluations", "Exhibition") { r ->
            val e = r.store.require("exhibitions", r.long("exhibitionId"))
            review(r, "exhibitionId", e.id); Views.exhibition(r.store, e, r.userId)
        },
        // an exhibition's reviews, or a user's
        get("v1/exhibition_evaluations", "Comment") { r ->
            r.page(r.store.filter("posts") { it.s("dtype") == "evaluation" && !it.b("isDel") && it.l("landmarkId") == null &&
                    (r.long("exhibitionId") == null || it.l("exhibitionId") == r.long("exhibitionId")) && (r.long("userId") == null || it.l("authorId") == r.long("userId")) }
                    .sortedByDescending { it.id }.map { Views.post(r.store, it, r.userId) })
        },
        post("v1/landmark_evaluations/{id}/like") { r -> toggle(r, "likes", "evaluation", r.store.require("posts", r.id).id, r.bool("like") ?: true); null }
    )

    /** Landmarks or running exhibitions of the request's city (cityId, if given) whose name holds "name". */
    private fun found(r: Req, table: String): List<JsonObject> {
        val name = r.param("name") ?: ""
        val rows = if (table == "exhibitions") running(r).filter { inCity(r, it) }
                   else r.store.filter("landmarks") { !it.b("isDel") && (r.long("cityId") == null || it.l("cityId") == r.long("cityId")) }
        return rows.filter { it.s("name")?.contains(name) == true }
    }

    private fun gender(name: String?) = when (name) { "MALE" -> nameLabel("MALE", "男"); "FEMALE" -> nameLabel("FEMALE", "女"); else -> nameLabel("ALL", "不限") }

    private fun joined(r: Req, companionId: Long, userId: Long?) =
            r.store.find("companionJoins") { it.l("companionId") == companionId && it.l("userId") == userId && it.nameOf("joinState") == "SUCCEED" }

    private fun myCompanion(r: Req): JsonObject {
        val c = r.store.require("companions", r.id)
        if (c.l("userId") != r.me().id || c.b("deleted")) throw ApiException("403", "只能修改自己发起的约伴")
        return c
    }

    private fun companion(r: Req, c: JsonObject) = Views.companion(r.store, c, r.userId).apply {
        addProperty("creator", c.l("userId") == r.userId)
        addProperty("joiner", get("hasJoined").asBoolean)
        (joined(r, c.id, r.userId) ?: r.store.find("companionJoins") { it.l("companionId") == c.id && it.l("userId") == r.userId })
                ?.let { add("joinState", it.get("joinState")) } ?: add("joinState", nameLabel(if (c.l("userId") == r.userId) "SUCCEED" else "", ""))
    }

    /** A review (post of dtype "evaluation") of the landmark or exhibition: text, scores, pictures, place, plate and tag. */
    private fun review(r: Req, key: String, id: Long) {
        val scores = listOf("score", "surroundings", "service", "experience", "traffic", "facilities").mapNotNull { k -> r.int(k)?.let { k to it } }
        r.store.insert("posts", obj("dtype" to "evaluation", key to id, "authorId" to r.me().id, "content" to r.str("content"),
                "pics" to PublishRoutes.pics(r, r.param("pics")), "location" to r.param("location"), "lat" to r.double("lat"), "lng" to r.double("lng"),
                "plateId" to r.long("plateId"), "tagId" to r.long("tagId"), "createdDate" to now(), *scores.toTypedArray()))
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /** Likes ("likes") or collects of the signed-in user: adds the row or takes it away. */
    private fun toggle(r: Req, table: String, type: String, id: Long, on: Boolean) {
        val me = r.me().id
        r.store.remove(table) { it.s("targetType") == type && it.l("targetId") == id && it.l("userId") == me }
        if (on) r.store.insert(table, obj("targetType" to type, "targetId" to id, "userId" to me, "createdDate" to now()))
    }

    private fun units(e: JsonObject) = (e.get("showsessions")?.takeIf { it.isJsonArray }?.asJsonArray ?: com.google.gson.JsonArray())
            .flatMap { s -> (s.asJsonObject.get("ticketunits")?.takeIf { it.isJsonArray }?.asJsonArray ?: com.google.gson.JsonArray()).map { it.asJsonObject } }

    /** The exhibition's first-order reduction ("discount") while the user has no ticket order yet; 0 when none. */
    private fun firstDiscount(r: Req, e: JsonObject, me: Long) = if (r.store.count("ticketOrders") { it.l("creatorId") == me } == 0) e.l("discount") ?: 0L else 0L

    private fun preorder(r: Req, e: JsonObject): JsonObject {
        val me = r.me().id
        return obj("showsessions" to (e.get("showsessions") ?: arr(emptyList())), "addresses" to addresses(r, me),
                "discount" to firstDiscount(r, e, me), "newUserReduce" to false)
    }

    private fun addresses(r: Req, me: Long) = r.store.filter("ticketAddrs") { it.l("bzuserId") == me && !it.b("deleted") }.map { a ->
        a.copy().apply {
            r.store.get("regions", a.l("provinceId"))?.let { add("province", it) }
            r.store.get("regions", a.l("cityId"))?.let { add("city", it) }
            r.store.get("regions", a.l("districtId"))?.let { add("district", it) }
        }
    }

    private fun region(s: Store, g: JsonObject): JsonObject = g.copy().apply {
        add("children", arr(s.filter("regions") { it.l("parentId") == g.id }.map { region(s, it) }))
    }

    private fun myOrder(r: Req): JsonObject {
        val o = r.store.require("ticketOrders", r.id)
        if (o.l("creatorId") != r.me().id || o.b("deleted")) throw ApiException("404", "内容不存在")
        return o
    }

    private fun landmarkView(r: Req, l: JsonObject) = Views.landmark(r.store, l, r.userId).apply {
        add("creator", json(Views.user(r.store, r.store.get("users", l.l("creatorId")), r.userId)))
        val signs = r.store.filter("landmarkSigns") { it.l("landmarkId") == l.id }
        addProperty("lightUsersCount", signs.size)
        addProperty("isSign", signs.any { it.l("userId") == r.userId })
        add("lightUsers", arr(signs.take(8).mapNotNull { Views.user(r.store, r.store.get("users", it.l("userId")), r.userId) }))
        val here = running(r).filter { it.l("landmarkId") == l.id }.map { Views.exhibition(r.store, it, r.userId) }
        add("exhibitions", arr(here.filter { it.nameOf("type") != "ACTIVITY" }.take(3)))
        add("activities", arr(here.filter { it.nameOf("type") == "ACTIVITY" }.take(3)))
        SameCityStaffRoutes.addRoles(r, l, this)
        SameCityEditRoutes.landmarkExtras(r, this, l)
    }

    private fun order(r: Req, o: JsonObject) = o.copy().apply {
        r.store.get("exhibitions", o.l("exhibitionId"))?.let { add("exhibition", Views.exhibition(r.store, it, r.userId)) }
        r.store.get("ticketAddrs", o.l("addressId"))?.let { add("deliveryAddress", it) }
    }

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
