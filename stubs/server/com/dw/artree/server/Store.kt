// Part of the backend replacement (stubs/server): the in-memory store every route reads and writes.
package com.dw.artree.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date

/** A business error: answered as {"code": code, "msg": msg, "data": null}. */
class ApiException(val code: String, message: String) : RuntimeException(message)

val gson = GsonBuilder().serializeNulls().create()

/** Builds a JSON object; values go through Gson (maps, lists, numbers, strings, JsonElements). */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { add(it.first, json(it.second)) } }

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    else -> gson.toJsonTree(value)
}

fun arr(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(json(it)) } }

fun nameLabel(name: String, label: String = name) = obj("name" to name, "label" to label)

fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else null }
fun JsonObject.l(key: String): Long? = s(key)?.toLongOrNull()
fun JsonObject.b(key: String): Boolean = s(key)?.toBoolean() ?: false
fun JsonObject.o(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
val JsonObject.id: Long get() = l("id") ?: 0L

/** The "name" of a field stored either as a plain string or as a {"name","label"} object. */
fun JsonObject.nameOf(key: String): String? = o(key)?.s("name") ?: s(key)

fun JsonObject.copy(): JsonObject = deepCopy()

class Store {
    /** Entity tables by name: "users", "posts", "comments", "likes", "follows", ... (see README). */
    val tables = LinkedHashMap<String, MutableList<JsonObject>>()
    /** Settings (the seed's "config" object): servicePhone, shopServiceUserId ... */
    var config = JsonObject()
    /** Last SMS code sent to each phone. */
    private val smsCodes = HashMap<String, String>()
    /** Access and refresh tokens to user ids. */
    private val accessTokens = HashMap<String, Long>()
    private val refreshTokens = HashMap<String, Long>()
    /** Uploaded file contents by upload id (metadata in table "uploads"). */
    val uploadBytes = HashMap<Long, ByteArray>()
    private var lastId = 0L
    private val random = SecureRandom()

    @Synchronized fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { ArrayList() }

    @Synchronized fun insert(table: String, o: JsonObject): JsonObject {
        val id = o.l("id") ?: nextId()
        lastId = maxOf(lastId, id)
        o.addProperty("id", id)
        if (!o.has("createdDate")) o.addProperty("createdDate", now())
        if (!o.has("lastModifiedDate")) o.addProperty("lastModifiedDate", o.s("createdDate"))
        table(table).add(o)
        return o
    }

    @Synchronized fun nextId(): Long = ++lastId

    @Synchronized fun get(table: String, id: Long?): JsonObject? = if (id == null) null else table(table).firstOrNull { it.id == id }

    fun require(table: String, id: Long?): JsonObject = get(table, id) ?: throw ApiException("404", "内容不存在")

    @Synchronized fun find(table: String, pred: (JsonObject) -> Boolean): JsonObject? = table(table).firstOrNull(pred)

    @Synchronized fun filter(table: String, pred: (JsonObject) -> Boolean): List<JsonObject> = table(table).filter(pred)

    @Synchronized fun count(table: String, pred: (JsonObject) -> Boolean): Int = table(table).count(pred)

    @Synchronized fun remove(table: String, pred: (JsonObject) -> Boolean): Boolean = table(table).removeAll(pred)

    /** Loads a seed file: {"config": {...}, "<table>": [ {...}, ... ], ...}. */
    @Synchronized fun load(seed: File) {
        val root = JsonParser().parse(seed.readText(Charsets.UTF_8)).asJsonObject
        for ((key, value) in root.entrySet()) {
            if (key == "config") config = value.asJsonObject
            else if (key.startsWith("_")) continue        // comments
            else value.asJsonArray.forEach { insert(key, it.asJsonObject) }
        }
    }

    // ---- SMS codes ----

    /** Makes a fresh 4-digit code for the phone, keeps it and logs it as an SMS gateway would send it. */
    @Synchronized fun sendSmsCode(phone: String): String {
        val code = (1000 + random.nextInt(9000)).toString()
        smsCodes[phone] = code
        println("SMS code for $phone: $code")
        return code
    }

    /** The last code sent to the phone (for tests), or null. */
    @Synchronized fun smsCode(phone: String): String? = smsCodes[phone]

    /** True if the code is the one last sent to the phone; a matching code is used up. */
    @Synchronized fun checkSmsCode(phone: String, code: String?): Boolean {
        if (code == null || smsCodes[phone] != code) return false
        smsCodes.remove(phone)
        return true
    }

    // ---- tokens ----

    /** Issues tokens for the user: the LoginInfo the app parses (accessToken, refreshToken, expireTime, user). */
    @Synchronized fun issueTokens(userId: Long): JsonObject {
        val access = token()
        val refresh = token()
        accessTokens[access] = userId
        refreshTokens[refresh] = userId
        return obj("accessToken" to access, "refreshToken" to refresh,
                "expireTime" to System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
    }

    @Synchronized fun userIdByToken(token: String?): Long? = token?.let { accessTokens[it] }

    @Synchronized fun userIdByRefreshToken(token: String?): Long? = token?.let { refreshTokens[it] }

    /** Users by table, for tests: the user with this phone, or null. */
    @Synchronized fun userByMobile(mobile: String): JsonObject? = find("users") { it.s("mobile") == mobile }

    private fun token(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    companion object {
        const val DATE = "yyyy-MM-dd HH:mm:ss"
        fun now(): String = SimpleDateFormat(DATE).format(Date())
        fun parseDate(s: String?): Date? = try { s?.let { SimpleDateFormat(DATE).parse(if (it.length == 10) "$it 00:00:00" else it) } } catch (e: Exception) { null }
    }
}
