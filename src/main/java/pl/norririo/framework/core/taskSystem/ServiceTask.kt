package pl.norririo.framework.core.taskSystem

/**
 * A task that a background service can run: its key and what kind of work it is.
 */
interface ServiceTask {
    val key: String
    val type: TaskType
}
