/*
 * Describes a background task by a string key and one of six task kinds.
 */
package pl.norririo.framework.core.taskSystem

interface ServiceTask {
    val key: String
    val type: TaskType
}

enum class TaskType {
    DATABASE, OFFLINE_PHOTOS, OFFLINE_MULTIMEDIA, OFFLINE_MAP, MAP, MULTIMEDIA
}
