// Part of the backend replacement (stubs/server): routes of the mall tab (tab 3): goods, cart, addresses, orders.
//
// Tables: goodsTypes, goods ("properties": [{id, name, values: [{id, value}]}], "goodsTypeId"), goodsDetails (one
// per spec combination: goodsId, propertyIds "11,21", price, stock), homeModules, carts (userId, goodsId, detailId,
// goodsNum), addresses (userId, provinceId, cityId, districtId, ..., isDefault), regions (id, regionName, parentId),
// coupons (name, maxPrice = threshold, reducePrice, type) / userCoupons (userId, couponId, used), shopOrders
// (status PRE → paid only by a payment notice, which nothing here sends), collects (targetType GOODS), evaluations.
// Config: deliveryFee (per order, default 0), refundURL.
package com.dw.artree.server

import com.google.gson.JsonObject

/**
 * Serves the mall tab's routes by reading request values through r, filtering and joining tables
 * in r.store, and returning rows with related goods, spec rows, users, regions or coupons added to
 * them. Actions such as cart counts, order status, refund state and default addresses are written
 * into the stored rows themselves. The private detail helper finds a spec row by comparing sets of
 * property ids, and for goods without specs it creates one. submitOrder checks the address and the
 * coupon threshold, writes one order plus a goodsOrders row per spec id, marks the coupon used and
 * clears the ordered cart rows. Order actions first check the current status, either through
 * setStatus or inline, and throw an ApiException when it does not match.
 */
