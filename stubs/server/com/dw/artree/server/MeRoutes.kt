// Part of the backend replacement (stubs/server): routes of the me tab (tab 4): profile, social graph, collections, coupons, settings.
package com.dw.artree.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar

object MeRoutes : Routes {
    override val routes = listOf(
        // a user's summary; "plates" counts the user's posts per home plate
        get("v1/users/{id}/summary", "User") { r ->
            val u = r.store.require("users", r.id)
            Views.user(r.store, u, r.userId)!!.apply {
                add("plates", arr(r.store.filter("posts") { it.l("authorId") == u.id && !it.b("isDel") }.groupBy { it.l("plateId") }
                        .mapNotNull { (plateId, posts) -> r.store.get("homePlates", plateId)?.let { obj("count" to posts.size, "plate" to it) } }))
                // star force, titles, usable coupons, ticket orders and turntable draws ("rings": userId) from their tables
                addProperty("starCount", r.store.filter("starforces") { it.l("userId") == u.id }.sumOf { value(it) })
                addProperty("titleCount", r.store.count("userDesignations") { it.l("userId") == u.id })
                addProperty("couponCount", r.store.count("platformCoupons") { it.l("userId") == u.id && usable(it) })
                addProperty("ticketCount", r.store.count("ticketOrders") { it.l("creatorId") == u.id && !it.b("deleted") })
                addProperty("ringCount", r.store.count("rings") { it.l("userId") == u.id })
            }
        },
        // daily sign-in state (the community top bar and the sign-in screen read it); "signs" rows are userId + day
        get("v1/starforces/dailysign", "SignBean") { r ->
            val uid = r.me().id
            val days = r.store.filter("signs") { it.l("userId") == uid }.mapNotNull { it.s("day") }.toSet()
            val cal = Calendar.getInstance()
            val today = day(cal)
            if (today !in days) cal.add(Calendar.DATE, -1)
            var run = 0
            while (day(cal) in days) { run++; cal.add(Calendar.DATE, -1) }
            obj("todaySigned" to (today in days), "signDays" to run,
                "starCount" to r.store.filter("starforces") { it.l("userId") == uid }.sumOf { it.l("count") ?: 0L })
        },
        post("v1/starforces/dailysign") { r ->
            val uid = r.me().id
            val today = day(Calendar.getInstance())
            if (r.store.count("signs") { it.l("userId") == uid && it.s("day") == today } > 0) throw ApiException("1", "今天已经签到过了")
            r.store.insert("signs", obj("userId" to uid, "day" to today))
            null
        },

        // a user's homepage with profile detail: educations, works, liked and skilled art styles
        get("v1/users/{id}/detail", "UserDetail") { r ->
            val u = r.store.require("users", r.id)
            Views.user(r.store, u, r.userId)!!.apply {
                add("educations", arr(r.store.filter("educations") { it.l("userId") == u.id }))
                add("works", arr(r.store.filter("works") { it.l("userId") == u.id }))
                add("userArtstyles", arr(styles(r, u.id, "LIKE")))
                add("userArtstyleSkills", arr(styles(r, u.id, "SKILL")))
            }
        },
        // follow or unfollow a user: table "follows" followerId -> followeeId
        post("v1/follows/artists") { r ->
            val me = r.me().id
            val other = r.store.require("users", r.long("userId")).id
            if (other == me) throw ApiException("1", "不能关注自己")
            r.store.remove("follows") { it.l("followerId") == me && it.l("followeeId") == other }
            if (r.bool("follow") != false) r.store.insert("follows", obj("followerId" to me, "followeeId" to other))
            null
        },
        get("v1/follows/{userId}/artists", "User") { r ->
            val uid = r.long("userId")
            r.page(r.store.filter("follows") { it.l("followerId") == uid }.sortedByDescending { it.id }
                    .mapNotNull { Views.user(r.store, r.store.get("users", it.l("followeeId")), r.userId) })
        },
        get("v1/follows/{userId}/fans", "User") { r ->
            val uid = r.long("userId")
            r.page(r.store.filter("follows") { it.l("followeeId") == uid }.sortedByDescending { it.id }
                    .mapNotNull { Views.user(r.store, r.store.get("users", it.l("followerId")), r.userId) })
        },
        // blacklist (block, unblock): table "blacklists" userId -> blackId
        post("v1/blacklists") { r ->
            val me = r.me().id
            val black = r.store.require("users", r.long("blackId")).id
            if (r.store.count("blacklists") { it.l("userId") == me && it.l("blackId") == black } == 0)
                r.store.insert("blacklists", obj("userId" to me, "blackId" to black))
            null
        },
        get("v1/blacklists", "User") { r ->
            val me = r.me().id
            r.store.filter("blacklists") { it.l("userId") == me }.mapNotNull { Views.user(r.store, r.store.get("users", it.l("blackId")), me) }
        },
        delete("v1/blacklists") { r ->
            val me = r.me().id
            r.store.remove("blacklists") { it.l("userId") == me && it.l("blackId") == r.long("blackId") }
            null
        },
        // notification, watermark and certification-request switches: one "userConfigs" row per user
        get("v1/user_config", "NoticeConfig") { r -> config(r) },
        post("v1/user_config", "NoticeConfig") { r ->
            val c = config(r)
            for (key in r.params.keys) if (key in CONFIG_KEYS) {
                val v = r.param(key)!!
                if (key == "startTime" || key == "endTime") c.addProperty(key, v) else c.addProperty(key, v.toBoolean())
            }
            c
        },
        // default avatars and choosing one
        get("v1/head_pics", "Avatar") { r -> r.store.table("headPics") },
        post("v1/users/avatar_id") { r ->
            r.me().addProperty("avatarId", r.str("avatarId"))
            null
        },
        // profile editing: art styles, educations, works
        post("v1/users/artstyles") { r -> saveStyles(r, "LIKE") },
        post("v1/users/artstyle_skills") { r -> saveStyles(r, "SKILL") },
        post("v1/educations", "Education") { r -> r.store.insert("educations", education(r, obj("userId" to r.me().id))) },
        post("v1/educations/{id}", "Education") { r -> education(r, mine(r, "educations")) },
        delete("v1/educations") { r -> r.store.remove("educations") { it.l("userId") == r.me().id }; null },
        post("v1/works", "Work") { r -> r.store.insert("works", work(r, obj("userId" to r.me().id))) },
        post("v1/works/{id}", "Work") { r -> work(r, mine(r, "works")) },
        delete("v1/works") { r -> r.store.remove("works") { it.l("userId") == r.me().id }; null },
        // art styles: "UP" the frequent ones (rows with "position" UP), "DOWN" the others
        get("v1/categories", "Categories") { r ->
            val (up, down) = r.store.table("categories").partition { it.s("position") == "UP" }
            obj("UP" to up, "DOWN" to down)
        },

        // a user's posts on a plate (homepage tabs), newest first, or by likes for "HOTTEST"
        get("v1/dynamics", "HomeRecommend") { r ->
            val posts = r.store.filter("posts") { it.l("authorId") == r.long("authorId") && !it.b("isDel") &&
                    (r.long("plateId") ?: 0L).let { p -> p <= 0L || it.l("plateId") == p } }.map { Views.post(r.store, it, r.userId) }
            val sorted = if (r.param("sortType") == "HOTTEST") posts.sortedByDescending { it.l("likeCount") ?: 0L } else posts.sortedByDescending { it.id }
            r.page(sorted, obj("time" to (r.param("time") ?: Store.now())))
        },

        // account security: bind a phone with an SMS code; real-name certification
        post("v1/sms/bind_captcha") { r -> codeToNewMobile(r) },
        post("v1/users/bind_mobile") { r ->
            val me = r.me()
            val mobile = r.str("mobile")
            if (!r.store.checkSmsCode(mobile, r.param("captcha"))) throw ApiException("1", "验证码错误")
            me.addProperty("mobile", mobile)
            null
        },
        // changing the phone: a code to the old number, checked; then a code to the new number, which replaces it
        post("v1/sms/change_mobile_captcha1") { r -> codeToMyMobile(r) },
        post("v1/users/change_mobile1") { r ->
            val me = r.me()
            if (!r.store.checkSmsCode(me.s("mobile") ?: "", r.param("captcha"))) throw ApiException("1", "验证码错误")
            me.addProperty("mobileVerified", true)
            null
        },
        post("v1/sms/change_mobile_captcha2") { r -> codeToNewMobile(r) },
        post("v1/users/change_mobile2") { r ->
            val me = r.me()
            val mobile = r.str("mobile")
            if (!me.b("mobileVerified")) throw ApiException("1", "请先验证原手机号")
            if (!r.store.checkSmsCode(mobile, r.param("captcha"))) throw ApiException("1", "验证码错误")
            me.addProperty("mobile", mobile)
            me.remove("mobileVerified")
            null
        },
        // WeChat, QQ or Weibo ids on the user (type WECHAT, QQ, WEIBO); unbinding asks a code sent to the phone when there is one
        post("v1/users/bind_third") { r ->
            val field = third(r)
            val thirdId = r.str("thirdId")
            if (r.store.find("users") { it.s(field) == thirdId && it.id != r.me().id } != null) throw ApiException("1", "该账号已被绑定")
            r.me().addProperty(field, thirdId)
            null
        },
        post("v1/sms/unbind_third_captcha") { r -> codeToMyMobile(r) },
        post("v1/users/unbind_third") { r ->
            val me = r.me()
            val field = third(r)
            me.s("mobile")?.let { if (!r.store.checkSmsCode(it, r.param("captcha"))) throw ApiException("1", "验证码错误") }
            me.remove(field)
            null
        },
        post("v1/users/verify_realname", "CertRealName") { r ->
            val me = r.me()
            val idcard = r.str("idcard")
            if (!Regex("\\d{17}[\\dXx]").matches(idcard)) throw ApiException("1", "身份证号码格式不正确")
            me.addProperty("realname", r.str("realname"))
            me.add("cert", nameLabel("CERTED", "已认证"))
            obj("verify" to true)
        },

        // member center: the user with the level list; growth records
        get("v1/memberlevels/personal", "MemberInfoBean") { r ->
            obj("levels" to r.store.table("memberLevels"), "user" to Views.user(r.store, r.me(), r.userId))
        },
        get("v1/memberlevels/records", "RecordBean") { r ->
            val uid = r.me().id
            r.page(r.store.filter("growthRecords") { it.l("bzuserId") == uid }.sortedByDescending { it.id })
        },

        // star force: balance and history (table "starforces": userId, incrValue or count, title ...)
        get("v1/starforces/personal", "StarForceBean") { r ->
            val mine = starRecords(r)
            obj("starCount" to mine.sumOf { value(it) }, "getCount" to mine.filter { value(it) > 0 }.sumOf { value(it) },
                "consumeCount" to -mine.filter { value(it) < 0 }.sumOf { value(it) }, "latests" to mine.take(3))
        },
        get("v1/starforces/list", "RecordBean") { r ->
            val mine = starRecords(r)
            val page = r.page(mine)
            page.add("monthTags", arr(mine.groupBy { it.s("monthTag") ?: "" }.map { (tag, list) ->
                obj("monthTag" to tag, "growthCount" to list.filter { value(it) > 0 }.sumOf { value(it) },
                    "consumeCount" to -list.filter { value(it) < 0 }.sumOf { value(it) }) }))
            page
        },

        // designations: the titles by group with the one worn; wearing one
        // (not shaped: "currentTitle" stays null while no title is worn; the titles are complete as stored)
        get("v1/designations/personal") { r ->
            val uid = r.me().id
            val owned = r.store.filter("userDesignations") { it.l("userId") == uid }
            val titles = r.store.table("designations").map { d ->
                val mine = owned.firstOrNull { it.l("designationId") == d.id }
                d.copy().apply { add("status", if (mine == null) nameLabel("NOTOWNED", "尚未获得") else if (mine.b("used")) nameLabel("USING", "使用中") else nameLabel("OWNED", "已获得")) }
            }
            obj("currentTitle" to titles.firstOrNull { it.nameOf("status") == "USING" },
                "groups" to titles.groupBy { it.s("groupName") ?: "" }.map { (name, list) ->
                    obj("name" to name, "label" to name, "titles" to list, "allCount" to list.size, "hasCount" to list.count { it.nameOf("status") != "NOTOWNED" }) })
        },
        post("v1/designations/{id}/use") { r ->
            val uid = r.me().id
            val owned = r.store.filter("userDesignations") { it.l("userId") == uid }
            val target = owned.firstOrNull { it.l("designationId") == r.id } ?: throw ApiException("1", "尚未获得该学衔")
            owned.forEach { it.addProperty("used", it === target) }
            r.me().add("title", r.store.get("designations", r.id))
            null
        },
        // the task center: table "tasks" (taskType {name,label}, name {name,label}, descr, starForceValue, url), grouped by type;
        // a task whose reward was drawn can't be done again
        get("v1/starforces/taskcenter", "TaskBean") { r ->
            val mine = starRecords(r)
            val tasks = r.store.table("tasks").map { t ->
                val done = mine.any { it.l("taskId") == t.id }
                t.copy().apply { addProperty("canOp", !done); addProperty("status", if (done) "已领取" else "领取") }
            }
            obj("starCount" to mine.sumOf { value(it) }, "types" to tasks.groupBy { it.nameOf("taskType") }.values
                    .map { obj("taskType" to it[0].get("taskType"), "tasks" to it) })
        },
        post("v1/starforces/drawnew") { r ->
            val me = r.me().id
            val task = r.store.require("tasks", r.long("taskId"))
            if (r.store.count("starforces") { it.l("userId") == me && it.l("taskId") == task.id } > 0) throw ApiException("1", "已经领取过了")
            r.store.insert("starforces", obj("userId" to me, "taskId" to task.id, "incrValue" to (task.l("starForceValue") ?: 0L),
                    "title" to task.o("name")?.s("label"), "monthTag" to Store.now().substring(0, 7)))
            null
        },

        // my collections: counts by kind, and the collected items of a kind (table "collects")
        get("v1/collects/statistics", "CollectionModel") { r ->
            val mine = r.store.filter("collects") { it.l("userId") == r.me().id }
            fun n(type: String) = mine.count { it.s("targetType") == type }
            obj("activityCount" to n("activity"), "exhibitionCount" to n("exhibition"), "landmarkCount" to n("landmark"),
                "topicCount" to n("topic"), "articleCount" to n("article"), "artworkCount" to n("artwork"))
        },
        get("v1/collects", "TopicTarget") { r -> r.page(collected(r, r.str("targetType").lowercase())) },
        // the second version (MyCollectActivity): collected posts counted per home plate, exhibitions and landmarks apart
        get("v2/collects/statistics", "LiteraryPlane") { r ->
            collectedPosts(r).groupBy { it.l("plateId") }
                    .mapNotNull { (plateId, posts) -> r.store.get("homePlates", plateId)?.let { obj("count" to posts.size, "plate" to it) } }
        },
        get("v2/collects/otherstatistics", "OtherStatistics") { r ->
            val me = r.me().id
            obj("exhibitionCount" to r.store.count("collects") { it.l("userId") == me && it.s("targetType") == "exhibition" },
                "landmarkCount" to r.store.count("collects") { it.l("userId") == me && it.s("targetType") == "landmark" })
        },
        get("v2/collects", "HomeRecommend") { r ->
            r.page(collectedPosts(r).filter { it.l("plateId") == r.long("plateId") }.map { Views.post(r.store, it, r.userId) })
        },
        get("v2/collects/others", "TopicTarget") { r -> r.page(collected(r, r.str("targetType").lowercase())) },

        // feedback
        get("v1/feedbacks/categories", "FeedBackClassify") { r -> r.store.table("feedbackCategories").sortedBy { it.l("ordinal") ?: 0L } },
        post("v1/feedbacks") { r ->
            r.store.require("feedbackCategories", r.long("categoryId"))
            r.store.insert("feedbacks", obj("userId" to r.me().id, "categoryId" to r.long("categoryId"), "contact" to r.param("contact"),
                    "content" to r.str("content"), "pics" to r.param("pics")))
            null
        },

        // artwork collections: table "artCollections" (userId, name, visible, coverId)
        get("v1/art_collections", "ArtworkCollection") { r ->
            val uid = r.long("userId")
            r.page(r.store.filter("artCollections") { it.l("userId") == uid && (uid == r.userId || it.nameOf("visible") == "ALL") }
                    .sortedByDescending { it.id }.map { artCollection(r, it) })
        },
        get("v1/art_collections/{id}", "ArtworkCollection") { r -> artCollection(r, r.store.require("artCollections", r.id)) },
        post("v1/art_collections", "ArtworkCollection") { r ->
            artCollection(r, r.store.insert("artCollections", obj("userId" to r.me().id, "name" to r.str("name"),
                    "visible" to nameLabel(r.str("visible")), "coverId" to r.param("coverId"))))
        },
        post("v1/art_collections/{id}") { r ->
            val c = mine(r, "artCollections")
            c.addProperty("name", r.str("name"))
            c.add("visible", nameLabel(r.str("visible")))
            r.param("coverId")?.let { c.addProperty("coverId", it) }
            null
        },
        delete("v1/art_collections/{id}") { r ->
            val c = mine(r, "artCollections")
            r.store.remove("artCollections") { it === c }
            null
        },

        // platform coupons: table "platformCoupons" (userId, code, rule {type, ...}, endTime, isUsed, toUserId)
        get("v1/coupons", "CouponBean") { r ->
            val me = r.me().id
            val now = Store.now()
            r.page(r.store.filter("platformCoupons") { c ->
                val expired = (c.s("endTime") ?: "9999") < now
                when (r.str("status")) {
                    "USED" -> c.l("userId") == me && c.b("isUsed")
                    "SENDED" -> c.l("fromUserId") == me
                    "EXPIRED" -> c.l("userId") == me && !c.b("isUsed") && expired
                    else -> c.l("userId") == me && !c.b("isUsed") && !expired
                }
            }.sortedByDescending { it.id })
        },
        // choosing a coupon for an order of "price": the usable ones, whose threshold (rule.maxPrice) the price reaches
        get("v1/coupons/usables", "SelectCouponBean") { r ->
            val me = r.me().id
            val price = r.double("price") ?: 0.0
            val (usables, unusables) = r.store.filter("platformCoupons") { it.l("userId") == me && usable(it) }
                    .sortedByDescending { it.id }.partition { (it.o("rule")?.s("maxPrice")?.toDoubleOrNull() ?: 0.0) <= price }
            obj("usables" to usables, "unusables" to unusables)
        },
        get("v1/coupons/{id}", "CouponBean") { r ->
            r.store.find("platformCoupons") { it.id == r.id && (it.l("userId") == r.me().id || it.l("fromUserId") == r.userId) }
                    ?: throw ApiException("404", "内容不存在")
        },
        // giving a coupon away: it leaves the giver's list for the given ones, and a friend claims it by its rule id
        post("v1/coupons/{id}/send", "RuleId") { r ->
            val c = r.store.find("platformCoupons") { it.id == r.id && it.l("userId") == r.me().id && !it.b("isUsed") }
                    ?: throw ApiException("1", "该券不可赠送")
            c.addProperty("fromUserId", c.l("userId"))
            c.add("userId", null)
            obj("ruleId" to (c.l("ruleId") ?: c.id))
        }
    )

