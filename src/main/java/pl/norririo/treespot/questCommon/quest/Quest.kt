/*
 * Quest summary of id, name and photo file name; Entity gets the id's raw value, and getPhoto
 * resolves the file name through mediaPhoto.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.treespotCommon.baseItem.Named

data class Quest(
    val id: QuestId,
    override val name: String,
    val photo: String?
) : Entity(id.rawValue), Named {

    fun getPhoto(size: ImageSize, fallback: Photo): Photo = mediaPhoto(photo, fallback)
}
