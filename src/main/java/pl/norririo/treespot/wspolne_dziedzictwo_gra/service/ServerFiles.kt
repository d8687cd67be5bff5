package pl.norririo.treespot.wspolne_dziedzictwo_gra.service

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider

@Serializable
data class RemoteFile(val name: String, val size: Long) {
    fun isSavedIn(files: FileProvider): Boolean = files.getFile(name).run { isFile && length() == size }
}

/** Blocking GETs from TreespotApplication.baseUrl; any answer but 200 throws an IOException. */
object ServerFiles {

    private val json = Json { ignoreUnknownKeys = true }

    fun getText(path: String): String = get(path) { it.readBytes().toString(Charsets.UTF_8) }

    fun getMapList(): List<RemoteFile> =
        json.decodeFromString(ListSerializer(RemoteFile.serializer()), getText("maps"))

    /** A failed download leaves no partial target. */
    fun download(folder: String, name: String, target: File) {
        val part = File(target.parentFile, target.name + ".part")
        get("$folder/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")) { input ->
            part.outputStream().use { input.copyTo(it) }
        }
        if (!part.renameTo(target)) {
            part.delete()
            throw IOException("Cannot save ${target.path}")
        }
    }

    private fun <T> get(path: String, read: (InputStream) -> T): T {
        val url = URL(TreespotApplication.baseUrl.trimEnd('/') + "/" + path)
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("GET $url answered $code")
            return connection.inputStream.use(read)
        } finally {
            connection.disconnect()
        }
    }

    private const val TIMEOUT_MS = 15_000
}
