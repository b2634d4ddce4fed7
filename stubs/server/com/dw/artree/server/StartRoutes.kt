// Part of the backend replacement (stubs/server): start, login, account, app config and main screen routes.
package com.dw.artree.server

import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

object StartRoutes : Routes {
    private val MOBILE = Regex("^1\\d{10}$")
    private val THIRD_FIELDS = mapOf("WECHAT" to "wechat", "QQ" to "qq", "WEIBO" to "weibo")
    private val GENDERS = mapOf("MALE" to "男", "FEMALE" to "女")
    /** User properties v1/users/property may not set. */
    private val FIXED = setOf("id", "mobile", "wechat", "qq", "weibo", "guest", "enabled", "isFirstModify", "fetcher")

    override val routes = listOf(
        // launch ad (SplashPresenter: "LAUNCHAD"), community bulletins ("COMMUNITY") ...
        get("v1/bulletins", "Ceremony") { r -> r.page(bulletins(r.store, r.str("type"))) },
        get("v1/bulletins/find", "Ceremony") { r -> bulletins(r.store, r.str("type")).firstOrNull() },
        get("v1/bulletins/{id}", "Ceremony") { r -> r.store.get("bulletins", r.id) ?: throw ApiException("404", "内容不存在") },
        get("v2/carousels", "MallBanner") { r ->
            r.store.filter("carousels") { it.nameOf("targetEnv") == r.str("targetEnv") && it.get("display")?.asBoolean != false }
                    .sortedBy { it.l("ordinal") ?: 0 }.mapIndexed { i, c -> c.copy().apply { addProperty("position", i) } }
        },

        post("v1/sms/login_captcha") { r ->
            val mobile = r.str("mobile")
            if (!MOBILE.matches(mobile)) throw ApiException("1", "手机号格式不正确")
            r.store.sendSmsCode(mobile)
            null
        },
        post("v1/auth/login", "LoginInfo") { r ->
            val mobile = r.str("mobile")
            if (!r.store.checkSmsCode(mobile, r.param("captcha"))) throw ApiException("1002", "验证码错误")
            val user = r.store.userByMobile(mobile) ?: newUser(r, obj("mobile" to mobile, "nickname" to "用户" + mobile.takeLast(4)))
            login(r, user)
        },
        post("v1/auth/guest", "LoginInfo") { r ->
            val user = newUser(r, obj("guest" to true, "isFirstModify" to true))
            user.addProperty("nickname", "游客" + user.id)
            login(r, user)
        },
        post("v1/auth/third", "LoginInfo") { r ->
            val field = THIRD_FIELDS[r.str("authMode")] ?: throw ApiException("1", "不支持的登录方式")
            val thirdId = r.str("thirdId")
            val user = r.store.find("users") { it.s(field) == thirdId } ?: newUser(r, obj(field to thirdId,
                    "nickname" to (r.param("nickname") ?: ""), "avatarId" to (r.param("headpic") ?: ""),
                    "birthday" to (r.param("birthday") ?: ""), "intro" to r.param("intro")))
            if (user.s("nickname").isNullOrEmpty()) user.addProperty("nickname", "用户" + user.id)
            r.param("gender")?.let { g -> if (!user.has("gender")) user.add("gender", nameLabel(g, GENDERS[g] ?: g)) }
            login(r, user)
        },
        post("v1/auth/access_token", "LoginInfo") { r ->
            val user = r.store.get("users", r.store.userIdByRefreshToken(r.str("refreshToken")))
                    ?: throw ApiException("1003", "登录已失效，请重新登录")
            login(r, user)
        },

        // first-login profile (ModifyInfoFragment)
        get("v1/users/register_no", "RegisterNo") { r ->
            val me = r.me()
            obj("registerNo" to r.store.count("users") { !it.b("guest") && it.id <= me.id })
        },
        post("v1/users/modify_first") { r ->
            val me = r.me()
            val nickname = r.str("nickname").trim()
            if (nickname.isEmpty()) throw ApiException("1", "昵称不能为空")
            val gender = r.str("gender")
            me.addProperty("nickname", nickname)
            me.addProperty("avatarId", r.param("avatarId") ?: "")
            me.add("gender", nameLabel(gender, GENDERS[gender] ?: gender))
            me.addProperty("isFirstModify", true)
            me.addProperty("lastModifiedDate", Store.now())
            null
        },
        post("v1/users/property") { r ->
            val me = r.me()
            val name = r.str("name")
            if (name in FIXED) throw ApiException("1", "不能修改 $name")
            val value = r.param("value")
            if (me.get(name)?.isJsonObject == true) me.add(name, nameLabel(value ?: "", GENDERS[value] ?: value ?: ""))
            else me.addProperty(name, value)
            me.addProperty("lastModifiedDate", Store.now())
            null
        },
        post("v1/users/avatar", "Pic") { r -> picture(r, "avatarId") },
        post("v1/users/background", "Pic") { r -> picture(r, "backgroundId") },
        post("v1/attach/img/upload", "Pic") { r -> picture(r, null) },
        post("v1/attach/img/upload_rich", "Pic") { r -> picture(r, null) },

        // app config and the main screen (MainPresenter, NewMainFragment)
        get("v2/apps/version", "Version") { r ->
            val latest = r.store.table("appVersions").maxWithOrNull(Comparator { a, b -> compareVersions(a.s("version"), b.s("version")) })
            latest?.copy()?.apply {
                val mine = r.param("version") ?: r.headers["version"] ?: r.headers["appversion"]
                addProperty("needUpdate", mine == null || compareVersions(s("version"), mine) > 0)
            }
        },
        get("v1/companions/tags", "JpushTagsModel") { r ->
            val uid = r.userId
            val joined = r.store.filter("companionJoins") { it.l("userId") == uid }.map { it.l("companionId") }.toSet()
            obj("tags" to r.store.filter("companions") { it.id in joined || (uid != null && it.l("userId") == uid) }
                    .mapNotNull { it.s("companionTag") })
        },
        get("v1/eshop/homemodules/service_phone", "ServicePhoneData") { r -> obj("servicePhone" to r.store.config.s("servicePhone")) },
        get("v1/eshop/homemodules/service_user", "ContactShopServiceModel") { r ->
            r.store.get("users", r.store.config.l("shopServiceUserId"))
        },
        get("v1/users/fetchids") { r -> r.store.filter("users") { it.b("fetcher") }.map { it.id } },
        get("v2/index/activity", "ActivityBean") { r ->
            r.store.filter("activities") { it.get("display")?.asBoolean != false }.lastOrNull()
        },
        // an activity coupon campaign the user has not received yet: its id, or null
        get("v1/eshop/coupon/coupons/activity") { r -> activityCoupons(r).firstOrNull()?.id?.toString() },
        get("v1/eshop/coupon/coupons/activity/get") { r ->
            val me = r.me()
            activityCoupons(r).forEach { r.store.insert("userCoupons", obj("userId" to me.id, "couponId" to it.id, "used" to false)) }
            null
        },
        get("v2/message_center/badge", "Badge") { r ->
            val uid = r.userId
            val msg = r.store.count("messages") { uid != null && it.l("toId") == uid && !it.b("isRead") }
            val me = r.store.count("notices") { uid != null && it.l("userId") == uid && !it.b("isRead") }
            obj("badge" to msg + me, "msgCount" to msg, "meCount" to me)
        }
    )

