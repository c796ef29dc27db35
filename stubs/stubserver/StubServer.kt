/*
 * Answers HTTP requests on a local port from a JSON file and an image folder: news search filtered
 * by title and paged, products filtered, sorted and paged, product links by id, and config entries
 * by path prefix. A request with no route or no match gets 404. Page n of size s skips (n − 1) × s
 * items, and the size defaults to 20.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the app's servers (mock-api.com, the Sina news and the zhetaoke APIs): serves stubs/data.json
 * and stubs/img on 127.0.0.1. The app calls it when the system property api.host names its host.
 */
class StubServer(port: Int = 0, private val dir: File = File("stubs")) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val host = "127.0.0.1:${server.address.port}"

    /** "config" by path, "news" and "products"; tests may change it. */
    val data: JsonObject = JsonParser.parseString(File(dir, "data.json").readText().replace("http://stub", "http://$host")).asJsonObject

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun list(name: String) = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun <T> List<T>.page(page: String?, size: String?): List<T> {
        val count = size?.toInt() ?: 20
        return drop(((page?.toInt() ?: 1) - 1) * count).take(count)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val url = HttpUrl.get("http://$host${exchange.requestURI}")
        val query = url.queryParameterNames().associateWith { url.queryParameter(it) }
        val result: Any? = when (path) {
            "/news/search/search" -> mapOf("data" to list("news")
                    .filter { it["title"].asString.contains(query["q"] ?: "") }.page(query["page"], query["count"]))
            "/news/tianyi/index" -> mapOf("data" to mapOf("feed" to list("news")))
            "/api/api_quanwang.ashx" -> {
                val q = query["q"] ?: ""
                var products = list("products").filter {
                    it["title"].asString.contains(q) || q.contains(it["cat"].asString)
                }
                if (query["haoping"] == "1") products = products.filter { it["haoping"].asString == "1" }
                when (query["sort"]) {
                    "sale_num_desc" -> products = products.sortedByDescending { it["sales"].asInt }
                    "new" -> products = products.sortedByDescending { it["time"].asString }
                }
                mapOf("status" to 200, "content" to products.page(query["page"], query["page_size"]))
            }
            "/api/open_gaoyongzhuanlian.ashx" -> list("products").find { it["id"].asString == query["num_iid"] }
                    ?.let { mapOf("status" to 200, "url" to "http://$host/item/${it["id"].asString}.html") }
            else -> when {
                path.endsWith(".mock/appconfig") -> data.getAsJsonObject("config")[path.drop(1).removeSuffix(".mock/appconfig")]
                path.startsWith("/img/") -> File(dir, path).takeIf { it.isFile }?.readBytes()
                else -> null
            }
        }
        val body = if (result is ByteArray) result else Gson().toJson(result ?: return exchange.sendResponseHeaders(404, -1)).toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
