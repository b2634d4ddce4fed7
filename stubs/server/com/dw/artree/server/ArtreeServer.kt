// Part of the backend replacement (stubs/server): the HTTP server, the route table and the request/response forms.
package com.dw.artree.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** One row of the route table: method, path pattern ("v1/users/{id}/summary"), model class the data is shaped as. */
class Route(val method: String, val path: String, val shape: String?, val handler: (Req) -> Any?) {
    val parts = path.trim('/').split('/')
}

fun get(path: String, shape: String? = null, handler: (Req) -> Any?) = Route("GET", path, shape, handler)
fun post(path: String, shape: String? = null, handler: (Req) -> Any?) = Route("POST", path, shape, handler)
fun put(path: String, shape: String? = null, handler: (Req) -> Any?) = Route("PUT", path, shape, handler)
fun delete(path: String, shape: String? = null, handler: (Req) -> Any?) = Route("DELETE", path, shape, handler)

/** A file from a multipart body. */
class Upload(val field: String, val fileName: String, val contentType: String, val bytes: ByteArray)

/** One request: query and form parameters in one map, path variables, multipart files, the signed-in user. */
class Req(val server: ArtreeServer, val method: String, val path: String, val params: Map<String, List<String>>,
          val headers: Map<String, String>, val files: Map<String, Upload>) {
    val store get() = server.store
    var vars: Map<String, String> = emptyMap()

    /** The user whose access token came with the request (header, see ArtreeServer.TOKEN_HEADERS), or null. */
    val user: JsonObject? by lazy {
        val token = ArtreeServer.TOKEN_HEADERS.mapNotNull { headers[it.lowercase()] }.firstOrNull()
                ?.removePrefix("Bearer ")?.trim() ?: param("accessToken")
        store.get("users", store.userIdByToken(token))
    }
    val userId: Long? get() = user?.id

    /** The signed-in user, or the "not signed in" error. */
    fun me(): JsonObject = user ?: throw ApiException("1001", "请先登录")

    fun param(name: String): String? = params[name]?.lastOrNull() ?: vars[name]
    fun all(name: String): List<String> = params[name] ?: emptyList()
    fun str(name: String): String = param(name)?.takeIf { it.isNotEmpty() } ?: throw ApiException("1", "缺少参数 $name")
    fun long(name: String): Long? = param(name)?.toLongOrNull()
    fun int(name: String): Int? = param(name)?.toIntOrNull()
    fun double(name: String): Double? = param(name)?.toDoubleOrNull()
    fun bool(name: String): Boolean? = param(name)?.toBoolean()
    /** The {id} path variable. */
    val id: Long get() = vars["id"]?.toLongOrNull() ?: throw ApiException("404", "内容不存在")

    /** One page of the list, as base.Pager: content, hasNext, totalElements, page (0-based "page", "size" or 10). */
    fun page(list: List<JsonElement>, extra: JsonObject? = null): JsonObject {
        val page = maxOf(0, int("page") ?: 0)
        val size = maxOf(1, int("size") ?: DEFAULT_PAGE_SIZE)
        val from = minOf(list.size, page * size)
        val to = minOf(list.size, from + size)
        val p = obj("content" to arr(list.subList(from, to)), "hasNext" to (to < list.size),
                "totalElements" to list.size, "totalPages" to (list.size + size - 1) / size,
                "page" to page, "size" to size, "first" to (page == 0), "last" to (to >= list.size))
        extra?.entrySet()?.forEach { p.add(it.key, it.value) }
        return p
    }

    companion object { const val DEFAULT_PAGE_SIZE = 10 }
}

/**
 * The stand-in for the app's backend: an HTTP server on 127.0.0.1 in this JVM serving the routes of all area
 * files from one in-memory [Store]. Answers {"code","msg","data","badge"} as base.Model; code "0" is success.
 */
class ArtreeServer {
    val store = Store()
    private var http: HttpServer? = null
    var port = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    /** Unread messages and notices already announced per user, so the "badge" of a response counts only new ones. */
    private val announced = HashMap<Long, Int>()

    val routes: List<Route> = listOf(StartRoutes, CommunityRoutes, CommunityFeedRoutes, SameCityRoutes, SameCityReviewRoutes, PublishRoutes, MallRoutes,
            MessageRoutes, MeRoutes, OldRoutes, OldFeedRoutes, SameCityStaffRoutes, SameCityEditRoutes, OldLandmarkRoutes, OldUserRoutes).flatMap { it.routes } + listOf(
            get("uploads/{id}") { it }, get("attach/{id}/{size}") { it },      // answered in serveUpload
            // ImageUrlUtils: a size or filter segment, then the picture's path (its filePath, a URL here)
            get("{filter}/uploads/{id}") { it }, get("{filter}/http://{host}/uploads/{id}") { it })

