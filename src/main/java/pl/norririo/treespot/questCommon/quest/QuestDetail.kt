package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.questGame.QuestGame

/**
 * A quest with its progress: games has one entry per task, in task order (userScore 0 for a task
 * not played yet). mediaFiles are the files that playing needs in the QUEST folder (the photo and
 * the chest coin images).
 */
data class QuestDetail(
    val id: QuestId,
    val name: String,
    val description: QuestDescription,
    val photo: String?,
    val latitude: Double,
    val longitude: Double,
    val progress: QuestProgress,
    val games: List<QuestGame>,
    val mediaFiles: List<String>
) {

    /** One photo serves every size. */
    fun getPhoto(size: ImageSize, fallback: Photo): Photo = mediaPhoto(photo, fallback)
}
