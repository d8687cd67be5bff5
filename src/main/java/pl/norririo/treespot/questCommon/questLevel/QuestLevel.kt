package pl.norririo.treespot.questCommon.questLevel

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.quest.mediaPhoto

data class QuestLevel(
    val id: Long,
    val name: String,
    val photo: String?,
    val requiredFinishedGames: Int
) {

    fun getPhoto(size: ImageSize, fallback: Photo): Photo = mediaPhoto(photo, fallback)
}