    /** Starts on 127.0.0.1 (port 0: any free port), after loading the seed file if given; returns the base URL. */
    @JvmOverloads
    fun start(port: Int = 0, seed: File? = null): String {
        seed?.let { store.load(it) }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex -> handle(ex) }
        server.start()
        http = server
        this.port = server.address.port
        println("Backend replacement listening on $baseUrl")
        return baseUrl
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trim('/')
            val method = ex.requestMethod.uppercase()
            val params = LinkedHashMap<String, MutableList<String>>()
            parseForm(ex.requestURI.rawQuery, params)
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val files = LinkedHashMap<String, Upload>()
            when {
                type.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8), params)
                type.startsWith("multipart/form-data") ->
                    parseMultipart(body, type.substringAfter("boundary=").trim('"'), params, files)
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val req = Req(this, method, path, params, headers, files)
            val segs = path.split('/')
            val route = routes.filter { it.method == method && it.parts.size == segs.size }
                    .filter { r -> r.parts.indices.all { r.parts[it].startsWith("{") || r.parts[it] == segs[it] } }
                    .minByOrNull { r -> r.parts.count { it.startsWith("{") } }
            if (route == null) {
                println("Backend replacement: no route for $method /$path")
                send(ex, 404, "application/json;charset=UTF-8", """{"code":"404","msg":"no route"}""".toByteArray())
                return
            }
            req.vars = route.parts.indices.filter { route.parts[it].startsWith("{") }
                    .associate { route.parts[it].trim('{', '}') to URLDecoder.decode(segs[it], "UTF-8") }
            if (route.path.startsWith("uploads/") || route.path.startsWith("attach/") || route.path.startsWith("{filter}/")) return serveUpload(ex, req)
            if (route.path.startsWith("pages/")) return send(ex, 200, "text/html;charset=UTF-8", synchronized(store) { route.handler(req).toString() }.toByteArray(Charsets.UTF_8))
            val answer = synchronized(store) {
                try {
                    val data = Shapes.shape(json(route.handler(req)), route.shape)
                    if (route.path.startsWith(OldRoutes.BASE)) data else obj("code" to "0", "msg" to "成功", "data" to data, "badge" to badge(req))
                } catch (e: ApiException) {
                    obj("code" to e.code, "msg" to e.message, "data" to null, "badge" to null)
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", (e.toString()).toByteArray())
        } finally {
            ex.close()
        }
    }

    /** New unread messages and notices for the user since the last answer that carried them. */
    private fun badge(req: Req): Int {
        val uid = req.userId ?: return 0
        val unread = Views.unreadCount(store, uid)
        val fresh = unread - (announced[uid] ?: 0)
        announced[uid] = unread
        return maxOf(0, fresh)
    }

    private fun serveUpload(ex: HttpExchange, req: Req) {
        val id = req.vars["id"]?.toLongOrNull()
        val meta = store.get("uploads", id)
        val bytes = id?.let { store.uploadBytes[it] }
        if (meta == null || bytes == null) send(ex, 404, "text/plain", "not found".toByteArray())
        else send(ex, 200, meta.s("contentType") ?: "application/octet-stream", bytes)
    }

    /** Keeps an uploaded file; its id (a string in the app's models) and URL serve it back. */
    fun saveUpload(file: Upload, userId: Long?): JsonObject {
        val meta = store.insert("uploads", obj("fileName" to file.fileName, "contentType" to file.contentType,
                "fileSize" to file.bytes.size, "userId" to userId))
        meta.addProperty("url", baseUrl + "uploads/" + meta.id)
        store.uploadBytes[meta.id] = file.bytes
        return meta
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, MutableList<String>>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val k = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val v = if ('=' in pair) URLDecoder.decode(pair.substringAfter('='), "UTF-8") else ""
            into.getOrPut(k) { ArrayList() }.add(v)
        }
    }

    private fun parseMultipart(body: ByteArray, boundary: String, params: MutableMap<String, MutableList<String>>,
                               files: MutableMap<String, Upload>) {
        val delim = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size + 2                      // past the delimiter and its CRLF
            if (start > body.size || body[pos + delim.size] == '-'.code.toByte()) break
            val next = indexOf(body, delim, start)
            if (next < 0) break
            val part = body.copyOfRange(start, maxOf(start, next - 2))
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (headerEnd >= 0) {
                val head = String(part, 0, headerEnd, Charsets.UTF_8)
                val content = part.copyOfRange(headerEnd + 4, part.size)
                val name = Regex("""[;\s]name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: ""
                val fileName = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
                val type = Regex("""(?i)content-type:\s*([^\r\n]+)""").find(head)?.groupValues?.get(1)
                if (fileName != null) files[name] = Upload(name, fileName, type ?: "application/octet-stream", content)
                else params.getOrPut(name) { ArrayList() }.add(String(content, Charsets.UTF_8))
            }
            pos = next
        }
    }

    private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..hay.size - needle.size) {
            for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        /** Request headers read for the access token (an "Authorization" value may carry "Bearer "). */
        val TOKEN_HEADERS = listOf("accessToken", "access_token", "Authorization", "token", "X-Auth-Token")

        /** Starts a server with the seed file named by system property "artree.seed" (if set) on "artree.port" (or any free port). */
        @JvmStatic
        fun startFromProperties(): ArtreeServer = ArtreeServer().apply {
            start(System.getProperty("artree.port")?.toInt() ?: 0, System.getProperty("artree.seed")?.let { File(it) })
        }
    }
}

/** An area's routes; the core registers every area file (see ArtreeServer.routes). */
interface Routes {
    val routes: List<Route>
}