object MallRoutes : Routes {
    override val routes = listOf(
        get("v1/eshop/goods/types", "MallTitleType") { r -> r.store.filter("goodsTypes") { !it.b("deleted") } },
        // home modules with their goods (deleted goods left out, at most limitCount)
        get("v1/eshop/homemodules", "MallHome") { r ->
            r.store.filter("homeModules") { !it.b("deleted") }.sortedBy { it.l("ordinal") ?: it.id }.map { m ->
                val goods = (m.getAsJsonArray("goodsIds") ?: arr(emptyList())).mapNotNull { r.store.get("goods", it.asLong) }.filter { !it.b("isDel") }
                m.copy().apply {
                    add("goodsList", arr(goods.take((m.l("limitCount") ?: goods.size.toLong()).toInt()).map { g ->
                        obj("id" to g.id, "goodsId" to g.id, "moduleId" to m.id, "goods" to g, "createdDate" to m.s("createdDate"))
                    }))
                }
            }
        },
        // the list by type and name, sorted by price when asked (sortable 1 ascending, 2 descending), and "guess you like" (best sellers first)
        get("v1/eshop/goods", "EShopList") { r ->
            val type = r.long("topTypeId")
            val name = r.param("name")?.takeIf { it.isNotEmpty() }
            val typeName = r.param("typeName")?.takeIf { it.isNotEmpty() }
            val list = goods(r).filter { g -> (type == null || g.l("goodsTypeId") == type) && (name == null || g.s("name").orEmpty().contains(name)) &&
                    (typeName == null || r.store.get("goodsTypes", g.l("goodsTypeId"))?.s("name") == typeName) }
            val byPrice = list.sortedBy { it.s("price")?.toDoubleOrNull() ?: 0.0 }
            r.page(when (r.int("sortable")) { 1 -> byPrice; 2 -> byPrice.reversed(); else -> list })
        },
        get("v1/eshop/goods/guess", "GussDataModel") { r -> r.page(goods(r).sortedByDescending { it.l("saleNum") ?: 0 }) },
        get("v1/eshop/goods/collections", "CollectionGoodModel") { r ->
            val me = r.me()
            r.page(r.store.filter("collects") { it.l("userId") == me.id && it.s("targetType") == "GOODS" }.reversed().mapNotNull { c ->
                r.store.get("goods", c.l("targetId"))?.let { obj("id" to c.id, "userId" to me.id, "goodsId" to it.id, "goods" to it, "date" to c.s("createdDate")) }
            })
        },
        // details, spec, the price of a spec combination, favourite
        get("v1/eshop/goods/{id}", "CommodityDetails") { r ->
            val g = r.store.require("goods", r.id)
            g.copy().apply {
                addProperty("hasCollection", Views.collected(r.store, "GOODS", g.id, r.userId))
                addProperty("evaCount", r.store.count("evaluations") { it.l("goodsId") == g.id })
                add("evaluation", r.store.filter("evaluations") { it.l("goodsId") == g.id }.lastOrNull()?.let { evaluation(r, it) })
                add("coupons", arr(r.store.filter("coupons") { it.nameOf("type") != "ACTIVITY" && !it.b("deleted") }))
            }
        },
        get("v1/eshop/goods/{id}/spec", "GoodsSpec") { r ->
            val g = r.store.require("goods", r.id)
            obj("keys" to (g.getAsJsonArray("properties") ?: arr(emptyList())).map { it.asJsonObject }.map { p ->
                obj("id" to p.id, "name" to p.s("name"), "btns" to (p.getAsJsonArray("values") ?: arr(emptyList())).map { v ->
                    obj("label" to v.asJsonObject.s("value"), "pId" to v.asJsonObject.id)
                })
            }, "sku" to details(r, g.id).map { d ->
                obj("img" to g.s("picId"), "price" to d.s("price"), "stock" to (d.l("stock") ?: 0), "sku_key" to ids(d.s("propertyIds")))
            })
        },
        get("v1/eshop/goods/{id}/price", "MallPrice") { r ->
            val d = detail(r, r.id, r.param("propeites"))
            obj("id" to d.id, "price" to d.s("price"), "stock" to (d.l("stock") ?: 0))
        },
        post("v1/eshop/goods/{id}/collection") { r ->
            val me = r.me(); val g = r.store.require("goods", r.id)
            val mine: (JsonObject) -> Boolean = { it.l("userId") == me.id && it.s("targetType") == "GOODS" && it.l("targetId") == g.id }
            if (!r.store.remove("collects", mine)) r.store.insert("collects", obj("userId" to me.id, "targetType" to "GOODS", "targetId" to g.id))
            null
        },
        // the cart (one row per spec combination; adding the same one again adds to its number)
        post("v1/eshop/goods/{id}/addCert", "AddShoppingCart") { r ->
            val me = r.me(); val d = detail(r, r.id, r.param("properties"))
            val num = r.int("goodsNum")?.takeIf { it > 0 } ?: throw ApiException("1", "数量不正确")
            val row = r.store.find("carts") { it.l("userId") == me.id && it.l("detailId") == d.id }
            if (row != null) row.apply { addProperty("goodsNum", (l("goodsNum") ?: 0) + num) }
            else r.store.insert("carts", obj("userId" to me.id, "goodsId" to r.id, "detailId" to d.id, "goodsNum" to num))
        },
        get("v1/eshop/shoppingcart", "ShoppingCartModel") { r ->
            val me = r.me()
            r.page(r.store.filter("carts") { it.l("userId") == me.id }.reversed().map { cartRow(r, it) })
        },
        post("v1/eshop/shoppingcart/del/batch") { r ->
            val me = r.me(); val ids = ids(r.param("ids"))
            r.store.remove("carts") { it.l("userId") == me.id && it.id in ids }; null
        },
        post("v1/eshop/shoppingcart/{id}") { r ->
            val me = r.me()
            val row = r.store.find("carts") { it.id == r.id && it.l("userId") == me.id } ?: throw ApiException("404", "内容不存在")
            r.int("num")?.takeIf { it > 0 }?.let { row.addProperty("goodsNum", it) }
            r.param("properties")?.takeIf { it.isNotEmpty() }?.let { row.addProperty("detailId", detail(r, row.l("goodsId")!!, it).id) }
            null
        },
        // shipping addresses
        get("v1/addresses", "Addresse") { r -> val me = r.me(); r.store.filter("addresses") { it.l("userId") == me.id && !it.b("deleted") }.map { address(r, it) } },
        post("v1/addresses") { r -> saveAddress(r, r.store.insert("addresses", obj("userId" to r.me().id))).id },
        post("v1/addresses/{id}") { r -> saveAddress(r, myAddress(r)).id },
        delete("v1/addresses/{id}") { r -> myAddress(r).addProperty("deleted", true); null },
        get("v1/tickets/regions", "Region") { r -> regions(r, null) },
        // delivery fee, usable coupons, the order
        get("v1/eshop/orders/deliveryfees") { r -> r.store.config.s("deliveryFee")?.toDoubleOrNull() ?: 0.0 },
        get("v1/eshop/coupon/enable", "CouponModel") { r ->
            val price = r.double("price") ?: 0.0
            val now = java.util.Date()
            myCoupons(r).filter { !it.b("used") && (it.o("rule")?.s("maxPrice")?.toDoubleOrNull() ?: 0.0) <= price &&
                    Store.parseDate(it.o("rule")?.s("endTime"))?.before(now) != true }
        },
        get("v1/eshop/coupon", "MyCouponModel") { r ->
            // status ENABLE (unused, not expired), USED, EXPIRED (unused, past its endTime)
            val status = r.param("status")
            val now = java.util.Date()
            r.page(myCoupons(r).filter {
                val expired = Store.parseDate(it.o("rule")?.s("endTime"))?.before(now) == true
                when (status) { "USED" -> it.b("used"); "EXPIRED" -> !it.b("used") && expired; "ENABLE" -> !it.b("used") && !expired; else -> true }
            })
        },
        post("v1/eshop/coupon/{id}") { r ->
            val me = r.me(); val c = r.store.require("coupons", r.id)
            if (r.store.count("userCoupons") { it.l("userId") == me.id && it.l("couponId") == c.id } > 0) throw ApiException("1", "已经领取过了")
            r.store.insert("userCoupons", obj("userId" to me.id, "couponId" to c.id, "used" to false)); null
        },
        post("v1/eshop/orders", "SubmitOrderResData") { r -> submitOrder(r) },
        get("v1/eshop/orders", "ShoppingCartModel") { r ->
            val me = r.me(); val status = r.param("status")
            r.page(r.store.filter("shopOrders") { it.l("userId") == me.id && !it.b("deleted") && (status.isNullOrEmpty() || it.nameOf("status") == status) }
                    .reversed().map { order(r, it) })
        },
        get("v1/eshop/orders/{id}", "ShoppingCartModel") { r -> order(r, myOrder(r)) },
        // the payment parameters; the order stays unpaid (PRE) — only the payment provider's notice could pay it
        post("v1/eshop/orders/{id}/pay", "PaymentInfo") { r ->
            val o = myOrder(r)
            if (o.nameOf("status") != "PRE") throw ApiException("1", "订单状态不能支付")
            val mode = r.param("payMode") ?: "ALIPAY"
            o.add("payMode", nameLabel(mode))
            obj("paytype" to mode, "appid" to "wx-stand-in", "partnerid" to "stand-in", "prepayid" to "prepay-${o.id}",
                    "noncestr" to o.s("code"), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "package_value" to "Sign=WXPay",
                    "req_str" to "out_trade_no=${o.s("code")}&total_amount=${o.s("cost")}", "sign" to "")
        },
        // the order's actions
        post("v1/eshop/orders/{id}/close") { r -> setStatus(myOrder(r), "PRE", "CLOSE") },
        delete("v1/eshop/orders/{id}") { r -> myOrder(r).addProperty("deleted", true); null },
        post("v1/eshop/orders/{id}/confirm") { r -> setStatus(myOrder(r), "DELIVERY", "EVALUATION") },
        post("v1/eshop/orders/{id}/del") { r -> myOrder(r).addProperty("reminded", true); null },  // remind the shop to ship
        post("v1/eshop/orders/{id}/delay") { r ->
            val o = myOrder(r)
            if (o.nameOf("status") != "DELIVERY" || o.b("delayed")) throw ApiException("1", "每笔订单只能延迟一次")
            o.addProperty("delayed", true); null
        },
        get("v1/eshop/homemodules/refund_url", "RefundModel") { r -> obj("refundURL" to r.store.config.s("refundURL")) },
        // the parcel's track (table logistics: orderId, time, context, location), newest first
        get("v1/eshop/orders/{id}/trick", "LogisticsModel") { r ->
            val o = myOrder(r)
            r.store.filter("logistics") { it.l("orderId") == o.id }.sortedByDescending { it.s("time") }.map { it.copy().apply { addProperty("ftime", s("time")) } }
        },
        // refund of one goods of an order; its records are the refund's log
        get("v1/eshop/orders/{id}/refund/{goodsOrderId}", "RefundGoodsData") { r ->
            val o = myOrder(r); goodsOrder(r, o)
            // both types; the app offers only the first ("refund only") while the goods are not shipped (WAIT)
            obj("refundTypes" to listOf(nameLabel("REFUND", "仅退款"), nameLabel("RETURN", "退货退款")),
                    "reasons" to REASONS.take(3).map { nameLabel(it) }, "allReasons" to REASONS.map { nameLabel(it) })
        },
        post("v1/eshop/orders/{id}/refund/{goodsOrderId}") { r ->
            val o = myOrder(r); val go = goodsOrder(r, o)
            if (o.nameOf("status") !in listOf("WAIT", "DELIVERY", "EVALUATION")) throw ApiException("1", "订单状态不能退款")
            if (go.nameOf("refundOpType") == "CANCEL") throw ApiException("1", "退款申请处理中")
            go.add("refundOpType", nameLabel("CANCEL", "撤销申请"))
            refundLog(r, go, "APPLY", "退款申请已提交", listOfNotNull(r.param("type"), r.param("reason"), r.param("description")).filter { it.isNotEmpty() }.joinToString("；"), "CANCEL")
            null
        },
        get("v1/eshop/orders/{id}/refund/{goodsOrderId}/logs", "RefundRecordModel") { r ->
            val go = goodsOrder(r, myOrder(r))
            r.store.filter("refundLogs") { it.l("supportId") == go.id }.reversed()
        },
        post("v1/eshop/orders/{id}/cancel_refund/{goodsOrderId}") { r ->
            val go = goodsOrder(r, myOrder(r))
            if (go.nameOf("refundOpType") != "CANCEL") throw ApiException("1", "没有处理中的退款")
            go.add("refundOpType", nameLabel("APPLY", "申请退款"))
            r.store.filter("refundLogs") { it.l("supportId") == go.id }.forEach { it.add("supportOpType", nameLabel("VIEW")) }
            refundLog(r, go, "CANCEL", "退款申请已撤销", null, "VIEW"); null
        },
        // evaluate the goods of a received order ("evas": JSON list of EvasModel); the order is then finished
        post("v1/eshop/orders/{id}/eva") { r ->
            val me = r.me(); val o = myOrder(r)
            if (o.nameOf("status") != "EVALUATION") throw ApiException("1", "订单状态不能评价")
            com.google.gson.JsonParser().parse(r.str("evas")).asJsonArray.map { it.asJsonObject }.forEach { e ->
                val go = r.store.find("goodsOrders") { it.id == e.l("goodsOrderId") && it.l("orderId") == o.id } ?: throw ApiException("404", "内容不存在")
                val d = r.store.get("goodsDetails", go.l("detailId")); val g = r.store.get("goods", go.l("goodsId"))
                r.store.insert("evaluations", obj("userId" to me.id, "orderId" to o.id, "goodsOrderId" to go.id, "goodsId" to go.l("goodsId"),
                        "content" to e.s("content"), "point" to (e.l("point") ?: 5), "pics" to (e.getAsJsonArray("picIds") ?: arr(emptyList())).map { obj("id" to it.asString) },
                        "properties" to if (g != null && d != null) showProperties(g, d) else "", "evaTime" to Store.now()))
            }
            o.add("status", nameLabel("FINISH", "已完成")); null
        },
        // evaluations of a goods, one evaluation with its replies, reply, like
        get("v1/eshop/goods/{id}/listEva", "CommodityAllComment") { r -> r.page(r.store.filter("evaluations") { it.l("goodsId") == r.id }.reversed().map { evaluation(r, it) }) },
        get("v1/eshop/evaluation/{id}", "CommodityCommentDetail") { r -> evaluation(r, r.store.require("evaluations", r.id)) },
        get("v1/eshop/evaluation/{id}/replys", "CommodityCommentList") { r ->
            r.page(r.store.filter("evaluationReplies") { it.l("evaluationId") == r.id }.map { it.copy().apply { add("user", Views.user(r.store, r.store.get("users", l("userId")), r.userId)) } })
        },
        post("v1/eshop/evaluation/{id}/reply", "CommodityCommentList") { r ->
            val me = r.me(); val e = r.store.require("evaluations", r.id)
            r.store.insert("evaluationReplies", obj("evaluationId" to e.id, "userId" to me.id, "content" to r.str("content"), "replyTime" to Store.now()))
                    .copy().apply { add("user", Views.user(r.store, me, me.id)) }
        },
        post("v1/eshop/evaluation/{id}/like") { r ->
            val me = r.me(); val e = r.store.require("evaluations", r.id)
            val mine: (JsonObject) -> Boolean = { it.l("userId") == me.id && it.s("targetType") == "EVALUATION" && it.l("targetId") == e.id }
            if (!r.store.remove("likes", mine)) r.store.insert("likes", obj("userId" to me.id, "targetType" to "EVALUATION", "targetId" to e.id))
            null
        },
        // the filters of the list: the goods types, and price ranges
        // the list's filter rows: one row of the goods types (a label picks the goods of that type by name)
        get("v1/eshop/goods/searchinfo", "HeadCondition") { r ->
            val types = r.store.filter("goodsTypes") { !it.b("deleted") }.map { obj("label" to it.s("name"), "name" to it.s("name")) }
            obj("top" to listOf(obj("title" to "分类", "titleName" to "typeName", "content" to types)), "other" to emptyList<Any>())
        }
    )

