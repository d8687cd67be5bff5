/*
 * Image sizes that the photo lookups take as an argument.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

enum class ImageSize {
    MEDIUM, LARGE
}