    /** The user's collects of a kind, each with the collected row as "target". */
    private fun collected(r: Req, type: String): List<JsonObject> {
        val me = r.me().id
        val table = mapOf("exhibition" to "exhibitions", "landmark" to "landmarks", "activity" to "exhibitions")[type] ?: "posts"
        return r.store.filter("collects") { it.l("userId") == me && it.s("targetType") == type }.sortedByDescending { it.id }.mapNotNull { c ->
            val row = r.store.get(table, c.l("targetId")) ?: return@mapNotNull null
            val target = when (table) {
                "posts" -> Views.post(r.store, row, me)
                "landmarks" -> Views.landmark(r.store, row, me)
                else -> Views.exhibition(r.store, row, me)
            }
            c.copy().apply {
                add("target", target)
                add("targetType", nameLabel(type.uppercase()))
                addProperty("bzuserId", me)
                addProperty("name", row.s("name") ?: row.s("title"))
                addProperty("authorName", r.store.get("users", row.l("authorId"))?.s("nickname") ?: "")
            }
        }
    }

    /** The posts the signed-in user collected, newest collect first. */
    private fun collectedPosts(r: Req): List<JsonObject> {
        val me = r.me().id
        return r.store.filter("collects") { it.l("userId") == me && it.s("targetType") in POST_TYPES }.sortedByDescending { it.id }
                .mapNotNull { r.store.get("posts", it.l("targetId"))?.takeIf { p -> !p.b("isDel") } }
    }

