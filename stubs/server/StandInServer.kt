// Stand-in for the game's server (not served): quest database, media, offline maps, accounts, ranking and item submissions over HTTP on 127.0.0.1, from a data folder.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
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

/**
 * Serves, from [dataDir]: `database.json`, `media/`, `maps/` and the users of `users.json`
 * ([StoredUser] list). Signed-up users, session tokens and submitted items live in memory while it
 * runs. [port] 0 takes any free port; read the bound one from [port] after [start].
 */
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

    /** A submitted item: its JSON fields and the photo's bytes, if one was sent. */
    class SubmittedItem(val fields: JsonObject, val photo: ByteArray?)

    private class Part(val name: String, val bytes: ByteArray)

    private val requestedPort = port
    private val json = Json { ignoreUnknownKeys = true }
    private val users = mutableListOf<StoredUser>()
    private val tokens = ConcurrentHashMap<String, Long>()
    private val mutableItems = CopyOnWriteArrayList<SubmittedItem>()
    private var server: HttpServer? = null
    private var threads: ExecutorService? = null

    val items: List<SubmittedItem> get() = mutableItems

    val port: Int get() = checkNotNull(server) { "Server not started" }.address.port

    val url: String get() = "http://127.0.0.1:$port/"

    fun start() {
        val usersFile = File(dataDir, "users.json")
        synchronized(users) {
            users.clear()
            if (usersFile.exists()) users += json.decodeFromString(ListSerializer(StoredUser.serializer()), usersFile.readText())
        }
        val pool = Executors.newCachedThreadPool().also { threads = it }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            executor = pool
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        threads?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimEnd('/').split('/').drop(1)
            .map { URLDecoder.decode(it, "UTF-8") }
        val get = exchange.requestMethod == "GET"
        val post = exchange.requestMethod == "POST"
        try {
            when {
                get && path == listOf("database") -> sendFile(exchange, File(dataDir, "database.json"), "application/json")
                get && path.size == 2 && path[0] == "media" -> sendFile(exchange, dataFile("media", path[1]), "application/octet-stream")
                get && path == listOf("maps") -> sendJson(exchange, 200, mapList())
                get && path.size == 2 && path[0] == "maps" -> sendFile(exchange, dataFile("maps", path[1]), "application/octet-stream")
                post && path == listOf("users", "sign-in") -> signIn(exchange)
                post && path == listOf("users", "sign-up") -> signUp(exchange)
                get && path == listOf("ranking") -> sendJson(exchange, 200, ranking(bearer(exchange)))
                get && path == listOf("users", "me", "quest-ranking") -> questRanking(exchange)
                post && path == listOf("items") -> submitItem(exchange)
                else -> sendError(exchange, 404, "Not found")
            }
        } catch (e: IllegalArgumentException) {
            // Unreadable JSON or form data
            sendError(exchange, 400, e.message ?: "Bad request")
        }
    }

    /** null for a name that would leave the folder, so it ends as 404. */
    private fun dataFile(folder: String, name: String): File? =
        if (name.isEmpty() || name.contains('/') || name.contains('\\') || name.startsWith(".")) null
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
        val login = body.string("login")
        val password = body.string("password")
        val user = synchronized(users) { users.firstOrNull { it.login == login && it.password == password } }
        if (user == null) sendError(exchange, 401, "Wrong login or password") else sendSession(exchange, user)
    }

    private fun signUp(exchange: HttpExchange) {
        val body = readJson(exchange)
        val login = body.string("login").orEmpty()
        val password = body.string("password").orEmpty()
        val name = body.string("name").orEmpty()
        if (login.isBlank() || password.isBlank() || name.isBlank()) {
            sendError(exchange, 400, "login, password and name are required")
            return
        }
        val user = synchronized(users) {
            if (users.any { it.login == login }) null
            else StoredUser((users.maxOfOrNull { it.id } ?: 0L) + 1, login, password, name).also { users += it }
        }
        if (user == null) sendError(exchange, 409, "Login taken") else sendSession(exchange, user)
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

    /** All users by score, highest first. */
    private fun rankedUsers(): List<StoredUser> =
        synchronized(users) { users.sortedWith(compareByDescending<StoredUser> { it.score }.thenBy { it.login }) }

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
        val user = bearer(exchange)
        if (user == null) {
            sendError(exchange, 401, "Sign in first")
            return
        }
        sendJson(exchange, 200, buildJsonObject {
            put("finishedGames", user.finishedGames)
            put("score", user.score)
            put("position", rankedUsers().indexOfFirst { it.id == user.id } + 1)
        })
    }

    private fun bearer(exchange: HttpExchange): StoredUser? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val id = token?.let { tokens[it] } ?: return null
        return synchronized(users) { users.firstOrNull { it.id == id } }
    }

    private fun submitItem(exchange: HttpExchange) {
        val parts = readMultipart(exchange)
        val item = parts.firstOrNull { it.name == "item" }
            ?.let { json.parseToJsonElement(String(it.bytes, Charsets.UTF_8)).jsonObject }
        val errors = if (item == null) listOf("item is required")
        else REQUIRED_ITEM_FIELDS.filter { item.string(it).isNullOrBlank() }.map { "$it is required" }
        if (errors.isEmpty()) mutableItems += SubmittedItem(item!!, parts.firstOrNull { it.name == "photo" }?.bytes)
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

    /** multipart/form-data, read byte for byte through ISO-8859-1. */
    private fun readMultipart(exchange: HttpExchange): List<Part> {
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        require(contentType.startsWith("multipart/form-data") && boundary.isNotEmpty()) { "multipart/form-data expected" }
        val body = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
        return body.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.mapNotNull { segment ->
            val headers = segment.removePrefix("\r\n").substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val content = segment.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
            Part(name, content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun sendFile(exchange: HttpExchange, file: File?, type: String) {
        if (file == null || !file.isFile) {
            sendError(exchange, 404, "Not found")
            return
        }
        exchange.responseHeaders.set("Content-Type", type)
        // 0 would mean a chunked body to HttpServer, -1 means none
        exchange.sendResponseHeaders(200, if (file.length() == 0L) -1 else file.length())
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

    private companion object {
        val REQUIRED_ITEM_FIELDS = listOf("name", "description")
    }
}

/** Runs the stand-in alone: `main(dataDir = stubs/server/data, port = 8080)`; stops with the JVM. */
fun main(args: Array<String>) {
    val dataDir = File(args.getOrElse(0) { "stubs/server/data" })
    val server = StandInServer(dataDir, args.getOrNull(1)?.toInt() ?: 8080)
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Stand-in server on ${server.url} serving ${dataDir.absolutePath}")
}