    private val REASONS = listOf("不想要了", "商品与描述不符", "质量问题", "发错货", "其他")

    private fun goodsOrder(r: Req, o: JsonObject): JsonObject {
        val id = r.vars["goodsOrderId"]?.toLongOrNull()
        return r.store.find("goodsOrders") { it.id == id && it.l("orderId") == o.id } ?: throw ApiException("404", "内容不存在")
    }

    private fun refundLog(r: Req, go: JsonObject, status: String, title: String, content: String?, op: String) =
            r.store.insert("refundLogs", obj("supportId" to go.id, "userId" to r.userId, "status" to nameLabel(status), "optTitle" to title,
                    "optContent" to content, "optTime" to Store.now(), "supportOpType" to nameLabel(op)))

    private fun evaluation(r: Req, e: JsonObject) = e.copy().apply {
        add("user", Views.user(r.store, r.store.get("users", e.l("userId")), r.userId))
        addProperty("likeNum", Views.likes(r.store, "EVALUATION", e.id))
        addProperty("isLike", Views.liked(r.store, "EVALUATION", e.id, r.userId))
        addProperty("replyNum", r.store.count("evaluationReplies") { it.l("evaluationId") == e.id })
    }

    private fun goods(r: Req) = r.store.filter("goods") { !it.b("isDel") }

