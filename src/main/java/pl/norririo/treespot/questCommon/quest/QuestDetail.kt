package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.questGame.QuestGame

/** games: one per task, in task order; mediaFiles: what playing needs in the QUEST folder. */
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

    fun getPhoto(size: ImageSize, fallback: Photo): Photo = mediaPhoto(photo, fallback)
}