    private fun bulletins(s: Store, type: String) =
            s.filter("bulletins") { it.nameOf("type") == type && it.get("showed")?.asBoolean != false && !it.b("deleted") }
                    .sortedByDescending { it.s("publishTime") ?: it.s("createdDate") }

    private fun activityCoupons(r: Req): List<JsonObject> {
        val uid = r.userId ?: return emptyList()
        return r.store.filter("coupons") { c -> c.nameOf("type") == "ACTIVITY" &&
                r.store.count("userCoupons") { it.l("couponId") == c.id && it.l("userId") == uid } == 0 }
    }

    /** A new account with the fields the app reads. */
    fun newUser(r: Req, fields: JsonObject): JsonObject {
        val u = obj("nickname" to "", "avatarId" to "", "gender" to nameLabel("", ""), "isFirstModify" to false,
                "enabled" to true, "tags" to emptyList<String>(), "channel" to r.param("channel"))
        fields.entrySet().forEach { u.add(it.key, it.value) }
        return r.store.insert("users", u)
    }

    /** LoginInfo: fresh tokens and the user. */
    private fun login(r: Req, user: JsonObject): JsonObject {
        if (user.get("enabled")?.asBoolean == false) throw ApiException("1004", "账号已被禁用")
        user.addProperty("lastLoginTime", Store.now())
        return r.store.issueTokens(user.id).apply { add("user", Views.user(r.store, user, user.id)) }
    }

    /** Keeps the uploaded "Filedata" and answers model.Pic; with a field, also sets it on the user (avatarId ...). */
    private fun picture(r: Req, userField: String?): JsonObject {
        val file = r.files["Filedata"] ?: r.files.values.firstOrNull() ?: throw ApiException("1", "没有文件")
        if (userField != null) r.me()
        val meta = r.server.saveUpload(file, r.userId)
        val id = meta.id.toString()
        userField?.let { r.me().addProperty(it, id) }
        val image = try { ImageIO.read(ByteArrayInputStream(file.bytes)) } catch (e: Exception) { null }
        return obj("id" to id, "url" to meta.s("url"), "width" to (image?.width ?: 0), "height" to (image?.height ?: 0),
                "fileSize" to file.bytes.size, "filePath" to meta.s("url"), "avatarId" to id, "backgroundId" to id)
    }

    /** Compares dotted version numbers ("5.2.0" > "5.1.13"). */
    fun compareVersions(a: String?, b: String?): Int {
        val x = (a ?: "").split('.').map { it.toIntOrNull() ?: 0 }
        val y = (b ?: "").split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