    private val POST_TYPES = setOf("topic", "article", "video", "artwork", "evaluation")

    /** An SMS code to the "mobile" sent, a number no user has yet. */
    private fun codeToNewMobile(r: Req): Nothing? {
        val mobile = r.str("mobile")
        if (r.store.userByMobile(mobile) != null) throw ApiException("1", "该手机号已被绑定")
        r.store.sendSmsCode(mobile)
        return null
    }

    /** An SMS code to the signed-in user's own phone. */
    private fun codeToMyMobile(r: Req): Nothing? {
        r.store.sendSmsCode(r.me().s("mobile") ?: throw ApiException("1", "请先绑定手机号"))
        return null
    }

    private fun third(r: Req) = mapOf("WECHAT" to "wechat", "QQ" to "qq", "WEIBO" to "weibo")[r.str("type")] ?: throw ApiException("1", "不支持的平台")

    /** A platform coupon still to be used: not used and not expired. */
    private fun usable(c: JsonObject) = !c.b("isUsed") && (c.s("endTime") ?: "9999") >= Store.now()

    private fun artCollection(r: Req, c: JsonObject) = c.copy().apply {
        addProperty("artworkCount", r.store.count("posts") { it.l("collectionId") == c.id && it.s("dtype") == "artwork" })
    }

