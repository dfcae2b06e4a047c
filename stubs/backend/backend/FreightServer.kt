// Stand-in for the freight platform's HTTP API (biz/Api.kt): an in-memory server on 127.0.0.1 for the tests and the start.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.math.BigDecimal
import java.net.InetAddress
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/** One server per JVM: [start] returns its base URL; [state] is what it holds. */
object FreightServer {
    @JvmStatic val state = State()
    private var server: MockWebServer? = null

    @JvmStatic @Synchronized
    fun start(): String {
        server?.let { return state.base }
        registerRoutes()
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                s.takeRequest(0, TimeUnit.SECONDS) // MockWebServer records every request; keep its queue empty
                return synchronized(state) { handle(request) }
            }
        }
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        try { state.load("http://127.0.0.1:${s.port}/") } catch (e: Exception) { s.shutdown(); throw e }
        server = s
        return state.base
    }

    private fun handle(rr: RecordedRequest): MockResponse {
        val url = rr.requestUrl ?: return reply(404, fail("404", "bad request"))
        val segs = url.pathSegments
        val method = rr.method ?: "GET"
        if (segs.size >= 3 && segs[0] == "oss" && segs[1] == "files") return file(segs[2].toLongOrNull())
        if (segs.size >= 2 && segs[0] == "esign") return signPage(method, segs[1], rr.body.readUtf8())
        // An app package or hot patch named by findNewest / findHotUpgrade: a few bytes standing for it.
        if (segs.size >= 2 && segs[0] == "download") return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody("stand-in package ${segs[1]}")
        if (segs.size >= 2 && segs[0] == "socket") return Sockets.upgrade(segs[1])
        // The url_name interceptor swaps the first segment (api -> carrier/coupon/ocr), so routes ignore it.
        val rest = segs.drop(1)
        val key = rest.filter { it.isNotEmpty() }.joinToString("/")
        var params = emptyList<String>()
        val route = routes[key] ?: prefixRoutes.entries.firstOrNull { (p, _) ->
            val ps = p.split("/")
            rest.size > ps.size && rest.take(ps.size) == ps
        }?.let { (p, r) -> params = rest.drop(p.split("/").size); r }
        ?: return reply(404, fail("404", "接口不存在: /${segs.joinToString("/")}"))
        if (route.method != method) return reply(405, fail("405", "请求方式错误: $method"))
        val req = Req(method, url, rr.headers, rr.body.readByteArray(), params)
        req.user = state.userByToken(rr.getHeader("Authorization"))
        if (!route.open && req.user == null) return reply(200, fail("610", "登录已失效，请重新登录"))
        return try {
            reply(200, obj("code" to "1", "message" to "操作成功", "data" to route.handler(req)))
        } catch (e: Refused) {
            reply(200, fail(e.code, e.message))
        } catch (e: RuntimeException) { // a malformed request: answered, not dropped
            reply(200, fail("500", "请求有误: $e"))
        }
    }

    private fun fail(code: String, message: String?) = obj("code" to code, "message" to message, "data" to null)

    private fun reply(status: Int, body: JsonObject) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    /** Serves an upload at the URL that oss/upload returned. */
    private fun file(id: Long?): MockResponse {
        val f = id?.let { state.uploads[it] } ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", f.contentType).setBody(Buffer().write(f.bytes))
    }

    /** The e-sign H5 page of a contract: GET shows it, POST (the sign button) signs it. */
    private fun signPage(method: String, flowId: String, form: String): MockResponse {
        val c = synchronized(state) { state.t("contracts").find { it.s("flowId") == flowId } }
            ?: return MockResponse().setResponseCode(404)
        if (method == "POST") synchronized(state) { state.signContract(c, form.contains("agree")) }
        val html = "<html><body><h3>${c.s("templateName")}</h3><p>${c.s("contractNo")} : ${c.s("contractStatus")}</p>" +
            (if (c.s("contractStatus") == "waiting") "<form method='post'><input type='hidden' name='agree' value='1'/><button>签署</button></form>" else "") +
            "</body></html>"
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
    }
}

internal val gson = Gson()

/** A refusal: answered as BaseResponse(code, message, null); the app toasts the message. */
class Refused(override val message: String, val code: String = "0") : RuntimeException(message)

