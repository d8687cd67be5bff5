package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * The size of a photo to show.
 */
enum class ImageSize {
    MEDIUM,
    LARGE
}