    private fun ids(s: String?): List<Long> = s.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }

    private fun details(r: Req, goodsId: Long) = r.store.filter("goodsDetails") { it.l("goodsId") == goodsId }

    /** The spec combination of the goods whose property ids are the given ones (any order); a goods without specs has one. */
    private fun detail(r: Req, goodsId: Long, propertyIds: String?): JsonObject {
        val g = r.store.require("goods", goodsId)
        val want = ids(propertyIds).toSet()
        return details(r, g.id).firstOrNull { ids(it.s("propertyIds")).toSet() == want }
                ?: details(r, g.id).firstOrNull { want.isEmpty() }
                ?: if (want.isEmpty()) r.store.insert("goodsDetails", obj("goodsId" to g.id, "propertyIds" to "", "price" to g.s("price"), "stock" to (g.l("stock") ?: 0)))
                else throw ApiException("1", "规格不存在")
    }

    private fun showProperties(g: JsonObject, d: JsonObject): String {
        val want = ids(d.s("propertyIds"))
        return (g.getAsJsonArray("properties") ?: arr(emptyList())).flatMap { p -> p.asJsonObject.getAsJsonArray("values") ?: arr(emptyList()) }
                .map { it.asJsonObject }.filter { it.id in want }.joinToString(" ") { it.s("value").orEmpty() }
    }

    private fun cartRow(r: Req, c: JsonObject): JsonObject {
        val g = r.store.require("goods", c.l("goodsId")); val d = r.store.require("goodsDetails", c.l("detailId"))
        val detail = d.copy().apply { add("goods", g); addProperty("showProperties", showProperties(g, d)) }
        return c.copy().apply {
            add("goods", g); add("detail", detail)
            addProperty("price", d.s("price")?.toDoubleOrNull() ?: 0.0)
            add("properties", g.getAsJsonArray("properties") ?: arr(emptyList()))
        }
    }

    private fun region(r: Req, id: Long?) = r.store.get("regions", id)?.let { obj("id" to it.id, "regionName" to it.s("regionName")) }

    private fun regions(r: Req, parent: Long?): List<JsonObject> = r.store.filter("regions") { it.l("parentId") == parent }.map {
        obj("id" to it.id, "regionName" to it.s("regionName"), "regionCode" to it.s("regionCode"), "children" to regions(r, it.id))
    }

    private fun address(r: Req, a: JsonObject) = a.copy().apply {
        add("province", region(r, a.l("provinceId"))); add("city", region(r, a.l("cityId"))); add("district", region(r, a.l("districtId")))
        addProperty("defaultAddr", a.b("isDefault"))
    }

    private fun myAddress(r: Req): JsonObject { val me = r.me(); return r.store.find("addresses") { it.id == r.id && it.l("userId") == me.id && !it.b("deleted") } ?: throw ApiException("404", "内容不存在") }

    private fun saveAddress(r: Req, a: JsonObject): JsonObject {
        a.addProperty("provinceId", r.long("provinceId")); a.addProperty("cityId", r.long("cityId")); a.addProperty("districtId", r.long("districtId"))
        a.addProperty("detailAddress", r.str("detailAddress")); a.addProperty("postCode", r.param("postCode"))
        a.addProperty("recipientName", r.str("recipientName")); a.addProperty("recipientMobile", r.str("recipientMobile"))
        val isDefault = r.bool("isDefault") == true
        if (isDefault) r.store.filter("addresses") { it.l("userId") == a.l("userId") }.forEach { it.addProperty("isDefault", false) }
        a.addProperty("isDefault", isDefault)
        return a
    }

    private fun myCoupons(r: Req): List<JsonObject> {
        val me = r.me()
        return r.store.filter("userCoupons") { it.l("userId") == me.id }.mapNotNull { uc ->
            r.store.get("coupons", uc.l("couponId"))?.let { c ->
                uc.copy().apply { add("rule", c); addProperty("ruleId", c.id); addProperty("isUsed", uc.b("used")); addProperty("isReceived", true) }
            }
        }
    }

    /** Stores the order as the app sent it, checked against the store: goods, address, coupon; the cart rows ordered leave the cart. */
    private fun submitOrder(r: Req): JsonObject {
        val me = r.me()
        val address = r.store.find("addresses") { it.id == r.long("addressId") && it.l("userId") == me.id && !it.b("deleted") }
                ?: throw ApiException("1", "请选择收货地址")
        val detailIds = ids(r.param("goodsDetailIds")); val nums = ids(r.param("goodsNums"))
        if (detailIds.isEmpty() || detailIds.size != nums.size) throw ApiException("1", "请选择商品")
        val goodsTotal = r.double("goodsTotalPrice") ?: 0.0
        val coupon = r.long("couponId")?.takeIf { it > 0 }?.let { id ->
            r.store.find("userCoupons") { it.id == id && it.l("userId") == me.id && !it.b("used") } ?: throw ApiException("1", "优惠券不可用")
        }
        val rule = coupon?.let { r.store.require("coupons", it.l("couponId")) }
        if (rule != null && (rule.s("maxPrice")?.toDoubleOrNull() ?: 0.0) > goodsTotal) throw ApiException("1", "未达到优惠券使用金额")
        val order = r.store.insert("shopOrders", obj("userId" to me.id, "status" to nameLabel("PRE", "待付款"), "payStatus" to nameLabel("UNPAID", "未支付"),
                "addressId" to address.id, "orderAddress" to address.s("detailAddress"), "orderReceiverName" to address.s("recipientName"),
                "orderReceiverMobile" to address.s("recipientMobile"), "couponId" to coupon?.id, "goodsPrice" to goodsTotal,
                "totalPrice" to r.double("totalPrice"), "postage" to (r.double("postage") ?: 0.0).toString(), "cost" to r.double("cost"),
                "reducePrice" to (rule?.s("reducePrice")?.toDoubleOrNull() ?: 0.0), "userRemark" to r.param("userRemark"),
                "mode" to nameLabel(r.param("deliveryMode") ?: "LOGISTICS"), "orderTime" to Store.now()))
        order.addProperty("code", "SO%08d".format(order.id))
        detailIds.forEachIndexed { i, detailId ->
            val d = r.store.require("goodsDetails", detailId)
            r.store.insert("goodsOrders", obj("orderId" to order.id, "goodsId" to d.l("goodsId"), "detailId" to d.id, "goodsNum" to nums[i],
                    "price" to (d.s("price")?.toDoubleOrNull() ?: 0.0), "refundOpType" to nameLabel("APPLY", "申请退款")))
        }
        coupon?.addProperty("used", true)
        val cartIds = ids(r.param("cartIds"))
        r.store.remove("carts") { it.l("userId") == me.id && it.id in cartIds }
        return obj("orderId" to order.id, "needPay" to ((r.double("cost") ?: 0.0) > 0))
    }

    private fun myOrder(r: Req): JsonObject { val me = r.me(); return r.store.find("shopOrders") { it.id == r.id && it.l("userId") == me.id && !it.b("deleted") } ?: throw ApiException("404", "内容不存在") }

    private fun setStatus(o: JsonObject, from: String, to: String): Any? {
        if (o.nameOf("status") != from) throw ApiException("1", "订单状态已改变")
        o.add("status", nameLabel(to)); return null
    }

    private fun order(r: Req, o: JsonObject) = o.copy().apply {
        add("address", r.store.get("addresses", o.l("addressId"))?.let { address(r, it) })
        add("coupon", o.l("couponId")?.let { id -> myCoupons(r).firstOrNull { it.id == id } })
        add("goodsOrders", arr(r.store.filter("goodsOrders") { it.l("orderId") == o.id }.map { go ->
            val g = r.store.get("goods", go.l("goodsId")); val d = r.store.get("goodsDetails", go.l("detailId"))
            go.copy().apply {
                add("goods", g); addProperty("name", g?.s("name")); addProperty("picId", g?.s("picId"))
                addProperty("goodsProperties", if (g != null && d != null) showProperties(g, d) else "")
                addProperty("totalPrice", (go.s("price")?.toDoubleOrNull() ?: 0.0) * (go.l("goodsNum") ?: 0))
                add("status", o.get("status"))
            }
        }))
    }
}