internal class Route(val method: String, val open: Boolean, val handler: (Req) -> Any?)

class Part(val name: String, val fileName: String?, val contentType: String, val bytes: ByteArray)

/** One request: query, form, JSON body and multipart parts read by the same accessors. */
class Req(val method: String, val url: HttpUrl, val headers: Headers, val body: ByteArray, val params: List<String>) {
    var user: JsonObject? = null
    val me: JsonObject get() = user ?: throw Refused("登录已失效，请重新登录", "610")
    private val contentType = headers["Content-Type"] ?: ""
    private val text by lazy { String(body, Charsets.UTF_8).trim() }
    val json: JsonObject by lazy {
        if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
    }
    private val form: Map<String, String> by lazy {
        if (!contentType.contains("urlencoded") || text.startsWith("{")) emptyMap()
        else text.split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
    }
    val parts: List<Part> by lazy {
        val boundary = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1) ?: return@lazy emptyList<Part>()
        val reader = MultipartReader(Buffer().write(body), boundary)
        val out = ArrayList<Part>()
        while (true) {
            val p = reader.nextPart() ?: break
            val cd = p.headers["Content-Disposition"] ?: ""
            fun attr(n: String) = Regex("$n=\"([^\"]*)\"").find(cd)?.groupValues?.get(1)
            out += Part(attr("name") ?: "", attr("filename"), p.headers["Content-Type"] ?: "application/octet-stream", p.body.readByteArray())
        }
        out
    }

    fun has(k: String) = url.queryParameter(k) != null || form.containsKey(k) || json.has(k) && !json[k].isJsonNull
    fun s(k: String): String = url.queryParameter(k) ?: form[k] ?: json.s(k)
    fun l(k: String) = s(k).toDoubleOrNull()?.toLong() ?: 0L
    fun d(k: String) = s(k).toDoubleOrNull() ?: 0.0
    fun bd(k: String) = s(k).toBigDecimalOrNull()?.money() ?: BigDecimal.ZERO.money()
    fun b(k: String) = s(k).let { it == "true" || it == "1" }
    fun need(k: String, what: String) = s(k).ifEmpty { throw Refused("请填写$what") }
}

// ---- JSON helpers: records are Gson JsonObjects in the field names of the app's models ----

fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> put(k, v) } }
fun arr(items: Iterable<Any?>) = JsonArray().apply { items.forEach { add(json(it)) } }

fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    is Iterable<*> -> arr(v)
    is Array<*> -> arr(v.asIterable())
    else -> JsonPrimitive(v.toString())
}

fun JsonObject.put(k: String, v: Any?): JsonObject { add(k, json(v)); return this }
private fun JsonObject.prim(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
fun JsonObject.s(k: String): String = prim(k)?.asString ?: ""
fun JsonObject.l(k: String): Long = prim(k)?.let { runCatching { it.asBigDecimal.toLong() }.getOrNull() } ?: 0L
fun JsonObject.i(k: String): Int = l(k).toInt()
fun JsonObject.d(k: String): Double = prim(k)?.let { runCatching { it.asDouble }.getOrNull() } ?: 0.0
fun JsonObject.bd(k: String): BigDecimal = (prim(k)?.let { runCatching { it.asBigDecimal }.getOrNull() } ?: BigDecimal.ZERO).money()
fun JsonObject.b(k: String): Boolean = prim(k)?.let { it.isBoolean && it.asBoolean || it.asString == "1" || it.asString == "true" } ?: false
fun JsonObject.o(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { add(k, it) }
fun JsonObject.a(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }
fun JsonArray.objs(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
fun JsonObject.pick(vararg keys: String) = JsonObject().also { o -> keys.forEach { k -> o.add(k, get(k) ?: JsonNull.INSTANCE) } }
/** Copies the keys of [src] that are present and not null (a partial update). */
fun JsonObject.merge(src: JsonObject, vararg skip: String): JsonObject {
    src.entrySet().forEach { (k, v) -> if (!v.isJsonNull && k !in skip) add(k, v.deepCopy()) }
    return this
}
fun BigDecimal.money(): BigDecimal = setScale(2, java.math.RoundingMode.HALF_UP)
