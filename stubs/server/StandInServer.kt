// Stand-in for the game's server: quest database, media, offline maps, accounts, ranking and item submissions over HTTP on 127.0.0.1, from a data folder.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** Sign-ups, tokens and items stay in memory; [port] 0 takes any free port. */
class StandInServer(private val dataDir: File, port: Int = 0) {

    @Serializable
    data class StoredUser(
        val id: Long,
        val login: String,
        val password: String,
        val name: String,
        val score: Int = 0,
        val finishedGames: Int = 0
    )

    class SubmittedItem(val fields: JsonObject, val photo: ByteArray?)

    private val requestedPort = port
    private val json = Json { ignoreUnknownKeys = true }
    private val users = mutableListOf<StoredUser>()
    private val tokens = mutableMapOf<String, Long>()
    private val mutableItems = CopyOnWriteArrayList<SubmittedItem>()
    private var server: HttpServer? = null

    val items: List<SubmittedItem> get() = mutableItems

    val port: Int get() = checkNotNull(server) { "Server not started" }.address.port

    val url: String get() = "http://127.0.0.1:$port/"

    fun start() {
        val usersFile = File(dataDir, "users.json")
        users.clear()
        if (usersFile.exists()) users += json.decodeFromString(ListSerializer(StoredUser.serializer()), usersFile.readText())
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimEnd('/').split('/').drop(1)
            .map { URLDecoder.decode(it, "UTF-8") }
        try {
            when ("${exchange.requestMethod} ${path.joinToString("/")}") {
                "GET database" -> sendFile(exchange, File(dataDir, "database.json"), "application/json")
                "GET maps" -> sendJson(exchange, 200, mapList())
                "POST users/sign-in" -> signIn(exchange)
                "POST users/sign-up" -> signUp(exchange)
                "GET ranking" -> sendJson(exchange, 200, ranking(bearer(exchange)))
                "GET users/me/quest-ranking" -> questRanking(exchange)
                "POST items" -> submitItem(exchange)
                else ->
                    if (exchange.requestMethod == "GET" && path.size == 2 && (path[0] == "media" || path[0] == "maps")) {
                        sendFile(exchange, dataFile(path[0], path[1]), "application/octet-stream")
                    } else {
                        sendError(exchange, 404, "Not found")
                    }
            }
        } catch (e: IllegalArgumentException) {
            // Unreadable JSON or form data
            sendError(exchange, 400, e.message ?: "Bad request")
        }
    }

    /** null (so 404) for a name that would leave the folder. */
    private fun dataFile(folder: String, name: String): File? =
        if (name.isEmpty() || name.startsWith(".") || '/' in name || '\\' in name) null
        else File(File(dataDir, folder), name)

    private fun mapList(): JsonElement = buildJsonArray {
        File(dataDir, "maps").listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }.forEach { file ->
            add(buildJsonObject {
                put("name", file.name)
                put("size", file.length())
            })
        }
    }

    private fun signIn(exchange: HttpExchange) {
        val body = readJson(exchange)
        val user = users.firstOrNull { it.login == body.string("login") && it.password == body.string("password") }
        if (user == null) sendError(exchange, 401, "Wrong login or password") else sendSession(exchange, user)
    }

    private fun signUp(exchange: HttpExchange) {
        val body = readJson(exchange)
        val login = body.string("login").orEmpty()
        val password = body.string("password").orEmpty()
        val name = body.string("name").orEmpty()
        when {
            login.isBlank() || password.isBlank() || name.isBlank() ->
                sendError(exchange, 400, "login, password and name are required")
            users.any { it.login == login } -> sendError(exchange, 409, "Login taken")
            else -> {
                val user = StoredUser((users.maxOfOrNull { it.id } ?: 0L) + 1, login, password, name)
                users += user
                sendSession(exchange, user)
            }
        }
    }

    private fun sendSession(exchange: HttpExchange, user: StoredUser) {
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        sendJson(exchange, 200, buildJsonObject {
            put("token", token)
            put("user", buildJsonObject {
                put("id", user.id)
                put("login", user.login)
                put("name", user.name)
            })
        })
    }

    private fun rankedUsers(): List<StoredUser> =
        users.sortedWith(compareByDescending<StoredUser> { it.score }.thenBy { it.login })

    private fun ranking(bearer: StoredUser?): JsonElement = buildJsonArray {
        rankedUsers().forEachIndexed { index, user ->
            add(buildJsonObject {
                put("position", index + 1)
                put("login", user.login)
                put("score", user.score)
                put("isUser", user.id == bearer?.id)
            })
        }
    }

    private fun questRanking(exchange: HttpExchange) {
        val user = bearer(exchange) ?: return sendError(exchange, 401, "Sign in first")
        sendJson(exchange, 200, buildJsonObject {
            put("finishedGames", user.finishedGames)
            put("score", user.score)
            put("position", rankedUsers().indexOfFirst { it.id == user.id } + 1)
        })
    }

    private fun bearer(exchange: HttpExchange): StoredUser? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val id = token?.let { tokens[it] } ?: return null
        return users.firstOrNull { it.id == id }
    }

    private fun submitItem(exchange: HttpExchange) {
        val parts = readMultipart(exchange)
        val item = parts["item"]?.let { json.parseToJsonElement(String(it, Charsets.UTF_8)).jsonObject }
        val errors = if (item == null) listOf("item is required")
        else listOf("name", "description").filter { item.string(it).isNullOrBlank() }.map { "$it is required" }
        if (item != null && errors.isEmpty()) mutableItems += SubmittedItem(item, parts["photo"])
        sendJson(exchange, 200, buildJsonObject {
            if (errors.isEmpty()) {
                put("status", "OK")
            } else {
                put("status", "ERROR")
                put("message", buildJsonObject { put("errors", buildJsonArray { errors.forEach { add(JsonPrimitive(it)) } }) })
            }
        })
    }

    private fun readJson(exchange: HttpExchange): JsonObject =
        json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject

    private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull

    /** Parts by name, read byte for byte through ISO-8859-1. */
    private fun readMultipart(exchange: HttpExchange): Map<String, ByteArray> {
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        require(contentType.startsWith("multipart/form-data") && boundary.isNotEmpty()) { "multipart/form-data expected" }
        val body = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
        return body.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.mapNotNull { segment ->
            val part = segment.removePrefix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1)
                ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun sendFile(exchange: HttpExchange, file: File?, type: String) {
        if (file == null || !file.isFile) return sendError(exchange, 404, "Not found")
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
    }

    private fun sendError(exchange: HttpExchange, code: Int, message: String) =
        sendJson(exchange, code, buildJsonObject { put("error", message) })

    private fun sendJson(exchange: HttpExchange, code: Int, body: JsonElement) {
        val bytes = json.encodeToString(JsonElement.serializer(), body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** args: [dataDir (stubs/server/data), port (8080)] */
fun main(args: Array<String>) {
    val dataDir = File(args.getOrElse(0) { "stubs/server/data" })
    val server = StandInServer(dataDir, args.getOrNull(1)?.toInt() ?: 8080)
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Stand-in server on ${server.url} serving ${dataDir.absolutePath}")
}
