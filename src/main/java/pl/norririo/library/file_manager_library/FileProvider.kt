/*
 * Wraps a folder that is created on construction: it gives files inside it, sums the sizes of its
 * top-level files, and deletes everything within it.
 */
package pl.norririo.library.file_manager_library

import java.io.File

class FileProvider(val path: String) {

    private val folder = File(path).apply { mkdirs() }

    fun getFile(name: String): File = File(folder, name)

    fun sizeInBytes(): Long = folder.listFiles()?.filter { it.isFile }.orEmpty().sumOf { it.length() }

    fun deleteFiles() {
        folder.listFiles()?.forEach { it.deleteRecursively() }
    }
}
