/*
 * Names the folder inside the app's files directory for each kind of stored file.
 */
package pl.norririo.framework.core_treespot_framework.file

enum class FileType(val folderName: String) {
    QUEST("quest"),
    MAP("maps")
}