    private fun starRecords(r: Req): List<JsonObject> {
        val uid = r.me().id
        return r.store.filter("starforces") { it.l("userId") == uid }.sortedByDescending { it.id }
    }

    private fun value(row: JsonObject): Long = row.l("incrValue") ?: row.l("count") ?: 0L

    private val CONFIG_KEYS = setOf("notify", "notifyPrivMsg", "notifyComment", "notifyLike", "notifyNewFan", "notifyAt",
            "notifySelect", "notDisturb", "startTime", "endTime", "receiveCertRequest", "nameMine", "watermark")

    /** The user's settings row; switches are on until turned off, the quiet hours 22:00-08:00. */
    private fun config(r: Req): JsonObject {
        val me = r.me().id
        return r.store.find("userConfigs") { it.l("userId") == me } ?: r.store.insert("userConfigs", obj("userId" to me,
                "notify" to true, "notifyPrivMsg" to true, "notifyComment" to true, "notifyLike" to true, "notifyNewFan" to true,
                "notifyAt" to true, "notifySelect" to true, "notDisturb" to false, "startTime" to "22:00", "endTime" to "08:00",
                "receiveCertRequest" to true, "nameMine" to false, "watermark" to false))
    }

    /** Art styles (table "categories") a user likes or is skilled in: table "userArtstyles" userId, categoryId, kind. */
    private fun styles(r: Req, uid: Long, kind: String) = r.store.filter("userArtstyles") { it.l("userId") == uid && it.s("kind") == kind }
            .mapNotNull { r.store.get("categories", it.l("categoryId")) }

