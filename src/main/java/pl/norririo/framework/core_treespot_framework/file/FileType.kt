package pl.norririo.framework.core_treespot_framework.file

/**
 * Kinds of downloaded files, each kept in its own folder under the app's files dir.
 */
enum class FileType(val folderName: String) {
    /** Quest media: photos and the chest tasks' coin images. */
    QUEST("quest"),

    /** Offline map files. */
    MAP("maps")
}
