package pl.norririo.framework.core.taskSystem

enum class TaskType {
    DATABASE,
    OFFLINE_PHOTOS,
    OFFLINE_MULTIMEDIA,
    OFFLINE_MAP,
    MAP,
    MULTIMEDIA
}
