/*
 * Turns a quest image file name into a Photo; Quest and QuestDetail both use it.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.photo_utils_library.Photo

/** The downloaded copy in the QUEST folder, else the server's media/{file}. */
internal fun mediaPhoto(fileName: String?, fallback: Photo): Photo {
    // Null, empty or whitespace-only names return the fallback without touching disk or server.
    if (fileName.isNullOrBlank()) return fallback
    val file = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).getFile(fileName)
    return if (file.isFile) {
        Photo.File(file.absolutePath)
    } else {
        // Trailing slashes on the base URL are trimmed so exactly one slash precedes media, e.g.
        // base x/ and a.jpg give x/media/a.jpg.
        Photo.Url(TreespotApplication.baseUrl.trimEnd('/') + "/media/" + fileName)
    }
}