    private fun saveStyles(r: Req, kind: String): Any? {
        val me = r.me().id
        val ids = r.param("categoryIds").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        ids.forEach { r.store.require("categories", it) }
        r.store.remove("userArtstyles") { it.l("userId") == me && it.s("kind") == kind }
        ids.forEach { r.store.insert("userArtstyles", obj("userId" to me, "categoryId" to it, "kind" to kind)) }
        return null
    }

    private fun mine(r: Req, table: String): JsonObject =
            r.store.find(table) { it.id == r.id && it.l("userId") == r.me().id } ?: throw ApiException("404", "内容不存在")

    private fun years(r: Req, row: JsonObject): JsonObject {
        val from = r.int("fromYear")
        val to = r.int("toYear")
        if (from != null && to != null && from > to) throw ApiException("1", "开始时间不能晚于结束时间")
        row.addProperty("fromYear", from)
        row.addProperty("toYear", to)
        return row
    }

    private fun education(r: Req, row: JsonObject) = years(r, row).apply {
        addProperty("school", r.param("school"))
        addProperty("specialty", r.param("specialty"))
        r.param("degree")?.let { add("degree", nameLabel(it, DEGREES[it] ?: it)) }
    }

    private fun work(r: Req, row: JsonObject) = years(r, row).apply {
        addProperty("unit", r.param("unit"))
        addProperty("trade", r.param("trade"))
    }

    private val DEGREES = mapOf("PRIMARY" to "小学", "JUNIOR" to "初中", "SENIOR" to "高中", "SECONDARY" to "中专",
            "COLLEGE" to "大专", "UNIVERSITY" to "本科", "MASTER" to "硕士", "DOCTOR" to "博士", "OTHER" to "其他")

    private fun day(cal: Calendar) = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
}
