package pl.norririo.treespot.wspolne_dziedzictwo_gra.service

/**
 * Where a background task is: BackgroundTaskService.taskStates holds the latest state of each task
 * that ran since the app started.
 */
enum class TaskState {
    RUNNING,
    FINISHED,
    FAILED
}
